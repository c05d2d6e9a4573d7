/*
 * Lets the user pick one or more orders for the supplier or customer id stored in preferences, and
 * returns the picks to the calling screen. onCreate reads the ids and the "map" extra, then
 * loadOrderList fetches orders on a worker thread. The UI-thread step ticks orders already named
 * in the map's "ids" entry, sorts them newest id first and hands them to OrderSupplyAdapter. The
 * adapter keeps a full copy and a filtered view for the search box. The done button reads checked
 * flags from the full copy, writes count and ids back into the map and finishes with RESULT_OK.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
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

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupAgainstOrderActivity extends AppCompatActivity implements
        View.OnClickListener {

    private ListView listviewagainstorder;
    ImageView btnBack;
    String s, user_id, comp_id;
    List<OrderModel> models;
    OrderSupplyAdapter adapter;
    int sup_id;
    int cust_id;
    private SearchView searchView;
    /**
     * Replaced in onCreate by the "map" intent extra; its "ids" entry pre-ticks rows, and on done
     * its "count" and "ids" entries are overwritten.
     */
    private HashMap<String, String> map_supplier = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_against_order);

        listviewagainstorder = (ListView) findViewById(R.id.listview_against_order);
        TextView txt_head = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);

        txt_done.setOnClickListener(this);

        txt_head.setText("SELECT ORDER");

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
                // The adapter only exists once the order list has loaded
                if (adapter == null) {
                    return false;
                }

                // Filters on trimmed text, so a query of only spaces acts like an empty query and
                // restores every loaded order.
                adapter.filter(newText.trim());
                listviewagainstorder.invalidate();
                return false;
            }
        });

        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        user_id = mPreferences.getString("USER_ID", "");
        comp_id = mPreferences.getString("COMPANY_ID", "");
        // The supplier id wins when both ids are non-zero; when both are 0 no request is made, the
        // adapter stays null, and done only shows the "Please Select item!" toast.
        sup_id = mPreferences.getInt("SUPPLIER_ID", 0);
        cust_id = mPreferences.getInt("CUSTOMER_ID", 0);

        map_supplier = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        if (sup_id != 0)
            loadOrderList("sup_id", sup_id, mPreferences.getString("TOKEN", ""));
        else if (cust_id != 0)
            loadOrderList("cust_id", cust_id, mPreferences.getString("TOKEN", ""));
    }



    /**
     * fetch_for is used as the query parameter name ("sup_id" or "cust_id"), and limit=1000 caps
     * the number of orders fetched. The network call runs off the main thread, and all view work
     * is posted back through runOnUiThread.
     */
    void loadOrderList(final String fetch_for, final int cust_sup_id, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WebAccess.executeGetRequest("order/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&" + fetch_for + "=" + cust_sup_id + "&limit=1000", token);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        // models is rebuilt before the success check, so a response with success
                        // false still posts an empty list and the empty view is shown.
                        models = new ArrayList<>();
                        if (isSuccess) {
                            JSONArray jArrResult = jsonObject.getJSONObject("response").getJSONArray("result");

                            for (int i = 0; i < jArrResult.length(); i++) {
                                // Only the first object of each result's "ord_info" array is read;
                                // getInt on "ord_id" and getJSONArray on "products" throw when
                                // missing, which ends the whole parse in the catch below.
                                JSONObject obj = jArrResult.getJSONObject(i).getJSONArray("ord_info").getJSONObject(0);
                                OrderModel model = new OrderModel();
                                model.setOrder_id(obj.getInt("ord_id"));
                                model.setComp_ord_id(obj.optInt("comp_ord_id"));
                                model.setUser_fname(obj.optString("user_fname"));
                                model.setOrder_cust_name(obj.optString("cust_name"));
                                model.setOrder_sup_name(obj.optString("sup_name"));
                                model.setOrder_status(obj.optInt("status"));
                                model.setOrder_add_date(obj.optString("add_dt"));
                                model.setOrder_fname(obj.optString("user_fname"));
                                model.setOrder_id(obj.optInt("ord_id"));
                                model.setOrder_sup_id(obj.optInt("sup_assigned_id"));
                                model.setOrd_total_amount(obj.optInt("total_price"));
                                model.setTotal_qty(obj.optInt("total_qty"));
                                model.setAdd_dt(obj.optString("add_dt"));
                                model.setMdf_dt(obj.optString("mdf_dt"));
                                model.setMoreTag(getOrderMoreItems(obj.getJSONArray("products")));
                                model.setOrder_status_name(obj.optString("status_name"));
                                model.setAssign_sup_name(obj.optString("sup_assigned_name"));
                                model.setAssign_sup_id(obj.optString("sup_assigned_id"));

                                // Orders whose status name is "cancelled", in any letter case, are
                                // left out of the list.
                                if (!obj.optString("status_name").toLowerCase().equalsIgnoreCase("cancelled")) {
                                    models.add(model);
                                }

                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs only on a parsed response; a null result or a JSONException
                                // skips this block and leaves the list unset.
                                Utils.dismissProgressDialog();
                                for (int i = 0; i < models.size(); i++) {
                                    // The "ids" value has the form written by done, such as "[12,
                                    // 7]"; word boundaries stop partial matches, so order 7 is
                                    // ticked but orders 2 and 17 are not.
                                    if (map_supplier.get("ids").matches(".*\\b" + models.get(i).getOrder_id() + "\\b.*")) {
                                        models.get(i).setCkbSelected(true);
                                    }
                                }

                                Collections.sort(models, new Comparator<OrderModel>() {
                                    @Override
                                    public int compare(OrderModel ordermodel1, OrderModel ordermodel2) {
                                        // Sorts by descending order id: for ids 5 and 9 the result
                                        // is 9 - 5 = 4, so 9 is placed first.
                                        return ordermodel2.getOrder_id() - ordermodel1.getOrder_id();
                                    }
                                });
                                adapter = new OrderSupplyAdapter(CustSupAgainstOrderActivity.this.getApplicationContext());
                                listviewagainstorder.setAdapter(adapter);
                                View emptyView = findViewById(R.id.ll_empty);
                                adapter.addModels(models);
                                // The empty view is shown by the ListView whenever the adapter's
                                // filtered list has no rows, including after a search that matches
                                // nothing.
                                listviewagainstorder.setEmptyView(emptyView);

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * Builds the product summary as one line per product, for example "Pen - Qty 3\nBook - Qty 1";
     * an empty array gives an empty string.
     */
    public String getOrderMoreItems(JSONArray products) throws JSONException {

        List<String> prod_list = new ArrayList<>();

        for (int i = 0; i < products.length(); i++) {

            JSONObject obj_products = products.getJSONObject(i);
            String details = obj_products.optString("prod_name") +
                    " - Qty " + obj_products.optInt("qty");
            prod_list.add(details);
        }

        return TextUtils.join("\n", prod_list);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_done:
                ArrayList<Integer> order_lst_id = new ArrayList<>();
                // All loaded rows are collected, including checked orders hidden by the current
                // search.
                List<OrderModel> orderModels = adapter != null ? adapter.getAllModels() : new ArrayList<OrderModel>();
                for (int i = 0; i < orderModels.size(); i++) {
                    if (orderModels.get(i).isCkbSelected()) {
                        order_lst_id.add(orderModels.get(i).getOrder_id());
                    }
                }

                if (order_lst_id.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    // The map is returned with "count" and "ids" replaced, where "ids" is the
                    // list's toString form such as "[12, 7]", which the regex in loadOrderList
                    // reads back on the next visit.
                    map_supplier.put("count", String.valueOf(order_lst_id.size()));
                    map_supplier.put("ids", order_lst_id.toString());
                    Intent intent = new Intent();
                    intent.putExtra("map", map_supplier);
                    // The same ids are also sent as an integer list under "id", alongside the map.
                    intent.putIntegerArrayListExtra("id", order_lst_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            case R.id.searchView:
                // Tapping the collapsed search view expands it into its text field.
                searchView.setIconified(false);
                break;
        }
    }


    /**
     * Holds two lists: arraylist is a full copy of the loaded orders, and filteredModelItemsArray
     * is what the ListView shows. Checked state lives on the shared OrderModel objects, so a tick
     * made while filtered survives clearing the search.
     */
    private class OrderSupplyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private List<OrderModel> filteredModelItemsArray = new ArrayList<>();

        List<OrderModel> arraylist;
        private ViewHolder holder;
        int s;

        public List<OrderModel> getModels() {
            return filteredModelItemsArray;
        }

        List<OrderModel> getAllModels() {
            return arraylist;
        }

        OrderSupplyAdapter(Context context) {

            mInflater = LayoutInflater.from(context);
            mContext = context;
            arraylist = new ArrayList<>();
            // The filtered list is still empty here, so arraylist starts empty until addModels
            // fills it.
            arraylist.addAll(filteredModelItemsArray);
        }

        public void addModels(List<OrderModel> models) {
            filteredModelItemsArray.clear();
            // After this assignment the displayed list is the caller's list object itself, so
            // filter's clear and add calls change it in place, while arraylist stays a separate
            // copy.
            filteredModelItemsArray = models;
            // Keep a full copy so the search filter can restore all items
            arraylist.clear();
            arraylist.addAll(models);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return filteredModelItemsArray.size();
        }

        @Override
        public OrderModel getItem(int arg0) {
            return filteredModelItemsArray.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Row ids are just positions, so they change whenever the filter changes.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.rowview_order_for_feedback, null);

                // The holder field always points at the holder of the row being bound; each row's
                // own holder is stored on its view with setTag and read back when the view is
                // recycled.
                holder = new ViewHolder();

                holder.txt_date = (TextView) convertView
                        .findViewById(R.id.txt_date);
                holder.txt_order_name = (TextView) convertView
                        .findViewById(R.id.txt_order_name);

                holder.txt_orderby = (TextView) convertView
                        .findViewById(R.id.txt_orderby);
                holder.txt_order_status = (TextView) convertView
                        .findViewById(R.id.txt_order_status);
                holder.txt_for = (TextView) convertView
                        .findViewById(R.id.txt_for);
                holder.txt_order_qty = (TextView) convertView
                        .findViewById(R.id.txt_order_qty);
                holder.txt_assign_supplier = (TextView) convertView
                        .findViewById(R.id.txt_assign_supplier);

                holder.txt_line = (TextView) convertView
                        .findViewById(R.id.txt_line);

                holder.ckbOrder = (CheckBox) convertView.findViewById(R.id.ckb_against_order);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            final OrderModel orderSupplyItems = getItem(position);
            holder.txt_for.setVisibility(View.GONE);


            holder.txt_date.setText(Utils.getDate(orderSupplyItems
                    .getOrder_add_date()));

            // A company order number of 0 is treated as absent, and the label then falls back to
            // the order id.
            int cmp_ord_id = orderSupplyItems.getComp_ord_id();
            if (cmp_ord_id == 0)
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(orderSupplyItems
                        .getOrder_id())));
            else
                holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(cmp_ord_id)));
            holder.txt_order_status.setText(orderSupplyItems.getOrder_status_name());

            String fname = orderSupplyItems.getOrder_fname();
            // The first name is shown with one leading capital and the rest in lower case, for
            // example "jOHN" becomes "John"; an empty name shows only the label.
            holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + (fname.isEmpty() ? "" : fname.substring(0, 1).toUpperCase() + fname.substring(1).toLowerCase())));


            if (!orderSupplyItems.getAssign_sup_name().isEmpty()) {
                holder.txt_assign_supplier.setText(MessageFormat.format("{0}{1}", orderSupplyItems.getAssign_sup_name().substring(0, 1).toUpperCase(),
                        orderSupplyItems.getAssign_sup_name().substring(1).toLowerCase()));

            } else {
                holder.txt_assign_supplier.setText("");

            }
            // MessageFormat formats the numbers with the default locale's grouping, so a total of
            // 1500 with 3 items shows as "3 items • " followed by the currency string and "1,500".
            holder.txt_order_qty
                    .setText(MessageFormat.format("{0} items " + "\u2022" + " {1} {2}"
                            , orderSupplyItems.getTotal_qty(), getString(R.string.Rs), orderSupplyItems.getOrd_total_amount()));

            // Keeps the checkbox from taking focus so the row itself still gets taps.
            holder.ckbOrder.setFocusable(false);
            // The checkbox is always set from the model, because recycled views may still show the
            // previous row's tick.
            holder.ckbOrder.setChecked(orderSupplyItems.isCkbSelected());
            holder.ckbOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox and the whole row both flip the model flag, then refresh so
                    // every visible checkbox matches its model.
                    orderSupplyItems.setCkbSelected(!orderSupplyItems.isCkbSelected());
                    notifyDataSetChanged();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderSupplyItems.setCkbSelected(!orderSupplyItems.isCkbSelected());
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Matches only the order id digits as a substring, so "12" keeps orders 112 and 1203; the
         * company order number shown in the label is not searched. An empty query copies every
         * item back from arraylist.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filteredModelItemsArray.clear();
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

        private class ViewHolder {
            TextView txt_date, txt_order_name,
                    txt_orderby, txt_order_qty, txt_order_status;
            TextView txt_assign_supplier;
            LinearLayout colapseView;
            ImageView iv_more;
            CheckBox ck1;
            CheckBox ckbOrder;
            TextView txt_for;
            TextView txt_line;
        }

    }
}
