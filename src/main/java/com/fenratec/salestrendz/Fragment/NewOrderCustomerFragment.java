/*
 * Shows the organisation's customers in a searchable list and hands the tapped customer to the
 * order-booking screen. init reads the organisation id, builds the adapter and loads the full
 * list; each search text change and each fragmentBecameVisible call replaces the adapter's data
 * with a fresh database query. The selection travels through the static
 * LogNewOrderActivity.user_selected map, which onResume empties and a row tap fills before
 * ShopBookOrderNewActivity is started with it as an extra.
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
import com.fenratec.salestrendz.model.CustomerModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewOrderCustomerFragment extends Fragment implements View.OnClickListener,FragmentChangeInterface {
    private  customAdapter adapter;
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    private SearchView searchView;
    private int org_id;
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Order Customer Fragment");
        // Emptying the shared map on each resume means that coming back from the booking screen
        // starts without the previously tapped customer's entries.
        LogNewOrderActivity.user_selected.clear();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_order_customer, container, false);
        init(v);

        return v;
    }

    void init(View v){
        db = DatabaseHandler.getInstance(getActivity());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to -1 when no organisation id is stored; that value is passed unchanged to
        // every customer query.
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        searchView = (SearchView)v.findViewById(R.id.searchView);
        ListView listview=(ListView)v.findViewById(R.id.listview);
        // mPRefs must already be set here, because the adapter reads its label field from it
        // during construction.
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


                // Each text change runs a new query scoped to org_id and replaces the whole list.
                adapter.addModels(db.getCustomerLists(org_id,newText));


                return false;
            }
        });
        adapter.addModels(db.getCustomerLists(org_id,""));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.searchView:
                // Tapping anywhere on the collapsed widget expands it into an editable field, not
                // only a tap on its icon.
                searchView.setIconified(false);
                break;
        }
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip repeated
     * findViewById lookups.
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
        List<CustomerModel> customerList = new ArrayList<>();
        LayoutInflater inflater;
        /**
         * Read once when the adapter is built, so later preference changes are not seen by this
         * instance.
         */
        String LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");

        public  customAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            customerList = new ArrayList<>();
        }

        void addModels(List<CustomerModel> arrayList) {
            // The old list object is emptied before the reference is swapped, so a list earlier
            // returned by getModels becomes empty too. The refresh goes through the outer adapter
            // field, which init assigns before the first call.
            customerList.clear();
            customerList = arrayList;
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
        public CustomerModel getItem(int position) {
            return customerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id only holds for the current list contents.
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            View rowView = convertView;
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


            final CustomerModel model = getItem(position);
            holder.txt_status.setText(model.getCust_type_name());
            holder.txt_title.setText(model.getCust_name());
            holder.iv_icon.setOval(true);
            // For 3 visits, 2 orders and a total of 150 this reads "Today: 3 Visits", the dots
            // string, "2 Orders", the dots string, then the currency string and 150.
            holder.txt_subtitle.setText("Today: "+model.getDaily_visit_count()+" Visits "+ getString(R.string.dots)+" "+model.getDaily_order_count()+" Orders "+ getString(R.string.dots)+" "+
                    getString(R.string.Rs)+ " "+ model.getDaily_total_price());

            // Picture URLs are newline-separated; the first one is shown as the icon
            if(model.getCust_pic_lst()!=null && !model.getCust_pic_lst().isEmpty()) {
                List<String> pictureList = Arrays.asList(model.getCust_pic_lst().split("\n"));
                Picasso.with(getContext()).load(pictureList.get(0)).placeholder(R.drawable.img_fullsize).into(holder.iv_icon);
            } else {
                // A recycled row may still have a pending load from the customer it showed before;
                // cancelling it stops that image from replacing the placeholder.
                Picasso.with(getContext()).cancelRequest(holder.iv_icon);
                holder.iv_icon.setImageResource(R.drawable.img_fullsize);
            }

            // Every bind sets the colour explicitly, because a recycled row would otherwise keep
            // the colour of the customer it showed earlier.
            rowView.setBackgroundColor(ContextCompat.getColor(getContext(), model.isSelected() ? R.color.row_color_light : android.R.color.white));

            // Reattached on every bind so the listener captures this position's model rather than
            // the one a recycled row held.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Values go into the map as strings; the type id is also sent below as a
                    // separate extra in its original type.
                    LogNewOrderActivity.user_selected.put("user_id",String.valueOf(model.getCust_id()));
                    LogNewOrderActivity.user_selected.put("user_name",model.getCust_name());
                    LogNewOrderActivity.user_selected.put("user_type","customer");
                    LogNewOrderActivity.user_selected.put("selected_cust_type_id",String.valueOf(model.getCust_type_id()));
                    Intent intent=new Intent(getActivity(),ShopBookOrderNewActivity.class);
                    intent.putExtra("map", LogNewOrderActivity.user_selected);
                    intent.putExtra("selected_cust_type_id",model.getCust_type_id());
                    startActivity(intent);
                }
            });


            return rowView;
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Reloads with an empty filter, so text still in the search box no longer matches the list
        // shown. Relies on init having run, since adapter and db are set there.
        adapter.addModels(db.getCustomerLists(org_id,""));
    }
}
