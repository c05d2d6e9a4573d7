/*
 * Shows a searchable list of suppliers for the organisation id stored in default shared
 * preferences, and opens CollectionAddActivity for a tapped supplier. init wires everything
 * together: it reads the preferences and the database handler, builds the adapter and loads the
 * full list with an empty filter. It then reloads the list from DatabaseHandler.getSupplierLists
 * on every change of the search text. The adapter holds the current list, which addModels swaps
 * out as a whole, and binds each row through a cached ViewHolder; a row click passes that row's
 * supplier id as the extra selected_sup_id.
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
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionSupplierFragment extends Fragment implements View.OnClickListener {
    private DatabaseHandler db;
    private SearchView searchView;
    /**
     * Filled from the ORGANISATION_ID preference in init, and becomes -1 when that key is absent;
     * every supplier query is made with it.
     */
    private int  org_id=0;
    private customAdapter adapter;
    private SharedPreferences mPRefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_return_order_supplier, container, false);
        init(rootView);

        return rootView;
    }

    void init(View view) {
        // mPRefs must be set before the adapter is built below, because the adapter's
        // LABEL_Supplier field initialiser reads it during construction.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        org_id = mPRefs.getInt("ORGANISATION_ID",-1);
        searchView=(SearchView)view.findViewById(R.id.searchView);
        ListView lv = (ListView) view.findViewById(R.id.listview);
        adapter=new customAdapter(getActivity());
        lv.setAdapter(adapter);

        searchView.setOnClickListener(this);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Runs on every text change, including when the text is cleared to an empty
                // string, and replaces the whole list with a fresh query result instead of
                // filtering in memory.
                adapter.addModels(db.getSupplierLists(org_id,newText));

                return false;
            }
        });

        // Initial load with an empty filter; adapter must already be assigned here, because
        // addModels notifies through the fragment's adapter field rather than through this.
        adapter.addModels(db.getSupplierLists(org_id,""));


        lv.setEmptyView(view.findViewById(R.id.ll_empty));
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getApplication().trackScreenView("Supplier Collection Fragment");

    }

    private class ViewHolder {
        RoundedImageView iv_icon;
        TextView txt_status,txt_title, tv_count, txt_subtitle;
        CheckBox ck1;
    }


    class customAdapter extends BaseAdapter {
        LayoutInflater inflater;
        String LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");

        List<SupplierModel> supplierList = new ArrayList<>();

        public Context context;

        public customAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
            this.context = context;

            supplierList = new ArrayList<SupplierModel>();
        }

        /**
         * Clears the old list object, then keeps a reference to the passed list itself rather than
         * a copy, and notifies the ListView so it rebinds rows; getCount then reports the new
         * list's size.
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
        public SupplierModel getItem(int position) {
            return supplierList.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id does not follow a supplier when a new query
            // reorders the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            final ViewHolder holder;
            // Inflates the row and looks up its child views only for a new row; recycled rows
            // reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_log_neworder, parent, false);
                holder.iv_icon = (RoundedImageView)view.findViewById(R.id.iv_icon);
                holder.txt_status = (TextView) view.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                view.setTag(holder);


            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }

            final SupplierModel supplierModel = getItem(position);

            holder.txt_status.setText(supplierModel.getSup_type_name());
            holder.txt_title.setText(supplierModel.getSup_name());

            holder.iv_icon.setOval(true);

            // Produces text such as Today: 2 Visits, dots, 1 Orders, dots, the currency string,
            // 500, from the model's counters and two string resources.
            holder.txt_subtitle.setText("Today: "+supplierModel.getVisits() + " Visits " + getString(R.string.dots) + " " + supplierModel.getOrders() + " Orders "+ getString(R.string.dots) + " " + getString(R.string.Rs) + " " + supplierModel.getAmounts());



            // Both branches set a colour because a recycled row would otherwise keep the
            // background of the supplier it showed before.
            int mBackground = (supplierModel.isSelected()) ? R.color.row_color_light : android.R.color.white;
            view.setBackgroundColor(ContextCompat.getColor(getContext(), mBackground));



            // The listener is replaced on every bind so it captures this position's supplierModel,
            // not the supplier a recycled row first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent order_activity = new Intent(getActivity(), CollectionAddActivity.class);
                    order_activity.putExtra("selected_sup_id",supplierModel.getSup_id());
                    startActivity(order_activity);
                }
            });
            return view;

        }


    }



    @Override
    public void onClick(View v) {
        // Tapping the collapsed SearchView expands it for typing.
        switch (v.getId()) {
            case R.id.searchView:
                searchView.setIconified(false);
                break;

        }
    }
}
