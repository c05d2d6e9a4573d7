/*
 * Shows the stock-take records of whichever customer or supplier id is saved in the default shared
 * preferences. init reads those ids and wires the views, and both onResume and a swipe refresh
 * start a worker thread that fetches the list from the customer or supplier endpoint. The worker
 * parses the JSON into StockModel objects, and back on the UI thread it sorts them newest id first
 * and hands them to the inner adapter. Tapping a row opens the detail screen with that record's
 * data, and the add button opens the add screen only after database checks pass.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.StockModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupStockListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ListView listStockUpdate;
    private listStockAdapter adapter;
    List<StockModel> stockModels;
    private DatabaseHandler db;
    /**
     * Empty-state view; it is attached to the list only after a load finishes, so it does not
     * flash while the first request is still running.
     */
    View vi;
    private TextView txt_total_stock_update_items;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * user_id, comp_id and the two ids below come from preferences in init; an id of 0 means no
     * customer or supplier is selected.
     */
    String user_id;
    String comp_id;
    int cust_id;
    /**
     * Only one of the two type ids is read in init (supplier first), so the other stays 0.
     */
    int cust_type_id = 0;
    int org_id;
    int sup_id;
    int sup_type_id = 0;
    SharedPreferences mPRefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_stock_list);
        // The handler answers the availability checks that gate the add button in onClick.
        db = DatabaseHandler.getInstance(getApplicationContext());
        // init must run before onResume, because it assigns swipeRefreshLayout, adapter and the
        // ids that onResume reads.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Stock Fragment");
        if (Utils.isOnline(CustSupStockListActivity.this)) {
            // Posting to the layout's queue runs the load once the view is ready, so the refresh
            // spinner actually shows.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    // The customer id wins when both ids are set; with neither set the spinner is
                    // stopped and nothing is requested.
                    if (cust_id != 0){
                        loadCustomerStockList();
                    }
                    else if(sup_id != 0){
                        loadSupplierStockList();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(CustSupStockListActivity.this);
        }

        // The listener is reassigned on each resume, which replaces the previous one rather than
        // adding another.
        listStockUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the adapter's list because the ListView has no
                // header rows.
                StockModel stockModel = (StockModel) adapter.getItem(position);
                Intent i = new Intent(CustSupStockListActivity.this, CustSupStockDetailActivity.class);
                i.putExtra("stock_id",stockModel.getStock_id());
                i.putExtra("user_fname",stockModel.getUser_fname());
                i.putExtra("add_dt",stockModel.getStock_date());
                // An empty comment is replaced by fixed placeholder text before it goes to the
                // detail screen.
                if(!stockModel.getStock_comments().isEmpty()) {
                    i.putExtra("comment", stockModel.getStock_comments());
                }
                else{
                    i.putExtra("comment", "Comment not available");
                }
                // The detail screen receives the product rows parsed for this record, so it needs
                // no request of its own.
                i.putExtra("itemslist",stockModel.getStockProductLists());
                startActivity(i);
            }
        });
    }



     /**
      * Network work runs on a new thread because Android rejects network calls on the main thread;
      * the token falls back to an empty string when none is stored.
      */
     void loadCustomerStockList(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String res = WebAccess.executeGetRequest("customer/stock/lists?cust_id=" +cust_id+"&logged_in_userid="+user_id+"&comp_id="+comp_id,mPRefs.getString("TOKEN",""));
                // A null response means the request itself failed; loadFailed(null) then only
                // stops the spinner, with no toast.
                if (res != null) {
                    try {
                        JSONObject object = new JSONObject(res);
                        // When success is false the list stays empty, and the UI step below still
                        // runs, showing "Total Stock update: 0 item" and the empty view.
                        boolean success = object.getBoolean("success");
                        // Declared final so the UI runnable can capture it; this local list
                        // shadows the unused field of the same name.
                        final List<StockModel> stockModels = new ArrayList<>();
                        if (success) {
                            JSONObject response = object.getJSONObject("response");
                            JSONArray results = response.getJSONArray("result");
                            for (int i=0;i<results.length();i++)
                            {
                                JSONObject objStock = results.getJSONObject(i);
                                StockModel stockModel = new StockModel();
                                stockModel.setStock_id(objStock.getInt("stock_id"));
                                stockModel.setAdd_dt(objStock.getString("add_dt"));
                                // Every entry of cust_stock_info writes into the same model, so
                                // with several entries the last one's name, date, comments and
                                // product list win.
                                JSONArray objCustInfo = objStock.getJSONArray("cust_stock_info");
                                for (int j=0;j<objCustInfo.length();j++){
                                    JSONObject tempInfo = objCustInfo.getJSONObject(j);
                                    stockModel.setCust_name(tempInfo.getString("cust_name"));
                                    stockModel.setStock_date(tempInfo.getString("stock_date"));
                                    stockModel.setUser_fname(tempInfo.getString("user_fname"));
                                    stockModel.setStock_comments(tempInfo.getString("stock_comments"));
                                    JSONArray Qtyobj =  tempInfo.getJSONArray("prod_qty_of_cust_stock");
                                    StockModel.StockProductList stockProductList;
                                    ArrayList<StockModel.StockProductList> stockProductLists = new ArrayList<>();
                                    for (int k=0;k<Qtyobj.length();k++){
                                        JSONObject tempQty = Qtyobj.getJSONObject(k);
                                        stockProductList = new StockModel.StockProductList();
                                        stockProductList.setProd_name(tempQty.getString("prod_name"));
                                        stockProductList.setStock_qty(tempQty.getInt("stock_qty"));
                                        stockProductList.setProd_id(tempQty.getInt("prod_id"));
                                        stockProductList.setStock_prod_list_id(tempQty.getInt("stock_prod_list_id"));
                                        // optString gives an empty string when prod_image is
                                        // absent, whereas getString for the other keys throws and
                                        // aborts the whole parse.
                                        stockProductList.setProd_image(tempQty.optString("prod_image"));
                                        stockProductLists.add(stockProductList);

                                    }
                                    stockModel.setStockProductLists(stockProductLists);
                                    System.out.println(Qtyobj.length());
                                    // The product count shown in each row is the number of product
                                    // rows of the last info entry.
                                    stockModel.setProduct(Qtyobj.length());
                                }
                                stockModels.add(stockModel);

                            }
                        }
                        // Views may only be touched on the UI thread, so spinner, adapter and
                        // total are updated there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                // Sorts by descending stock id: for ids 5 and 9, compare(5, 9)
                                // returns 9 - 5 = 4, so 9 comes first and the newest record heads
                                // the list.
                                Collections.sort(stockModels, new Comparator<StockModel>() {
                                    @Override
                                    public int compare(final StockModel object1, final StockModel object2) {
                                        return object2.getStock_id() - object1.getStock_id();
                                    }
                                });
                                adapter.addModels(stockModels);
                                // The count picks its suffix by size: 1 gives "Total Stock update:
                                // 1 item", 0 also gives "item", and 3 gives "3 items".
                                txt_total_stock_update_items.setText(MessageFormat.format("Total Stock update: {0}{1}", stockModels.size(), stockModels.size() > 1 ? " items" : " item"));
                                listStockUpdate.setEmptyView(vi);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadFailed("Unable to load stock list");
                    }

                } else {
                    loadFailed(null);
                }
            }
        });
        thread.start();
    }

    /**
     * Mirrors loadCustomerStockList, but uses the supplier endpoint and sup_id, and reads
     * sup_stock_info, sup_name and prod_qty_of_sup_stock instead of the customer keys.
     */
    void loadSupplierStockList(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String res = WebAccess.executeGetRequest("supplier/stock/lists?sup_id=" +sup_id+"&logged_in_userid="+user_id+"&comp_id="+comp_id,mPRefs.getString("TOKEN",""));
                if (res != null) {
                    try {
                        JSONObject object = new JSONObject(res);
                        boolean success = object.getBoolean("success");
                        final List<StockModel> stockModels = new ArrayList<>();
                        if (success) {
                            JSONObject response = object.getJSONObject("response");
                            JSONArray results = response.getJSONArray("result");
                            for (int i=0;i<results.length();i++)
                            {
                                JSONObject objStock = results.getJSONObject(i);
                                StockModel stockModel = new StockModel();
                                stockModel.setStock_id(objStock.getInt("stock_id"));
                                stockModel.setAdd_dt(objStock.getString("add_dt"));
                                // As in the customer load, each info entry overwrites the same
                                // model, so the last entry decides the stored values and product
                                // count.
                                JSONArray objCustInfo = objStock.getJSONArray("sup_stock_info");
                                for (int j=0;j<objCustInfo.length();j++){
                                    JSONObject tempInfo = objCustInfo.getJSONObject(j);
                                    stockModel.setSup_name(tempInfo.getString("sup_name"));
                                    stockModel.setStock_date(tempInfo.getString("stock_date"));
                                    stockModel.setUser_fname(tempInfo.getString("user_fname"));
                                    stockModel.setStock_comments(tempInfo.getString("stock_comments"));
                                    JSONArray Qtyobj =  tempInfo.getJSONArray("prod_qty_of_sup_stock");
                                    StockModel.StockProductList stockProductList;
                                    ArrayList<StockModel.StockProductList> stockProductLists = new ArrayList<>();
                                    for (int k=0;k<Qtyobj.length();k++){
                                        JSONObject tempQty = Qtyobj.getJSONObject(k);
                                        stockProductList = new StockModel.StockProductList();
                                        stockProductList.setProd_name(tempQty.getString("prod_name"));
                                        stockProductList.setStock_qty(tempQty.getInt("stock_qty"));
                                        stockProductList.setProd_id(tempQty.getInt("prod_id"));
                                        stockProductList.setStock_prod_list_id(tempQty.getInt("stock_prod_list_id"));
                                        stockProductList.setProd_image(tempQty.optString("prod_image"));
                                        stockProductLists.add(stockProductList);

                                    }
                                    stockModel.setStockProductLists(stockProductLists);
                                    System.out.println(Qtyobj.length());
                                    stockModel.setProduct(Qtyobj.length());
                                }
                                stockModels.add(stockModel);

                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                    // Same descending-by-id order as the customer list, so the
                                    // newest supplier record is shown first.
                                    Collections.sort(stockModels, new Comparator<StockModel>() {
                                        @Override
                                        public int compare(final StockModel object1, final StockModel object2) {
                                            return object2.getStock_id() - object1.getStock_id();
                                        }
                                    });
                                adapter.addModels(stockModels);
                                txt_total_stock_update_items.setText(MessageFormat.format("Total Stock update: {0}{1}", stockModels.size(), stockModels.size() > 1 ? " items" : " item"));
                                listStockUpdate.setEmptyView(vi);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadFailed("Unable to load stock list");
                    }

                } else {
                    loadFailed(null);
                }
            }
        });
        thread.start();
    }





    /**
     * Wires the views and copies the session values from preferences; the loads and onClick depend
     * on the fields it sets.
     */
    void init(){
        listStockUpdate = findViewById(R.id.listview_stock_update);
        vi = findViewById(R.id.ll_empty);
        LinearLayout llAddUpdate = findViewById(R.id.ll_add_update);
        llAddUpdate.setOnClickListener(this);
        txt_total_stock_update_items = findViewById(R.id.txt_total_stock_update_items);
        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Stock Take");
        TextView tv_done = findViewById(R.id.txt_done);
        tv_done.setVisibility(View.GONE);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(CustSupStockListActivity.this);
        user_id = mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID","");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // Missing preferences give 0 for both ids, which makes the loads and the add button do
        // nothing.
        cust_id = mPRefs.getInt("CUSTOMER_ID",0);
        sup_id = mPRefs.getInt("SUPPLIER_ID",0);
        // The supplier type is read in preference to the customer type, while loading and onClick
        // check the customer id first.
        if (sup_id != 0){
            sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID",0);
        }else if(cust_id != 0){
            cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID",0);
        }
        // The adapter starts with an empty list, so the ListView shows no rows until a load
        // completes.
        adapter = new listStockAdapter(CustSupStockListActivity.this);
        listStockUpdate.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Receives a color resource id, not a resolved color value.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /** Stops the refresh spinner on the UI thread, and shows the message when there is one. */
    void loadFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (message != null)
                    Toast.makeText(CustSupStockListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same branching as onResume, but it sets the spinner directly because the layout is
        // already shown when the user pulls.
        if (Utils.isOnline(CustSupStockListActivity.this)) {
            swipeRefreshLayout.setRefreshing(true);
            if (cust_id != 0){
                loadCustomerStockList();
            }
            else if(sup_id != 0){
                loadSupplierStockList();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }


        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(CustSupStockListActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_add_update:
                // The add screen opens only if activity 3 is enabled overall and then for the
                // current customer type or supplier type; a failed check shows a toast.
                if (db.CheckActivityAvailable(3)) {
                    if (cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id, 3)) {
                            Intent i = new Intent(CustSupStockListActivity.this, CustSupStockAddActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(CustSupStockListActivity.this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if(sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id, 3)) {
                            Intent i = new Intent(CustSupStockListActivity.this, CustSupStockAddActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(CustSupStockListActivity.this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(CustSupStockListActivity.this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Applies a single color resource to the refresh spinner.
     */
    public void setColorScheme(int colorRes) {

            swipeRefreshLayout.setColorScheme(colorRes);

    }




    /**
     * Adapter that keeps a list of StockModel and draws one summary row for each record.
     */
    class listStockAdapter extends BaseAdapter {

        Context context;
        List<StockModel> stockUpdateModels;

        listStockAdapter(Context context) {
            this.context = context;
            stockUpdateModels = new ArrayList<>();
        }

        /**
         * Clears the previous list, then keeps a reference to the given list rather than a copy,
         * so later changes to that list show up in the rows.
         */
        void addModels(List<StockModel> models){
            this.stockUpdateModels.clear();
            this.stockUpdateModels = models;
            // Calls notify through the activity's field, which holds this same adapter, so the
            // ListView redraws.
            CustSupStockListActivity.this.adapter.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return stockUpdateModels.size();
        }

        @Override
        public Object getItem(int position) {
            return stockUpdateModels.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item, which is the position
            // itself unless an earlier element compares equal.
            return stockUpdateModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a row only when there is no recycled view, and caches its child views in a
            // holder stored as the tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_stock_update, null);
                holder = new ViewHolder();
                holder.txtStockUpdateNo = (TextView) convertView.findViewById(R.id.txt_stock_update_number);
                holder.txtStockUpdateDate = (TextView) convertView.findViewById(R.id.txt_stock_update_date);
                holder.txtStockUpdateProducts = (TextView)convertView.findViewById(R.id.txt_stock_update_products);
                holder.txtStockUpdateByName= (TextView)convertView.findViewById(R.id.txt_stock_update_by_name);
                holder.ll_row_stock = (LinearLayout)convertView.findViewById(R.id.ll_row_stock);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows show add_dt, while the detail screen is given stock_date.
            StockModel stockModel = (StockModel) getItem(position);

                // String.valueOf keeps MessageFormat from grouping the number, so id 1234 shows as
                // "1234" rather than "1,234".
                holder.txtStockUpdateNo.setText(MessageFormat.format("Stock Update # {0}", String.valueOf(stockModel.getStock_id())));
                holder.txtStockUpdateDate.setText(Utils.getDate(stockModel.getAdd_dt()));
                holder.txtStockUpdateByName.setText(MessageFormat.format("By: {0}", stockModel.getUser_fname()));
                // The count is passed as a number, so MessageFormat's locale grouping would apply
                // to very large counts.
                holder.txtStockUpdateProducts.setText(MessageFormat.format("{0}  Product(s) Updated", stockModel.getProduct()));

            return convertView;
        }



        /**
         * Holds a row's child views so a recycled row can be filled without looking them up again.
         */
        private class ViewHolder {
            TextView txtStockUpdateNo, txtStockUpdateDate, txtStockUpdateProducts, txtStockUpdateByName;
            LinearLayout ll_row_stock;
        }
    }
}
