/*
 * Lists the organisation's suppliers in a searchable list and opens ReturnAddProductActivity for
 * the supplier whose row is tapped. init loads the organisation id from the default shared
 * preferences and fills the adapter with db.getSupplierLists(org_id, ""). Every query text change
 * runs the same lookup again with the typed text. customAdapter holds the current list and binds
 * rows through a cached ViewHolder. A tapped row sends its supplier's id and type id as intent
 * extras.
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
import com.fenratec.salestrendz.ReturnAddProductActivity;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderSupplierFragment extends Fragment implements View.OnClickListener {

    private customAdapter adapter;
    private DatabaseHandler db;
    /**
     * Taken from the "ORGANISATION_ID" preference. When the key is missing, -1 is what the
     * supplier queries receive.
     */
    private int org_id;
    private SearchView searchView;
    private SharedPreferences mPRefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_return_order_supplier, container, false);
        init(rootView);
        return rootView;
    }

    void init(View rootView) {

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);

        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        ListView listview = (ListView) rootView.findViewById(R.id.listview);
        // addModels calls notifyDataSetChanged on this field, so the field has to be set before
        // the first addModels call at the end of init.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setEmptyView(rootView.findViewById(R.id.ll_empty));

        // A tap on the collapsed search widget opens its text field by calling
        // setIconified(false).
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.addModels(db.getSupplierLists(org_id, s));
                return false;
            }
        });

        adapter.addModels(db.getSupplierLists(org_id, ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchView)
            searchView.setIconified(false);
    }

    /**
     * Keeps the row's child views on the row through setTag, so rebinding a recycled row needs no
     * view lookups.
     */
    private class ViewHolder {
        RoundedImageView iv_icon;
        TextView txt_title;
        TextView tv_count;
        TextView txt_subtitle;
        TextView txt_status;
        CheckBox ck1;
    }

    class customAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<SupplierModel> supplierList = new ArrayList<SupplierModel>();
        public Context context;
        String LABEL_Supplier=mPRefs.getString("lbl_Supplier","Supplier");
        public customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            supplierList = new ArrayList<>();
        }

        /**
         * Empties the list held so far, then adopts the given list directly, without copying, and
         * triggers a redraw of the ListView.
         */
        void addModels(List<SupplierModel> supplierList) {
            this.supplierList.clear();
            this.supplierList = supplierList;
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
        public long getItemId(int i) {
            // The item id is just the position, so it does not stay tied to one supplier after a
            // new query.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            View vi = view;
            // With no view to recycle, a row is inflated and gets a fresh holder as its tag.
            // Otherwise the existing row and its holder are reused.
            if (view == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.row_log_neworder, viewGroup, false);
                holder.iv_icon = (RoundedImageView) vi.findViewById(R.id.iv_icon);
                holder.txt_status = (TextView) vi.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) vi.findViewById(R.id.txt_title);
                holder.tv_count = (TextView) vi.findViewById(R.id.tv_count);
                holder.txt_subtitle = (TextView) vi.findViewById(R.id.txt_subtitle);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                vi = view;
            }

            final SupplierModel model = getItem(position);

            holder.txt_status.setText(model.getSup_type_name());
            holder.txt_title.setText(model.getSup_name());
            holder.iv_icon.setOval(true);
            // Produces text such as "Today: 3 Visits", the dots string, "2 Orders", the dots
            // again, the currency string and the amount, using the supplier model's visits, orders
            // and amounts values.
            holder.txt_subtitle.setText("Today: "
                    + model.getVisits()
                    + " Visits " + getString(R.string.dots)
                    + " " + model.getOrders() + " Orders "
                    + getString(R.string.dots)
                    + " " + getString(R.string.Rs)
                    + " " + model.getAmounts());
            // The colour is set for both selected and unselected suppliers, so a reused row never
            // keeps the colour of the supplier it showed before.
            vi.setBackgroundColor(ContextCompat.getColor(getContext(), model.isSelected()?R.color.row_color_light:android.R.color.white));

            // A new listener is attached on every bind, so a recycled row launches the activity
            // with the ids of the supplier it currently displays.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ReturnAddProductActivity.class);
                    intent.putExtra("selected_sup_id", model.getSup_id());
                    intent.putExtra("selected_sup_type_id", model.getSup_type_id());
                    startActivity(intent);
                }
            });
            return vi;
        }
    }
}
