/*
 * Shows the returns list for the partner selected in shared preferences, supplier first and
 * customer second, and opens a detail or add screen from it. onResume reads the ids from
 * preferences and starts a background thread. That thread fetches the list with a GET request,
 * parses the JSON into ReturnModel objects and hands them to the UI thread. The UI thread sorts
 * them by highest id first, swaps them into ReturnsAdapter and updates the total label.
 * Pull-to-refresh repeats the same load with the ids read at the last onResume, and the add button
 * checks the local database for activity code 4, first in general and then for the partner's type.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.ColorRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ReturnModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh and click listener. The ids and token it uses are re-read on every
 * onResume, so the loaders and the add button rely on onResume having run at least once.
 */
public class CustSupReturnListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    ListView listreturns;
    ReturnsAdapter adapter;
    String user_id, comp_id;
    /**
     * A zero id means no partner of that kind is selected; every branch below tests for non-zero
     * before using an id.
     */
    int org_id, sup_id, cust_id,cust_type_id=0,sup_type_id=0;
    /**
     * Kept as a field because the loader threads read TOKEN from it; it stays null until the first
     * onResume.
     */
    SharedPreferences mPRefs;
    List<ReturnModel> returnsItems;
    View empty_view;
    private TextView txtTotalReturnItem;
    private DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_return_list);
        // Obtained before init because onClick queries it for activity availability.
        db = DatabaseHandler.getInstance(getApplicationContext());
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Return Fragment");
        // Preferences are re-read on every resume, so a partner chosen elsewhere is picked up on
        // return. Missing ints default to 0 and missing strings to empty.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        // Each type id is read only when its own id is set. Otherwise it keeps its previous
        // value, which is 0 on first resume.
        if(sup_id!=0) {
            sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID",0);
        }
        if(cust_id!=0){
            cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID",0);
        }
        // When offline no load starts, and the list keeps whatever rows it already had.
        if(Utils.isOnline(this)) {
            // Posting defers showing the indicator and starting the load until the view processes
            // its message queue.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    // When both ids are non-zero, only the supplier list is loaded.
                    if (sup_id != 0) {
                        loadSupplierReturnList();
                    } else if (cust_id != 0) {
                        loadCustomerReturnList();
                    }
                }
            });
        }
        else{
            Utils.noInternetDialog(this);
        }
        // The listener is replaced on each resume. It passes the tapped row's fields and its
        // product list as extras to the detail screen.
        listreturns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto the adapter's list, so this is the row that was
                // tapped.
                ReturnModel item = (ReturnModel) adapter.getItem(position);

                startActivity(new Intent(CustSupReturnListActivity.this, CustSupReturnDetailActivity.class)
                        .putExtra("returns_id", item.getReturns_id())
                        .putExtra("user_fname", item.getUser_fname())
                        .putExtra("add_dt", item.getReturns_date())
                        .putExtra("reason", item.getReason_name())
                        .putExtra("comment", item.getReturn_comments())
                        .putExtra("itemslist", item.getReturnProductLists())
                );
            }
        });
    }

    /**
     * Runs the request on a new thread because Android disallows network calls on the main thread.
     * Each call starts its own thread, so if refreshes overlap, whichever result is posted last is
     * what the list shows.
     */
    void loadSupplierReturnList() {
        new Thread(new Runnable() {
            public void run() {
                // The supplier id, user id and company id go as query parameters, and WebAccess
                // receives the stored TOKEN alongside the path.
                String response = WebAccess.executeGetRequest("supplier/returns/lists?sup_id="+sup_id+"&logged_in_userid="+ user_id+"&comp_id="+comp_id+"", mPRefs.getString("TOKEN", ""));

                // A null response only switches the indicator off, so the list keeps its current rows.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A false success still yields an empty list that is posted below, so the
                        // screen clears and shows "0 item" with the empty view.
                        Boolean success = jsonObject.getBoolean("success");
                        // A fresh list per call is handed to the adapter, which keeps the
                        // reference rather than copying it. This thread must therefore not touch
                        // the list after posting.
                        final List<ReturnModel> returnsItems=new ArrayList<>();
                        if (success) {
                            // getInt and getString throw JSONException when a key is missing,
                            // which aborts the whole parse. Only prod_image uses optString, which
                            // yields an empty string instead.
                            JSONArray data = jsonObject.getJSONObject("response").getJSONArray("result");
                            for (int i=0;i<data.length();i++){
                                JSONObject item=data.getJSONObject(i);
                                ReturnModel returnsItem=new ReturnModel();
                                returnsItem.setReturns_id(item.getInt("returns_id"));
                                returnsItem.setAdd_dt(item.getString("add_dt"));
                                returnsItem.setReason_id(item.getInt("reason_id"));
                                returnsItem.setReason_name(item.getString("reason"));
                                JSONArray arrSuppierInfo=item.getJSONArray("sup_returns_info");
                                // Each info entry overwrites the same fields, so with several
                                // entries the last one wins. For example, entries with 3 and then
                                // 2 products leave a product count of 2.
                                for(int j=0;j<arrSuppierInfo.length();j++){
                                    JSONObject infoItem=arrSuppierInfo.getJSONObject(j);
                                    returnsItem.setSup_name(infoItem.getString("sup_name"));
                                    returnsItem.setReturns_date(infoItem.getString("returns_date"));
                                    returnsItem.setUser_fname(infoItem.getString("user_fname"));
                                    returnsItem.setReturn_comments(infoItem.getString("returns_comments"));
                                    JSONArray arrProdQty=infoItem.getJSONArray("prod_qty_of_sup_returns");
                                    ArrayList<ReturnModel.ReturnProductList> returnProductListList=new ArrayList<>();
                                    for(int x=0;x<arrProdQty.length();x++){
                                        JSONObject qtyItem=arrProdQty.getJSONObject(x);
                                        ReturnModel.ReturnProductList returnProductList=new ReturnModel.ReturnProductList();
                                        returnProductList.setProd_id(qtyItem.getInt("prod_id"));
                                        returnProductList.setProd_name(qtyItem.getString("prod_name"));
                                        returnProductList.setReturn_qty(qtyItem.getInt("returns_qty"));
                                        returnProductList.setReturn_prod_list_id(qtyItem.getInt("returns_prod_list_id"));
                                        returnProductList.setProd_image(qtyItem.optString("prod_image"));
                                        returnProductListList.add(returnProductList);
                                    }
                                    returnsItem.setReturnProductLists(returnProductListList);
                                    System.out.println(arrProdQty.length());
                                    // The row later shows this count as its product total.
                                    returnsItem.setProduct(arrProdQty.length());
                                }
                                returnsItems.add(returnsItem);
                            }
                        }
                        // Parsing finishes before the update is posted, so the UI thread only ever
                        // sees a complete list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                // Sorts by returns_id descending. For ids 5 and 9, compare(5, 9)
                                // returns 9 - 5 = 4, so 9 is placed before 5.
                                Collections.sort(returnsItems, new Comparator<ReturnModel>() {
                                    @Override
                                    public int compare(ReturnModel returnItem1, ReturnModel returnItem2) {
                                        return returnItem2.getReturns_id() - returnItem1.getReturns_id();
                                    }
                                });
                                adapter.addModels(returnsItems);
                                // Only sizes above 1 get " items", so 0 and 1 both read " item".
                                // MessageFormat formats the count with the locale's grouping, for
                                // example 1,234.
                                txtTotalReturnItem.setText(MessageFormat.format("Total Return: {0}{1}",returnsItems.size(), returnsItems.size() > 1 ? " items" : " item"));
                                adapter.notifyDataSetChanged();
                                // The empty view is attached only once a result arrives, so before
                                // that the ListView does not toggle it.
                                listreturns.setEmptyView(empty_view);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }

            }
        }).start();
    }

    /**
     * Mirrors loadSupplierReturnList with the customer path, id and keys (cust_returns_info,
     * cust_name, prod_qty_of_cust_returns). A change to parsing or UI handling in one needs
     * copying to the other.
     */
    void loadCustomerReturnList() {
        new Thread(new Runnable() {
            public void run() {
                String response = WebAccess.executeGetRequest("customer/returns/lists?cust_id="+cust_id+"&logged_in_userid="+ user_id+"&comp_id="+comp_id+"", mPRefs.getString("TOKEN", ""));

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Boolean success = jsonObject.getBoolean("success");
                        final List<ReturnModel> returnsItems=new ArrayList<>();
                        if (success) {
                            JSONArray data = jsonObject.getJSONObject("response").getJSONArray("result");
                            for (int i=0;i<data.length();i++){
                                JSONObject item=data.getJSONObject(i);
                                ReturnModel returnsItem=new ReturnModel();
                                returnsItem.setReturns_id(item.getInt("returns_id"));
                                returnsItem.setAdd_dt(item.getString("add_dt"));
                                returnsItem.setReason_id(item.getInt("reason_id"));
                                returnsItem.setReason_name(item.getString("reason"));
                                JSONArray arrCustomerInfo=item.getJSONArray("cust_returns_info");
                                // As in the supplier loader, the last info entry's fields and
                                // product count win.
                                for(int j=0;j<arrCustomerInfo.length();j++){
                                    JSONObject infoItem=arrCustomerInfo.getJSONObject(j);
                                    returnsItem.setCust_name(infoItem.getString("cust_name"));
                                    returnsItem.setReturns_date(infoItem.getString("returns_date"));
                                    returnsItem.setUser_fname(infoItem.getString("user_fname"));
                                    returnsItem.setReturn_comments(infoItem.getString("returns_comments"));
                                    JSONArray arrProdQty=infoItem.getJSONArray("prod_qty_of_cust_returns");
                                    ArrayList<ReturnModel.ReturnProductList> returnProductListList=new ArrayList<>();
                                    for(int x=0;x<arrProdQty.length();x++){
                                        JSONObject qtyItem=arrProdQty.getJSONObject(x);
                                        ReturnModel.ReturnProductList returnProductList=new ReturnModel.ReturnProductList();
                                        returnProductList.setProd_id(qtyItem.getInt("prod_id"));
                                        returnProductList.setProd_name(qtyItem.getString("prod_name"));
                                        returnProductList.setReturn_qty(qtyItem.getInt("returns_qty"));
                                        returnProductList.setReturn_prod_list_id(qtyItem.getInt("returns_prod_list_id"));
                                        returnProductList.setProd_image(qtyItem.optString("prod_image"));
                                        returnProductListList.add(returnProductList);
                                    }
                                    returnsItem.setReturnProductLists(returnProductListList);
                                    System.out.println(arrProdQty.length());
                                    returnsItem.setProduct(arrProdQty.length());
                                }
                                returnsItems.add(returnsItem);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                // Same descending returns_id order as the supplier list.
                                Collections.sort(returnsItems, new Comparator<ReturnModel>() {
                                    @Override
                                    public int compare(ReturnModel returnItem1, ReturnModel returnItem2) {
                                        return returnItem2.getReturns_id() - returnItem1.getReturns_id();
                                    }
                                });
                                adapter.addModels(returnsItems);
                                txtTotalReturnItem.setText(MessageFormat.format("Total Return: {0}{1}",returnsItems.size(), returnsItems.size() > 1 ? " items" : " item"));
                                adapter.notifyDataSetChanged();
                                listreturns.setEmptyView(empty_view);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }

            }
        }).start();
    }

    /**
     * Used on every failure path. It posts to the UI thread because the loaders call it from their
     * worker threads.
     */
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Must run before onResume, which uses swipeRefreshLayout, listreturns and adapter. onCreate
     * calls it right after setContentView so the lookups find the views.
     */
    void init() {
        txtTotalReturnItem = (TextView) findViewById(R.id.txt_total_return_items);
        empty_view = findViewById(R.id.ll_empty);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("Returns");
        (findViewById(R.id.txt_done)).setVisibility(View.GONE);
        listreturns = (ListView) findViewById(R.id.listview_returns);
        findViewById(R.id.ll_add_returns).setOnClickListener(this);
        // The adapter starts empty and only receives rows from a loader.
        adapter = new ReturnsAdapter(this);
        listreturns.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Called on the UI thread by the swipe gesture, so the indicator is set directly. The ids
        // used are those read at the last resume.
        if(Utils.isOnline(this)) {
            swipeRefreshLayout.setRefreshing(true);
            if (sup_id != 0) {
                loadSupplierReturnList();
            } else if (cust_id != 0) {
                loadCustomerReturnList();
            }
        }
        else {
            // The gesture has already shown the indicator, so it is cleared before the dialog
            // appears.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(this);
        }
    }

    public void setColorScheme(@ColorRes int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_add_returns:
                // The general check for activity code 4 gates both branches. The customer id is
                // tested before the supplier id, and with neither set the tap does nothing.
                if(db.CheckActivityAvailable(4)) {
                    if(cust_id!=0){
                        // cust_type_id is the value read at the last resume, or 0 if no customer
                        // id was ever set.
                        if(db.CheckActivityAvailableInCustomerType(cust_type_id,4)){
                            startActivity(new Intent(this,CustSupReturnAddActivity.class));
                        }else{
                            Toast.makeText(this,"Activity not available!",Toast.LENGTH_SHORT).show();
                        }
                    }else if(sup_id!=0){
                        if(db.CheckActivityAvailableInSupplierType(sup_type_id,4)){
                            startActivity(new Intent(this,CustSupReturnAddActivity.class));
                        }else{
                            Toast.makeText(this,"Activity not available!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(this,"Activity not available!",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Holds the rows shown by listreturns. It starts with an empty list, so getCount returns 0
     * before the first load.
     */
    private class ReturnsAdapter extends BaseAdapter {

        Context context;
        List<ReturnModel> returnsListItem;

        ReturnsAdapter(Context context) {
            this.context = context;
            returnsListItem = new ArrayList<>();
        }

        /**
         * Clears the old list, then keeps the passed list itself instead of a copy, so the
         * caller's list becomes the adapter's data.
         */
        void addModels(List<ReturnModel> modelList) {
            returnsListItem.clear();
            returnsListItem = modelList;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return returnsListItem.size();
        }

        @Override
        public Object getItem(int i) {
            return returnsListItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return returnsListItem.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(CustSupReturnListActivity.this.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // A null view means there is no row to recycle, so one is inflated and its text views
            // are cached in a ViewHolder tag. A recycled row reuses the cached holder, and only
            // its texts are reset below.
            if (view == null) {
                view = inflater.inflate(R.layout.row_returns, null);
                holder = new ViewHolder();
                holder.txtReturnNo = (TextView) view.findViewById(R.id.txt_return_number);
                holder.txtReturnDate = (TextView) view.findViewById(R.id.txt_return_date);
                holder.txtReturnProducts = (TextView) view.findViewById(R.id.txt_return_products);
                holder.txtReturnByName = (TextView) view.findViewById(R.id.txt_return_by_name);
                holder.llReturns = (LinearLayout) view.findViewById(R.id.ll_returns);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            ReturnModel returnsItem = returnsListItem.get(i);
            holder.txtReturnByName.setText(MessageFormat.format("By: {0}",returnsItem.getUser_fname()));
            // The list shows the date from add_dt, while the detail screen receives returns_date
            // under its add_dt extra.
            holder.txtReturnDate.setText(Utils.getDate(returnsItem.getAdd_dt()));
            holder.txtReturnNo.setText(MessageFormat.format("Return # {0}",String.valueOf(returnsItem.getReturns_id())));
            holder.txtReturnProducts.setText(MessageFormat.format("{0}  Product(s)",returnsItem.getProduct()));
            return view;
        }

        private class ViewHolder {
            TextView txtReturnNo;
            TextView txtReturnDate;
            TextView txtReturnProducts;
            TextView txtReturnByName;
            LinearLayout llReturns;
        }
    }
}
