/*
 * Shows the collections of one salesman, whose id arrives in the "Id" fragment argument set by
 * newInstance. initView builds an empty list, gives that same list to a SalesManCollectionAdapter,
 * and then fetches from the server when online. The response is appended to the list, the
 * empty-state view is shown or hidden, and the adapter is notified. Row taps come back through
 * onClick, which opens an update screen for "collected" collections and a view screen for all
 * other statuses. Both screens get the collection id, the salesman id and the type "salesman".
 */
package com.fenratec.salestrendz.Collections;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SalesManCollectionsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SalesManCollectionsFragment extends Fragment implements SalesManCollectionAdapter.onClickCollection {
    /**
     * Same key as the "Id" literal read back in initView and onClick, so the two must stay equal.
     */
    private static final String ARG_PARAM2 = "Id";
    SharedPreferences mPRefs;
    SalesManCollectionAdapter salesManCollectionAdapter;
    List<CollectionSalesManModel.CollectionBean> collectionBeans;
    TextView txtPendingAmount;
    /**
     * Empty-state view, shown only after a response that leaves the list with no items.
     */
    LinearLayout ll_empty;

    public SalesManCollectionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_collection, container, false);
        initView(view);
        return view;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id salesman id, stored as the "Id" argument.
     * @return A new instance of fragment SalesManCollectionsFragment.
     */

    public static SalesManCollectionsFragment newInstance(String id) {
        SalesManCollectionsFragment fragment = new SalesManCollectionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM2, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on each onCreateView, so every new view gets a fresh list and adapter. getArguments
     * must be non-null, which holds when the fragment comes from newInstance.
     */
    void initView(View view) {
        ll_empty = view.findViewById(R.id.ll_empty);
        txtPendingAmount = view.findViewById(R.id.txtPendingAmount);
        collectionBeans = new ArrayList<>();
        RecyclerView rvCollections = view.findViewById(R.id.recyclerCollection);
        RelativeLayout rlAmount = view.findViewById(R.id.rlAmount);
        // The pending-amount box is hidden, although txtPendingAmount is still filled in when data
        // arrives.
        rlAmount.setVisibility(View.GONE);
        rvCollections.setLayoutManager(new LinearLayoutManager(getContext()));
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String salesManId = getArguments().getString("Id");
        salesManCollectionAdapter = new SalesManCollectionAdapter(this, getContext(), collectionBeans, mPRefs);
        rvCollections.setAdapter(salesManCollectionAdapter);
        // When offline no request is made: the list stays empty and ll_empty keeps the visibility
        // the layout gave it.
        if (Utils.isOnline()) {
            getCollectionSalesMan(salesManId);
        } else {
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Builds a GET query from the stored company id, the organisation id (0 when absent), the user
     * id, type=salesman and the given id. The stored token is sent as a Bearer Authorization
     * header. The progress dialog opened here is dismissed in both the response callback and the
     * error callback.
     */
    private void getCollectionSalesMan(String id) {
        Utils.showProgressDialog(getContext(), "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        AndroidNetworking.get(com.fenratec.salestrendz.Web.WebAccess.BASE_URL + "collection/show/app/byloginid" +
                "?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 0) + "&logged_in_userid=" +
                mPRefs.getString("USER_ID", "") + "&type=salesman&id=" + id)
                .setTag("test")
                .addHeaders("Authorization", token)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Utils.dismissProgressDialog();
                        Log.d("responseeeeeeeeeeeeeee", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            CollectionSalesManModel collectionModel = new Gson().fromJson(jsonObject.toString(), CollectionSalesManModel.class);
                            txtPendingAmount.setText(Utils.getFormattedCurrencyString(mPRefs, collectionModel.getTotal_pending_amount()));
                            // Appends rather than replaces, which relies on this being the list
                            // just created in initView and shared with the adapter.
                            collectionBeans.addAll(collectionModel.getCollection());
                            // Checked after appending, so a response with an empty collection
                            // array shows ll_empty.
                            if(collectionBeans.size()==0){
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            salesManCollectionAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // On malformed JSON the stack trace is printed, and the list, the
                            // amount and the empty view stay unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP errors only close the progress dialog; nothing is shown
                        // to the user.
                        Utils.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(int position) {
        String typeId = getArguments().getString("Id");
        Intent intent;
        // E.g. a "collected" row opens CollectionUpdateActivity, while a "confirmed" or "rejected"
        // row opens CollectionViewActivity; both get the same three extras.
        if (collectionBeans.get(position).getCollection_status().equals("collected")) {
            intent = new Intent(getActivity(), CollectionUpdateActivity.class);
            intent.putExtra("collectionId", collectionBeans.get(position).getCollection_id());
            intent.putExtra("type_id", String.valueOf(typeId));
            intent.putExtra("type", "salesman");
            startActivity(intent);
        } else {
            intent = new Intent(getActivity(), CollectionViewActivity.class);
            intent.putExtra("collectionId", collectionBeans.get(position).getCollection_id());
            intent.putExtra("type_id", String.valueOf(typeId));
            intent.putExtra("type", "salesman");
            startActivity(intent);
        }
    }
}
