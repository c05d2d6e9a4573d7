/*
 * Lists the current organisation's suppliers with a live search box, and opens
 * StockAddProductActivity for the supplier the user taps. init loads the organisation id from the
 * default shared preferences, creates the adapter, and fills it with an unfiltered query. Every
 * change in the search text calls DatabaseHandler.getSupplierLists again and swaps in the
 * adapter's list. Because the adapter reads mPRefs in a field initializer, the preferences must be
 * loaded before the adapter is constructed, which is the order init follows.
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
import com.fenratec.salestrendz.StockAddProductActivity;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.List;

public class StockOrderSupplierFragment extends Fragment implements View.OnClickListener {
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    private int org_id;
    private SearchView searchView;
    private customAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_order_supplier, container, false);
        init(view);
        return view;
    }

    void init(View view) {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        // A missing organisation id falls back to -1, which is passed unchanged into the supplier
        // queries.
        org_id=mPRefs.getInt("ORGANISATION_ID", -1);

        searchView=(SearchView)view.findViewById(R.id.searchView);
        ListView listview=(ListView)view.findViewById(R.id.listview);
        // Construction depends on mPRefs, which was assigned above, because LABEL_Supplier is read
        // from it during field initialization.
        adapter=new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setEmptyView(view.findViewById(R.id.ll_empty));

        // The fragment itself handles the click; onClick expands the search view when it is
        // tapped.
        searchView.setOnClickListener((View.OnClickListener) this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to the default behaviour, since the list is already filtered on
                // each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Re-queries on every change of the search text and swaps in the whole result.
                // Clearing the field sends "", which restores the full list in the same way as the
                // first load.
                adapter.addModels(db.getSupplierLists(org_id, newText));
                return false;
            }
        });

        // The first load uses an empty filter, so the full supplier list shows before any search
        // text is typed.
        adapter.addModels(db.getSupplierLists(org_id, ""));
    }

    @Override
    public void onClick(View v) {
        // Tapping the search view opens its text field rather than leaving it collapsed to an
        // icon.
        if(v.getId() == R.id.searchView) searchView.setIconified(false);
    }


    class customAdapter extends BaseAdapter {
        public Context context;
        LayoutInflater inflater;
        List<SupplierModel> supplierList = new ArrayList<>();
        /**
         * This label is read once from preferences when the adapter is created, with "Supplier" as
         * the default.
         */
        String LABEL_Supplier= mPRefs.getString("lbl_Supplier","Supplier");
        public customAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            supplierList = new ArrayList<SupplierModel>();
        }

        /**
         * Clears the current list and then points the adapter at the list that was passed in,
         * keeping that list rather than a copy. It then notifies the list view to redraw from the
         * new data.
         */
        void addModels(List<SupplierModel> assignpojos) {
            this.supplierList.clear();
            this.supplierList = assignpojos;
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
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is built only when the ListView has no view to recycle; the holder, with
            // its looked-up children, is attached as the tag so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_log_neworder, viewGroup, false);

                holder.iv_icon=(RoundedImageView)convertView.findViewById(R.id.iv_icon);
                holder.txt_status=(TextView)convertView.findViewById(R.id.txt_status);
                holder.txt_title=(TextView)convertView.findViewById(R.id.txt_title);
                holder.tv_count=(TextView)convertView.findViewById(R.id.tv_count);
                holder.txt_subtitle=(TextView)convertView.findViewById(R.id.txt_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SupplierModel model = getItem(i);
            // The type name goes into the status field and the supplier name into the title.
            holder.txt_status.setText(model.getSup_type_name());
            holder.txt_title.setText(model.getSup_name());

            holder.iv_icon.setOval(true);
            // The subtitle is labelled as today's figures from the visits, orders and amounts
            // values. For example, 3, 2 and 750 give "Today: 3 Visits <dots> 2 Orders <dots> <Rs>
            // 750", with the separators and currency sign taken from string resources.
            String status= "Today: "+model.getVisits()+" Visits "+getString(R.string.dots)+" "+model.getOrders()+" Orders "+getString(R.string.dots)+" "+getString(R.string.Rs)+" "+ model.getAmounts();
            holder.txt_subtitle.setText(status);
            // The background is set on every bind, light when the supplier is selected and white
            // otherwise, so colors never carry over between recycled rows.
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(),model.isSelected()? R.color.row_color_light:android.R.color.white));
            // Opens StockAddProductActivity for the tapped supplier, sending its id and type id as
            // selected_sup_id and selected_sup_type_id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StockAddProductActivity.class);
                    intent.putExtra("selected_sup_id", model.getSup_id());
                    intent.putExtra("selected_sup_type_id", model.getSup_type_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
    /**
     * Holds a row's child views so they are looked up once when the row is inflated and then
     * reused whenever it is recycled.
     */
    private class ViewHolder {
        RoundedImageView iv_icon;
        TextView txt_title, txt_status, txt_subtitle,tv_count;
        CheckBox ck1;
    }
}
