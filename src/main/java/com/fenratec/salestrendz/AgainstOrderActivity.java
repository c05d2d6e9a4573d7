/*
 * Lets the user check which orders of one customer and supplier belong to a selection, and hands
 * that selection back to the caller. onCreate reads the customer and supplier ids and a string map
 * from the starting intent. It loads the matching orders from the database and pre-checks those
 * whose id already appears in the map's "ids" entry. The inner adapter keeps a full list and a
 * visible list; the search box narrows the visible one by order id, and tapping a row or its check
 * box flips the flag on the order model itself. Done collects the flagged ids from the full list,
 * writes them into the same map and finishes with RESULT_OK.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows the orders of a customer and supplier in a list with check boxes.
 * The ids and the count of the selected orders are put into the passed map
 * ("ids", "count") and returned as the result.
 */

public class AgainstOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listviewagainstorder;
    List<OrderModel> orderSupplyItemses;
    OrderSupplyAdapter adapter;
    String user_id, s, comp_id;
    int cust_id, sup_id;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    ArrayList<String> checkedValue;
    private TextView txtMain;
    ImageView btnBack;
    private TextView txtRightTitle;
    private TextView txtSubtitle;
    private LinearLayout llsearchview;
    private SearchView searchView;
    /**
     * Replaced in onCreate by the map from the intent; the same map is updated and sent back on
     * Done, so entries other than "ids" and "count" pass through unchanged.
     */
    private HashMap<String, String> map_supplier = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_against_order);

        db = DatabaseHandler.getInstance(getApplicationContext());

        listviewagainstorder = (ListView) findViewById(R.id.listview_against_order);
        llsearchview = (LinearLayout) findViewById(R.id.ll_searchview);
        txtMain = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        txtRightTitle = (TextView) findViewById(R.id.txt_done);
        txtRightTitle.setOnClickListener(this);
        txtMain.setText("SELECT ORDER");
        btnBack.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.clearFocus();
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters by the trimmed text, and clearing the query shows every
                // order again.
                adapter.filter(newText.trim());
                listviewagainstorder.invalidate();
                return false;
            }
        });

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // A missing extra gives 0, which goes to the database query as is.
        cust_id = getIntent().getIntExtra("cust_id", 0);
        sup_id = getIntent().getIntExtra("sup_id", 0);
        orderSupplyItemses = new ArrayList<>();

        // The caller must put this map in the intent with an "ids" entry, since the loop below
        // reads it for every order.
        map_supplier= (HashMap<String, String>) getIntent().getSerializableExtra("map");

        List<OrderModel> data = db.getAllOrdersbycustIdandSupId(cust_id, sup_id);
        for (int i = 0; i < data.size(); i++) {
            // Membership test on the stored id text: "[3, 15]" loses its brackets and spaces to
            // give "3,15", which is wrapped as ",3,15,"; order 15 matches through ",15," while
            // order 5 does not, because the commas stop a partial number from matching.
            if (("," + map_supplier.get("ids").replaceAll("[\\[\\] ]", "") + ",").contains("," + data.get(i).getOrder_id() + ",")) {
                data.get(i).setCkbSelected(true);
            }
        }
        // The adapter starts empty; addModels below fills both its full and its visible list.
        adapter = new OrderSupplyAdapter(getApplicationContext());
        listviewagainstorder.setAdapter(adapter);
        View emptyView = findViewById(R.id.ll_empty);
        adapter.addModels(data);
        // The empty layout appears whenever the visible list has no rows, which includes a search
        // that matches nothing.
        listviewagainstorder.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.searchView:
                // Tapping the collapsed search widget expands it so the user can type.
                searchView.setIconified(false);
                break;
            case R.id.txt_done:

                ArrayList<Integer> id = new ArrayList<>();
                // This reads the full list, so checked orders hidden by the current search text
                // are collected too.
                List<OrderModel> stockItemData=adapter.getAllModels();
                for (int i=0;i<stockItemData.size();i++){
                    if (stockItemData.get(i).isCkbSelected()){
                        id.add(stockItemData.get(i).getOrder_id());
                    }
                }

                // With nothing checked the screen stays open and only a toast is shown.
                if (id.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // Overwrites any earlier values; ids is the ArrayList text, e.g. "[3, 15]",
                    // which is the form onCreate parses, so opening this screen again with the
                    // returned map pre-checks the same orders. The same ids also go out as an
                    // integer list under "id".
                    map_supplier.put("count", String.valueOf(id.size()));
                    map_supplier.put("ids", id.toString());
                    Intent intent = new Intent();
                    intent.putExtra("map", map_supplier);
                    intent.putIntegerArrayListExtra("id",id);
                    AgainstOrderActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Both lists hold the same OrderModel objects, so an order checked while a filter is active is
     * also seen as checked in the full list.
     */
    private class OrderSupplyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private ViewHolder holder;
        private List<OrderModel> filteredModelItemsArray = new ArrayList<>();
        int s;


        /**
         * Returns the visible, possibly filtered list itself, not a copy.
         */
        public List<OrderModel> getModels() {
            return filteredModelItemsArray;
        }

        /**
         * The full list, whatever the search text is; the Done step in onClick relies on this.
         */
        List<OrderModel> getAllModels() {
            return arraylist;
        }

        List<OrderModel> arraylist;

        public OrderSupplyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            arraylist = new ArrayList<>();
            arraylist.addAll(filteredModelItemsArray);
        }

        public void addModels(List<OrderModel> models) {
            filteredModelItemsArray.clear();
            // The passed list itself becomes the visible list, so filtering clears and refills the
            // caller's list in place, while arraylist keeps every order.
            this.filteredModelItemsArray = models;
            // keep a full copy so that filtering can restore the items
            arraylist.clear();
            arraylist.addAll(models);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return filteredModelItemsArray.size();
        }

        @Override
        public OrderModel getItem(int position) {
            return filteredModelItemsArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so an order's id changes when the filter
            // changes.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater infl = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // A row is inflated and its views looked up only when the ListView has none to
            // recycle; otherwise the holder stored in the row's tag is reused.
            if (view == null) {

                view = infl.inflate(R.layout.rowview_order_for_feedback, null);
                holder = new ViewHolder();
                holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                holder.txt_line = (TextView) view.findViewById(R.id.txt_line);
                holder.ckbOrder = (CheckBox) view.findViewById(R.id.ckb_against_order);

                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Final so the click listeners below act on this row's order; both listeners are set
            // again on every bind, so a recycled row toggles its current order and not an earlier
            // one.
            final OrderModel orderSupplyItemses = getItem(i);
            holder.txt_for.setVisibility(View.GONE);
            holder.txt_date.setText(Utils.getDate(orderSupplyItemses.getOrder_add_date()));
            holder.txt_order_name.setText(MessageFormat.format("Order # {0}",
                    String.valueOf(orderSupplyItemses.getComp_ord_id())));
            holder.txt_order_status.setText(orderSupplyItemses.getOrder_status_name());

            // The first name is shown with only the first letter in upper case, so "aBC" becomes
            // "Abc". An empty first name is shown as empty.
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + (orderSupplyItemses.getOrder_fname().isEmpty() ? "" : orderSupplyItemses.getOrder_fname().substring(0, 1).toUpperCase() + orderSupplyItemses.getOrder_fname().substring(1).toLowerCase())));

            // The supplier name gets the same capitalisation as the first name; an empty name
            // clears the text so that a recycled row does not keep an earlier supplier.
            if (!orderSupplyItemses.getAssign_sup_name().isEmpty()) {
                holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItemses.getAssign_sup_name().substring(0, 1).toUpperCase(), orderSupplyItemses.getAssign_sup_name().substring(1).toLowerCase()));
            } else {
                holder.txt_assign_supplier.setText("");
            }

            // The total quantity, the currency label and the order total fill the three
            // placeholders in that order.
            holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", orderSupplyItemses.getTotal_qty(), getString(R.string.Rs), orderSupplyItemses.getOrd_total_amount()));
            // Keeps the check box from taking focus away from the row.
            holder.ckbOrder.setFocusable(false);
            // The checked state is read from the model on every bind, because a recycled row would
            // otherwise still show an earlier order's state.
            holder.ckbOrder.setChecked(orderSupplyItemses.isCkbSelected());

            holder.ckbOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the model flag and then redraws, so setChecked above shows the new
                    // state; the row click below does the same, so a tap on either toggles the
                    // order once.
                    orderSupplyItemses.setCkbSelected(!orderSupplyItemses.isCkbSelected());
                    notifyDataSetChanged();
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderSupplyItemses.setCkbSelected(!orderSupplyItemses.isCkbSelected());
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        // Filters the orders by order id
        public void filter(String charText) {
            // Matches a substring of the order id's decimal text, so "12" keeps orders 12, 112 and
            // 1203.
            charText = charText.toLowerCase(Locale.getDefault());

            filteredModelItemsArray.clear();
            // Empty text restores every order from the full list.
            if (charText.length() == 0) {
                filteredModelItemsArray.addAll(arraylist);
            } else {
                for (OrderModel wp : arraylist) {

                    if (charText.length() != 0 && String.valueOf(wp.getOrder_id()).contains(charText)) {
                        filteredModelItemsArray.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Cached in each row's tag; only the fields looked up in getView are set, and the others
         * stay null.
         */
        private class ViewHolder {
            TextView txtMainOrderTitle, txtSubTitleName, txtStatus,
                    txtOrderDetail, txtMainOrderDate, txtOrderPlaced, txtOrderPlacedDate,
                    txtOrderPartSupply, txtOrderPartSupplyDate, txtOrderPreClosed, txtOrderPreClosedDate,
                    txtOrderSupplied, txtOrderSuppliedDate, txtOrderCancelled, txtOrderCancelledDate,
                    txtOrderSupplyQty, txtOrderMore, txt_order_status, txt_date, txt_order_name,
                    txt_orderby, txt_assign_supplier, txt_order_qty, txt_for, txt_line;

            ImageView i1, i2, i3, i4, i5;
            CheckBox ck1;
            LinearLayout colapseView;
            CheckBox ckbOrder;
        }
    }

}
