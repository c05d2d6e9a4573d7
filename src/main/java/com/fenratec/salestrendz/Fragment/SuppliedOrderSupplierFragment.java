/*
 * Shows the organisation's suppliers from the local database in a searchable list, and opens the
 * order screen for a tapped supplier. init reads the organisation id from default preferences,
 * attaches an inner adapter to the list and fills it with an empty query. Each change of the
 * search text queries the database again with the organisation id and the text, and the adapter
 * swaps in the returned list. Rows show the supplier type, the name and today's visit, order and
 * amount figures. Tapping a row starts OrderActivity with the supplier id as the extra
 * selected_sup_id.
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
import com.fenratec.salestrendz.OrderActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class SuppliedOrderSupplierFragment extends Fragment implements View.OnClickListener{

    private SearchView searchView;
    private customAdapter adapter;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private int org_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_supplied_order_supplier, container, false);
        init(v);
        return v;
    }


    /**
     * Must run before any query: the adapter constructor reads mPRefs, so preferences are loaded
     * first, and the query listener relies on the db and org_id set here. A missing organisation
     * id falls back to -1.
     */
    void init(View v) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        searchView = (SearchView) v.findViewById(R.id.searchView);

        ListView mListView = (ListView) v.findViewById(R.id.listview);
        adapter = new customAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setEmptyView(v.findViewById(R.id.ll_empty));

        // A click on the collapsed search view expands it through onClick, so the user does not
        // have to hit the search icon itself.
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The list is re-queried on every keystroke, so submitting adds nothing; returning
                // false in both callbacks leaves the default SearchView handling in place.
                adapter.addModels(db.getSupplierLists(org_id, query));
                return false;
            }
        });

        // An empty query fills the list before the user types anything.
        adapter.addModels(db.getSupplierLists(org_id, ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchView) {
            searchView.setIconified(false);
        }
    }


    /**
     * Backs the supplier list with whatever list addModels last supplied; it replaces the list
     * rather than merging results.
     */
    class customAdapter extends BaseAdapter {
        public Context context;
        List<SupplierModel> supplierList = new ArrayList<>();
        LayoutInflater inflater;
        String LABEL_Supplier;

        public customAdapter(Context context) {
            // Reads the supplier label from preferences, defaulting to "Supplier"; the constructor
            // therefore needs mPRefs to be set already.
            LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            supplierList = new ArrayList<>();
        }

        /**
         * Clears the current list, then points at the new one and tells the fragment's adapter
         * field to refresh; after init that field is this instance.
         */
        void addModels(List<SupplierModel> models) {
            supplierList.clear();
            supplierList = models;
            adapter.notifyDataSetChanged();
        }

        List<SupplierModel> getModels() {
            return supplierList;
        }

        @Override
        public int getCount() {
            return supplierList.size();
        }

        @Override
        public SupplierModel getItem(int i) {
            return supplierList.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered, and its child views are
            // cached in a ViewHolder tag so later binds skip findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_log_neworder, parent, false);
                holder.iv_icon = (RoundedImageView) view.findViewById(R.id.iv_icon);
                holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final SupplierModel model = getItem(position);

            holder.txt_status.setText(model.getSup_type_name());
            holder.txt_title.setText(model.getSup_name());
            holder.iv_icon.setOval(true);

            // For example, 3 visits, 2 orders and an amount of 1500 give "Today: 3 Visits", the
            // dots string, " 2 Orders", the dots string, then the Rs string and " 1500".
            holder.txt_subtitle.setText("Today: " + model.getVisits() + " Visits " + getString(R.string.dots) +
                    " " + model.getOrders() + " Orders " + getString(R.string.dots)
                    + " " + getString(R.string.Rs) + " " + model.getAmounts()
            );

            // The background is set in both branches because a recycled row could otherwise keep
            // the highlight of the supplier it showed before.
            if (model.isSelected())
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_color_light));
            else
                view.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

            // The listener is set again on each bind and captures the final model, so a recycled
            // row opens the supplier it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getActivity(), OrderActivity.class);
                    i.putExtra("selected_sup_id", model.getSup_id());
                    startActivity(i);
                }
            });


            return view;
        }
    }

    private class ViewHolder {
        RoundedImageView iv_icon;
        TextView txt_title;
        TextView txt_status;
        TextView txt_subtitle;
        CheckBox ck1;
        TextView tv_count;
    }

}
