package com.fenratec.salestrendz.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ACTIVITIES tab of a customer (CustomerSubActivity) or of the logged-in customer
 * (CustomerMainActivity, pref "CUSTOMER_ID"): what was recorded for it (orders, visits, stock,
 * returns, collections, comments …), newest first, from customer/activitylst.
 */
public class CustomerActivityFragment extends Fragment {

    private static final String ARG_TYPE_ID = "cust_type_id";
    private static final String ARG_ID = "cust_id";
    private static final String ARG_CUST_SUP_TYPE = "cust_sup_type";

    private SharedPreferences mPRefs;
    private ListView listView;
    private final List<Map<String, String>> rows = new ArrayList<>();

    public static CustomerActivityFragment newInstance(int cust_type_id, int id, String cust_sup_type) {
        CustomerActivityFragment fragment = new CustomerActivityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, cust_type_id);
        args.putInt(ARG_ID, id);
        args.putString(ARG_CUST_SUP_TYPE, cust_sup_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_activity, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setEmptyView(view.findViewById(R.id.ll_empty));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final String cust_id = getArguments() != null ? String.valueOf(getArguments().getInt(ARG_ID))
                : String.valueOf(mPRefs.getInt("CUSTOMER_ID", 0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = WebAccess.executeGetRequest("customer/activitylst?cust_id=" + cust_id
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&limit=1000&page=1", mPRefs.getString("TOKEN", ""));
                final List<Map<String, String>> list = new ArrayList<>();
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("success")) {
                            JSONArray result = object.getJSONObject("response").getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject item = result.getJSONObject(i);
                                Map<String, String> row = new HashMap<>();
                                row.put("title", item.optString("module"));
                                row.put("subtitle", item.optString("user_fname") + " " + item.optString("add_dt"));
                                list.add(row);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rows.clear();
                        rows.addAll(list);
                        listView.setAdapter(new SimpleAdapter(listView.getContext(), rows, android.R.layout.simple_list_item_2,
                                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    }
                });
            }
        }).start();
    }
}
