/*
 * Lists the organisation's suppliers with a live search box and opens the order-booking screen for
 * the supplier tapped. Setup in init loads every supplier through the adapter, then each query
 * change or fragmentBecameVisible call swaps in a newly queried list. A row tap writes the
 * supplier's details into the static LogNewOrderActivity.user_selected map and passes that map to
 * ShopBookOrderNewActivity; onResume clears the map so each visit begins with no selection.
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
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.LogNewOrderActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.model.SupplierModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewOrderSupplierFragment extends Fragment implements View.OnClickListener,FragmentChangeInterface {
    private  customAdapter adapter;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    private SearchView searchView;
    private int org_id;

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Order Supplier Fragment");
        // Clearing here drops the supplier chosen before the booking screen was opened, so a
        // return starts with an empty selection.
        LogNewOrderActivity.user_selected.clear();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_order_supplier, container, false);
        init(v);

        return v;
    }

    void init(View v){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        // With no stored organisation id this is -1, which reaches every supplier query as is.
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        searchView = (SearchView)v.findViewById(R.id.searchView);
        ListView listview=(ListView)v.findViewById(R.id.listview);
        // The adapter's label field reads mPRefs while it is constructed, so preferences have to
        // be loaded before this line.
        adapter = new customAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setEmptyView(v.findViewById(R.id.ll_empty));

        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                // Each edit of the search text re-queries suppliers for org_id and swaps the whole
                // list in.
                adapter.addModels(db.getSupplierLists(org_id,newText));


                return false;
            }
        });
        adapter.addModels(db.getSupplierLists(org_id,""));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.searchView:
                // Expands the search field when the widget itself is tapped, not just its icon.
                searchView.setIconified(false);
                break;
        }
    }

    /**
     * Holds a row's child views, kept as the row's tag so recycled rows reuse them without new
     * lookups.
     */
    private class ViewHolder {
        RoundedImageView iv_icon;
        TextView txt_status;
        TextView txt_title;
        TextView txt_subtitle;
        TextView tv_count;
        CheckBox ck1;
    }

    class customAdapter extends BaseAdapter {
        public Context context;
        List<SupplierModel> supplierList = new ArrayList<>();
        LayoutInflater inflater;
        /**
         * Fixed when the adapter is built; preference changes made afterwards do not reach this
         * instance.
         */
        String LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");

        public  customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            supplierList = new ArrayList<>();
        }

        void addModels(List<SupplierModel> arrayList) {
            // The previous list object is cleared before the new one takes its place, so a list
            // obtained earlier through getModels ends up empty. notifyDataSetChanged is reached
            // through the outer adapter field, which init sets before calling this.
            supplierList.clear();
            supplierList = arrayList;
            adapter.notifyDataSetChanged();
        }


        List<SupplierModel> getModels(){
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
            // Ids are just positions, so they only hold for the list currently loaded.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            View rowView = convertView;
            // Only a fresh row is inflated and given a holder; a recycled one gets its holder back
            // from the tag.
            if (convertView == null) {

                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.row_log_neworder, parent, false);
                holder.iv_icon = (RoundedImageView) rowView.findViewById(R.id.iv_icon);
                holder.txt_status = (TextView) rowView.findViewById(R.id.txt_status);
                holder.txt_title = (TextView) rowView.findViewById(R.id.txt_title);
                holder.tv_count = (TextView) rowView.findViewById(R.id.tv_count);
                holder.txt_subtitle = (TextView) rowView.findViewById(R.id.txt_subtitle);
                rowView.setTag(holder);
            } else {

                holder = (ViewHolder) rowView.getTag();
            }


            final SupplierModel model = getItem(position);
            holder.txt_status.setText(model.getSup_type_name());
            holder.txt_title.setText(model.getSup_name());
            holder.iv_icon.setOval(true);
            // With 5 visits, 1 order and amounts of 900 this shows "Today: 5 Visits", the dots
            // string, "1 Orders", the dots string, then the currency string and 900.
            holder.txt_subtitle.setText("Today: "+model.getVisits()+" Visits "+ getString(R.string.dots)+" "+model.getOrders()+" Orders "+ getString(R.string.dots)+" "+
                    getString(R.string.Rs)+ " "+ model.getAmounts());
            // Set on every bind so a recycled row loses the highlight of the supplier it held
            // before.
            rowView.setBackgroundColor(ContextCompat.getColor(getContext(), model.isSelected() ? R.color.row_color_light : android.R.color.white));

            // Picture URLs are newline-separated; the first one is shown as the icon
            if(model.getSup_pic_lst()!=null && !model.getSup_pic_lst().isEmpty()){
                List<String> pictureList = Arrays.asList(model.getSup_pic_lst().split("\n"));
                Picasso.with(getContext()).load(pictureList.get(0)).placeholder(R.drawable.img_fullsize).into(holder.iv_icon);

            } else {
                // Cancels any load still pending for this recycled view, so an earlier supplier's
                // picture cannot overwrite the placeholder.
                Picasso.with(getContext()).cancelRequest(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.img_fullsize);
            }

            // Set anew on each bind so the tap uses this row's model, not one left over from
            // recycling.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The map holds only strings; the supplier type id additionally goes out as
                    // its own extra with its original type.
                    LogNewOrderActivity.user_selected.put("user_id",String.valueOf(model.getSup_id()));
                    LogNewOrderActivity.user_selected.put("user_name",model.getSup_name());
                    LogNewOrderActivity.user_selected.put("user_type","supplier");
                    LogNewOrderActivity.user_selected.put("selected_sup_type_id",String.valueOf(model.getSup_type_id()));
                    Intent intent=new Intent(getActivity(),ShopBookOrderNewActivity.class);
                    intent.putExtra("selected_sup_type_id",model.getSup_type_id());
                    intent.putExtra("map", LogNewOrderActivity.user_selected);
                    startActivity(intent);
                }
            });


            return rowView;
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Loads the unfiltered list even if search text remains, and depends on init having set
        // adapter and db.
        adapter.addModels(db.getSupplierLists(org_id,""));
    }
}
