/*
 * Lists the organisation's customers from the local database with a search box that re-queries on
 * every text change, and opens the collection screen for a tapped customer. init reads the
 * organisation id from preferences, attaches the adapter and fills it with an empty-string query;
 * each later query replaces the adapter's list with a fresh result for the same organisation. Rows
 * show the customer type, name and today's visit, order and amount totals, and a tap starts
 * CollectionAddActivity with the customer id. Screen tracking runs in onResume, so it is recorded
 * each time the fragment resumes.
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
import com.fenratec.salestrendz.CollectionAddActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionCustomerFragment extends Fragment implements View.OnClickListener {

    private SearchView searchView;
    private SharedPreferences mPRefs;
    /**
     * Read from ORGANISATION_ID in init, -1 when missing, and passed to every customer query.
     */
    private int org_id;
    private customAdapter adapter;
    private DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_return_order_customer, container, false);
        init(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Collection Fragment");
    }

    void init(View view) {
        // mPRefs is set before the adapter is built, because the adapter's LABEL_Customer
        // initialiser reads from it.
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        final ListView listview = (ListView) view.findViewById(R.id.listview);
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Every change runs a new database query with the whole current text, so typing
                // "ab" queries for "a" and then for "ab"; returning false leaves default handling
                // to SearchView.
                adapter.addModels(db.getCustomerLists(org_id, s));

                return false;
            }
        });

        //Populate list
        adapter.addModels(db.getCustomerLists(org_id, ""));
        listview.setEmptyView(view.findViewById(R.id.ll_empty));

    }

    @Override
    public void onClick(View view) {

        // A tap anywhere on the search view expands it and opens its text field.
        if (view.getId() == R.id.searchView)
            searchView.setIconified(false);

    }
    private class ViewHolder {

        TextView



                txt_status, txt_title, txt_subtitle, tv_count;
        RoundedImageView iv_icon;
        CheckBox ck1;
    }

    class customAdapter extends BaseAdapter {
        public Context context;
        List<CustomerModel> customerList = new ArrayList<>();
        LayoutInflater inflater;
        /**
         * Read once, when the adapter is constructed; later preference changes are not picked up.
         */
        String LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");

        public customAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.customerList = new ArrayList<>();

        }


        /**
         * Replaces the shown list and refreshes the ListView. clear() empties the previous list
         * object before the reference is swapped, so anyone still holding the last result sees it
         * emptied. models must not be null, since getCount calls size on it; the refresh goes
         * through the fragment's adapter field, which init assigns before the first call.
         */
        void addModels(List<CustomerModel> models) {

            this.customerList.clear();
            this.customerList = models;
            adapter.notifyDataSetChanged();

        }

        List<CustomerModel> getModels() {

            return this.customerList;
        }

        public int getCount() {
            return customerList.size();
        }

        public CustomerModel getItem(int position) {
            return customerList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Rows are inflated only when no view is recycled; the holder kept in the tag skips
            // the lookups on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_log_neworder, parent, false);
                holder.iv_icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);

                holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final CustomerModel model = getItem(position);

            holder.txt_status.setText(model.getCust_type_name());
            holder.txt_title.setText(model.getCust_name());
            holder.iv_icon.setOval(true);
            // With 3 visits, 2 orders and a total of 450, the text reads "Today: 3 Visits ", the
            // dots string, " 2 Orders ", the dots string, the Rs string and 450.
            holder.txt_subtitle.setText("Today: "+model.getDaily_visit_count()+" Visits "+
                    getString(R.string.dots)+" "+model.getDaily_order_count()+" Orders "+
                    getString(R.string.dots)+" "+getString(R.string.Rs)+" "+model.getDaily_total_price());








            // Selected customers get row_color_light and others white; the colour is set on every
            // bind, so a recycled row does not keep the last one.
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), model.isSelected() ? R.color.row_color_light : android.R.color.white));

             // A new listener is set on every bind so the captured model is the one for the row's
             // current position.
             convertView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {

                     Intent intent =new Intent(getActivity(), CollectionAddActivity.class);
                     intent.putExtra("selected_cust_id",model.getCust_id());
                     startActivity(intent);

                 }
             });

            return convertView;
        }

    }

}
