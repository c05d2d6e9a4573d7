/*
 * Shows one tab listing either customers or suppliers of the organisation stored in default
 * preferences, filtered by search text. newInstance stores the type and title as arguments.
 * onCreateView reads the organisation id, sets up the list and loads it once with an empty filter.
 * updateList builds a fresh adapter for each search and hands it this fragment, through which
 * getUserDataFromAdapter can set the activity's result.
 */
package com.fenratec.salestrendz.Expense.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Expense.Adapter.ExpenaseUserPaginationAdapter;
import com.fenratec.salestrendz.R;

/**
 * One tab of ExpenseUserListActivity: the customers ("Customer") or suppliers ("Supplier") of the
 * stored organisation, filtered by the search text. The chosen row is handed back to the caller
 * as "id", "user_type" and "user_name"; Done closes the list.
 */
public class ExpenseUserListFragment extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";

    public int user_id;
    public int user_type;

    private DatabaseHandler db;
    private int org_id;
    private RecyclerView recyclerView;

    public static ExpenseUserListFragment newInstance(String type, String title) {
        ExpenseUserListFragment fragment = new ExpenseUserListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expense_user_list, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        SharedPreferences mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to -1 when no organisation id is stored, and that value goes to the queries
        // unchanged.
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Done sits in the activity's layout, not in this fragment's, so each tab sets its
        // listener again; the last one set wins, and each of them only finishes the activity.
        getActivity().findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Only the exact string "Supplier" opens suppliers (type 2); any other type, including a
        // missing one, opens customers (type 1).
        updateList("", "Supplier".equals(getArguments().getString(ARG_TYPE)) ? 2 : 1);
        return rootView;
    }

    /**
     * Lists the customers (type 1) or suppliers (type 2) whose name matches the search text.
     */
    public void updateList(String text, int type) {
        // The two queries can return different list types, hence Object; the type is passed to the
        // adapter along with the list.
        Object list = type == 1 ? db.getCustomerLists(org_id, text) : db.getSupplierLists(org_id, text);
        // A new adapter on every call, so each change of search text rebuilds the whole list.
        recyclerView.setAdapter(new ExpenaseUserPaginationAdapter(getActivity(), list, type, this, 1));
    }

    /**
     * Setting the result does not close the screen; the caller gets it once Done finishes the
     * activity, and a later pick overwrites an earlier one.
     */
    public void getUserDataFromAdapter(int id, String name, int type) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("user_type", type);
        intent.putExtra("user_name", name);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }
}
