/*
 * Lists the customers of the organisation stored in preferences, read from the local database, and
 * opens VisitActivity for a tapped customer. init wires the search view so each text change
 * queries DatabaseHandler.getCustomerLists again with the typed text, and fragmentBecameVisible
 * reloads the full list with an empty filter. Both hand the result to customAdapter.addModels,
 * which replaces the adapter's list and refreshes the ListView.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.VisitActivity;
import com.fenratec.salestrendz.model.CustomerModel;

import java.util.ArrayList;
import java.util.List;

public class VisitCustomerFragment extends Fragment implements View.OnClickListener, FragmentChangeInterface {
    private customAdapter adapter;
    private DatabaseHandler db;
    private SearchView searchView;
    private SharedPreferences mPRefs;
    private int org_id;
    public VisitCustomerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_visit_customer, container, false);
        init(v);
        return v;
    }

    void init(View v){
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to -1 when no organisation is stored; the value is passed to every customer
        // query.
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        searchView = (SearchView) v.findViewById(R.id.searchView);
        ListView listview = (ListView) v.findViewById(R.id.listview);
        // mPRefs must already be set here, because the adapter reads lbl_Customer from it while it
        // is being constructed.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setEmptyView(v.findViewById(R.id.ll_empty));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Queries again on every keystroke; clearing the text passes an empty string, the
                // same as the first load.
                adapter.addModels(db.getCustomerLists(org_id, s));
                return false;
            }
        });
        adapter.addModels(db.getCustomerLists(org_id, ""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.searchView:
                // Tapping the collapsed search view expands it for typing.
                searchView.setIconified(false);
                break;
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Reloads unfiltered, so text still in the search view is not applied again when the
        // fragment becomes visible.
        adapter.addModels(db.getCustomerLists(org_id, ""));
    }

    class customAdapter extends BaseAdapter {
        public Context context;
        LayoutInflater inflater;
        List<CustomerModel> customerList = new ArrayList<CustomerModel>();
        String LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        public customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            customerList = new ArrayList<>();
        }

        /**
         * The given list becomes the backing list itself, not a copy; clear() empties the previous
         * list object before the reference is swapped.
         */
        void addModels(List<CustomerModel> list) {
            customerList.clear();
            customerList = list;
            adapter.notifyDataSetChanged();
        }
        List<CustomerModel> getModels(){
            return customerList;
        }

        @Override
        public int getCount() {
            return customerList.size();
        }

        @Override
        public CustomerModel getItem(int i) {
            return customerList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null)
            {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_log_neworder, viewGroup, false);
                holder.iv_icon = (RoundedImageView) view.findViewById(R.id.iv_icon);
                holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                view.setTag(holder);

            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            final CustomerModel model = getItem(i);
            holder.txt_status.setText(model.getCust_type_name());
            holder.txt_title.setText(model.getCust_name());
            holder.iv_icon.setOval(true);
            // Produces, for 2 visits, 1 order and a total of 350, "Today: 2 Visits <dots> 1 Orders
            // <dots> <Rs> 350", with the two string resources filled in where marked.
            holder.txt_subtitle.setText("Today: " +
                    model.getDaily_visit_count() + " Visits " + getString(R.string.dots) + " " +
                    model.getDaily_order_count() + " Orders " + getString(R.string.dots) + " " + getString(R.string.Rs) + " " +
                    model.getDaily_total_price());
            // Selected customers get the light row colour and all others white; both cases are
            // set, so recycled rows never keep a stale highlight.
            view.setBackgroundColor(ContextCompat.getColor(getContext(), model.isSelected() ? R.color.row_color_light : android.R.color.white));
            // The listener is set again on every bind, so a recycled row opens the customer it now
            // shows and not the one it first held.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VisitActivity.class);
                    intent.putExtra("cust_id", model.getCust_id());
                    intent.putExtra("cust_name", model.getCust_name());
                    startActivity(intent);
                }
            });
            return view;
        }

        private class ViewHolder {
            CheckBox ck1;
            RoundedImageView iv_icon;
            TextView txt_status, txt_title, tv_count, txt_subtitle;
        }

    }
}
