/*
 * Lists the invoices of the selected from-dealer and turns the activity's right-hand title into a
 * "Done" button that returns to the previous screen. The fragment shares DiversionActivity's view
 * model, requests invoices only when a from-dealer is set, and fills InvoiceViewAdapter when
 * fetchData emits. onDestroyView hides that title view again and removes its click listener, so
 * the activity header returns to its earlier state.
 */
package com.fenratec.salestrendz.diversion.fragments;

import android.arch.lifecycle.Observer;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.databinding.FragmentInvoiceListBinding;
import com.fenratec.salestrendz.diversion.adapter.InvoiceViewAdapter;
import com.fenratec.salestrendz.diversion.view.DiversionActivity;
import com.fenratec.salestrendz.diversion.viewmodel.DiversionActivityViewModel;

public class InvoiceListFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SharedPreferences mPRefs;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    FragmentInvoiceListBinding invoiceListBinding;
    InvoiceViewAdapter madapter;
    DiversionActivityViewModel invoiceListViewModel;

    public InvoiceListFragment() {
        // Required empty public constructor
    }


    public static InvoiceListFragment newInstance(String param1, String param2) {
        InvoiceListFragment fragment = new InvoiceListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        invoiceListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_list, container, false);
        // Same view model instance the form fragment uses, so the dealer chosen there is visible
        // here.
        invoiceListViewModel = ((DiversionActivity) getActivity()).viewModel;
        View view = invoiceListBinding.getRoot();
        ((DiversionActivity) getActivity()).findViewById(R.id.ivicon).setVisibility(View.VISIBLE);
        ((TextView) ((DiversionActivity) getActivity()).findViewById(R.id.ivicon)).setText("Done");
        ((DiversionActivity) getActivity()).findViewById(R.id.ll_right_title).setOnClickListener(new View.OnClickListener() {
            // Hides the Done label before going back so the header is already restored when the
            // previous screen shows.
            @Override
            public void onClick(View v) {
                ((DiversionActivity) getActivity()).findViewById(R.id.ivicon).setVisibility(View.GONE);
                getActivity().onBackPressed();
            }
        });
        // Gives the view model the activity and preferences before the invoice request below is
        // started.
        invoiceListViewModel.setValues(getActivity(), mPRefs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        invoiceListBinding.recyclerView.setLayoutManager(linearLayoutManager);
        invoiceListBinding.recyclerView.setHasFixedSize(true);
        invoiceListBinding.recyclerView.setNestedScrollingEnabled(false);
        madapter = new InvoiceViewAdapter(invoiceListBinding.recyclerView, getContext(), getActivity());
        invoiceListBinding.recyclerView.setAdapter(madapter);
        // fetchData is the same LiveData the form observes; this observer is bound to this
        // fragment's lifecycle.
        invoiceListViewModel.fetchData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                System.out.println("Call the observer ");
                // A null or empty result shows the empty view and leaves the adapter with whatever
                // data it held before.
                if (invoiceListViewModel.invoiceListModel != null && invoiceListViewModel.invoiceListModel.size() > 0) {
                    view.findViewById(R.id.ll_empty).setVisibility(View.GONE);
                    madapter.setData(invoiceListViewModel.invoiceListModel);
                    madapter.notifyDataSetChanged();
                } else
                    view.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);

            }
        });
        // Without a from-dealer no request is made, so the list gets no data.
        if (invoiceListViewModel.mSelectFromoDelear != null) {
            invoiceListViewModel.getInvoice();
        } else
            Toast.makeText(getActivity(), "Please select subdealer ", Toast.LENGTH_SHORT).show();

        return view;
    }

    /**
     * Undoes the header changes made in onCreateView, so they do not outlive this screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DiversionActivity) getActivity()).findViewById(R.id.ivicon).setVisibility(View.GONE);
        ((DiversionActivity) getActivity()).findViewById(R.id.ll_right_title).setOnClickListener(null);
    }

}
