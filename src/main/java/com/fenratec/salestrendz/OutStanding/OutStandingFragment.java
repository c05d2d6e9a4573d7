/*
 * Lists one customer's outstanding invoices and their total pending amount. newInstance stores the
 * customer id and user type in the arguments, onAttach keeps the context and onCreate reads the
 * arguments back. initView then builds the presenter and Intractor from the stored login details
 * and starts the request. The result comes back through setDataToRecyclerView, which refills the
 * list shared with the adapter and updates the total.
 */
package com.fenratec.salestrendz.OutStanding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.InvoiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OutStandingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OutStandingFragment extends Fragment implements MainContract.MainView {
    /**
     * Keys for the arguments bundle written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM1 = "Id";
    private static final String ARG_PARAM2 = "user_type";
    MainContract.Presenter presenter;
    private Context context;
    private RecyclerView recyclerInvoiceList;
    /**
     * Shared with InvoiceListAdapter by reference, so it must be refilled in place and never
     * reassigned.
     */
    private List<InvoiceModel> invoiceModelList = new ArrayList<>();
    private InvoiceListAdapter invoiceListAdapter;
    private TextView txtTotalAmount;
    private SharedPreferences mPRefs;
    private LinearLayout ll_empty;
    /**
     * The id passed to newInstance, sent to the server as the customer id; it stays 0 when there
     * are no arguments.
     */
    private int mParam1;
    private String mUserType;
    /**
     * Static, so it is shared by every instance and the last newInstance call wins. Each instance
     * reads its own value from the arguments.
     */
    public static String user_type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstanding, container, false);
        initView(view);
        return view;
    }

    public static OutStandingFragment newInstance(int id, String user_type) {
        OutStandingFragment fragment = new OutStandingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        // Also saved in the arguments, so a fragment recreated by the system keeps its value.
        args.putString(ARG_PARAM2, user_type);
        OutStandingFragment.user_type = user_type;
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        // Relies on the context that onAttach stored, which the lifecycle sets before onCreateView
        // calls this method.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing organisation id is sent to the server as "0".
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        String UserId = mPRefs.getString("USER_ID", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String customerId = String.valueOf(mParam1);
        txtTotalAmount = view.findViewById(R.id.txtTotalAmount);
        ll_empty = view.findViewById(R.id.ll_empty);
        Log.d("UserId", "UserId" + UserId);
        Log.d("comp_id", "comp_id" + mParam1);
        Log.d("org_id", "org_id" + org_id);
        Log.d("companyId", "org_id" + companyId);
        String auth = "Bearer " + token;


        // mUserType was already resolved in onCreate, so the Intractor picks its endpoint from
        // this instance's arguments.
        presenter = new MainPresenterImpl(this, new IntractorImpl(String.valueOf(org_id), UserId, companyId, customerId, auth, mUserType));
        //fetch data from server
        if (Utils.isOnline(context)) {
            // The request is started before the adapter exists; this works because the queued
            // Retrofit callback runs on the main thread only after initView returns.
            presenter.requestDataFromServer();
        } else {
            // When offline, no request is made, so the list and the total keep their layout
            // defaults.
            Utils.noInternetDialog(context);

        }
        //set up list of invoices
        recyclerInvoiceList = view.findViewById(R.id.recyclerInvoiceList);
        recyclerInvoiceList.setLayoutManager(new LinearLayoutManager(context));//specifying layout
        invoiceListAdapter = new InvoiceListAdapter(invoiceModelList);
        recyclerInvoiceList.setAdapter(invoiceListAdapter);

    }


    public OutStandingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            // The static field is only the fallback, used when the arguments lack the user type
            // key.
            mUserType = getArguments().getString(ARG_PARAM2, user_type);
        } else {
            // With no arguments, the type comes from the last newInstance call and mParam1 stays
            // 0.
            mUserType = user_type;
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaches this view from the presenter so a response arriving after the view is gone
            // does not touch destroyed widgets.
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
    }

    @Override
    public void showProgress() {
        Utils.showProgressDialog(context, "");

    }

    @Override
    public void hideProgress() {
        Utils.dismissProgressDialog();
    }

    @Override
    public void setDataToRecyclerView(List<InvoiceModel> invoiceModelArrayList) {
        if (invoiceModelArrayList != null) {
            ll_empty.setVisibility(View.GONE);
            // Replaces what is already in the list, and the total below covers the whole list.
            invoiceModelList.clear();
            invoiceModelList.addAll(invoiceModelArrayList);
            float sum = 0;
            // Sums the pending amounts, so 100.5 and 200 give 300.5 before formatting; an empty
            // list skips the loop and leaves the previous total text.
            for (int i = 0; i < invoiceModelList.size(); i++) {
                sum += invoiceModelList.get(i).getPendingAmount();
                txtTotalAmount.setText(Utils.getFormattedCurrencyString(mPRefs, sum));
            }
            // An empty but non-null list swaps the recycler for the empty view.
            if (invoiceModelArrayList.size() == 0) {
                recyclerInvoiceList.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                recyclerInvoiceList.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
            }
            invoiceListAdapter.notifyDataSetChanged();
        } else {
            // A null list means the body or its data was missing; rows from an earlier load stay
            // in the list.
            ll_empty.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Somethings went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponseFailure(Throwable throwable) {
        // Only the empty view is shown; the recycler's visibility and any earlier rows are left as
        // they were.
        ll_empty.setVisibility(View.VISIBLE);
        Toast.makeText(context, "Somethings went wrong", Toast.LENGTH_SHORT).show();
    }
}
