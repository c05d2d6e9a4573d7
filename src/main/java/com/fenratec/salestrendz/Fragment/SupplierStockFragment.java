/*
 * Shows the stock updates recorded for one supplier, whose id comes from the host activity's "id"
 * intent extra. Each resume re-reads the user, company and organisation ids from default shared
 * preferences. When online, it fetches the list on a background thread, writes each entry into the
 * local database, then rebuilds the list from that database on the UI thread. When offline, it
 * reads the database directly. Both paths sort rows newest stock id first and hand them to the
 * inner adapter, and init must have run before onResume because the views and adapter it creates
 * are used there.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.StockAddProductActivity;
import com.fenratec.salestrendz.StockDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierStockFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Database singleton obtained in onCreateView; both the offline path and the reload after a
     * download read stock rows from it.
     */
    private DatabaseHandler db;

    private ListView listStockUpdate;
    private TextView txt_total_stock_update_items;

    /**
     * Re-read from preferences on every resume and put into the request URL; a missing key gives
     * an empty string.
     */
    String user_id, comp_id;
    SharedPreferences mPRefs;

    int count;
    /**
     * Organisation id from preferences, 0 when absent; it is stored with every downloaded stock
     * row.
     */
    int org_id;

    /**
     * Supplier whose stock is shown; 0 when the activity intent carries no "id" extra.
     */
    int sup_id;
    /**
     * Replaced by a fresh database query on each reload and handed to the adapter, which then
     * holds this same list object.
     */
    List<StockModel> stockModels;
    private listStockAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Layout the ListView shows in place of rows while the adapter is empty.
     */
    View emptyView;


    public SupplierStockFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_supplier_stock, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        // Wires the views, the adapter and the refresh listener; onResume assumes all of these
        // fields are non-null.
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Stock Fragment");
        // Preferences and the supplier id are re-read on every resume, so values changed elsewhere
        // are picked up when the user returns to this screen.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        if (Utils.isOnline(getActivity())) {

            // Posting runs the spinner start and the load on the UI thread after the current
            // layout pass.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadSupplierStockList();
                }
            });

        } else {
            //get data from local database...
            swipeRefreshLayout.setRefreshing(false);
            // The offline path makes no request, so the list shows only what earlier downloads or
            // local additions put into the database.
            stockModels = new ArrayList<>();
            stockModels = db.getStockListsbySupId(sup_id);
            // Orders by stock id, descending. For ids 5 and 9, compare(5, 9) returns 9 - 5 = 4, so
            // 9 is listed first.
            Collections.sort(stockModels, new Comparator<StockModel>() {
                @Override
                public int compare(StockModel sup1, StockModel sup2) {
                    return sup2.getStock_id() - sup1.getStock_id();
                }
            });
            adapter.addModels(stockModels);
            // The singular form is used unless there are two or more rows: 0 gives "0 item", 1
            // gives "1 item" and 2 gives "2 items".
            txt_total_stock_update_items.setText("Total Stock update: " + stockModels.size() + (stockModels.size() > 1 ? " items" : " item"));
            // With the empty view set, the list shows ll_empty when the query returned no rows.
            listStockUpdate.setEmptyView(emptyView);

        }
        // Set again on every resume, replacing the earlier listener; the tapped row's stock id
        // goes to the detail screen as "stock_id".
        listStockUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockModel stockModel = (StockModel) adapter.getItem(position);
                Intent intent_stockDetail = new Intent(getContext(), StockDetailActivity.class);
                intent_stockDetail.putExtra("stock_id", stockModel.getStock_id());
                startActivity(intent_stockDetail);

            }
        });
    }

    /**
     * Starts a new thread on each call so the network request stays off the UI thread, and posts
     * the list update back with runOnUiThread.
     */
    void loadSupplierStockList() {
        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = "supplier/stock/lists?sup_id=" + sup_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                // The token is read on the worker thread from the preferences object loaded in
                // onResume.
                String AuthToken = mPRefs.getString("TOKEN", "");
                String resp = WebAccess.executeGetRequest(url, AuthToken);
                // With no response body the database is not updated, but the list is still
                // reloaded from it.
                if (resp != null) {
                    try {
                        JSONObject json = new JSONObject(resp);
                        // When success is false nothing is written, and the reload below shows
                        // only the rows already stored.
                        if (json.getBoolean("success")) {
                            json = json.getJSONObject("response");
                            JSONArray jsonArray = json.getJSONArray("result");
                            // Holds the result of the latest addStock; product details are added
                            // only when that result is not -1.
                            long id = -1l;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The json variable is reused here: from now on it is the current
                                // result entry. Its stock_id, sup_id, add_dt and coordinates are
                                // combined with each sup_stock_info entry below.
                                json = jsonArray.getJSONObject(i);
                                JSONArray jsonSupStockInfoArray = json.getJSONArray("sup_stock_info");
                                //*** parsing sup_stock_info starts ***
                                for (int j = 0; j < jsonSupStockInfoArray.length(); j++) {
                                    JSONObject jsonSupStockInfoObject = jsonSupStockInfoArray.getJSONObject(j);
                                    JSONArray jsonProdQtyArray = jsonSupStockInfoObject.getJSONArray("prod_qty_of_sup_stock");
                                    // Writes one stock row per sup_stock_info entry, stamped with
                                    // the visit-in id, time and type currently in preferences,
                                    // which are empty strings when unset.
                                    id = db.addStock(json.getInt("stock_id"), 0, "", json.getInt("sup_id"), jsonSupStockInfoObject.getString("sup_name"), "supplier", json.getString("add_dt"),
                                            json.getString("stock_latitude"), json.getString("stock_longitude"), json.optString("latitude"), json.optString("longitude"), jsonSupStockInfoObject.getString("stock_date"), jsonSupStockInfoObject.optString("status"),
                                            jsonSupStockInfoObject.getString("stock_comments"), jsonSupStockInfoObject.getInt("add_by"), jsonSupStockInfoObject.getString("user_fname"),
                                            jsonSupStockInfoObject.getString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""), json.optString("add_dt"));

                                    if (id != -1) {
                                        for (int k = 0; k < jsonProdQtyArray.length(); k++) {
                                            JSONObject jsonObj_prod_qty = jsonProdQtyArray.getJSONObject(k);

                                            // Each product quantity is stored under the stock_id
                                            // taken from its own object, not from the enclosing
                                            // result entry.
                                            db.addStockDetail(jsonObj_prod_qty.getInt("stock_prod_list_id"), jsonObj_prod_qty.getInt("prod_id"), jsonObj_prod_qty.optString("prod_name"), jsonObj_prod_qty.getInt("stock_qty"), jsonObj_prod_qty.getInt("stock_id"));
                                        }
                                    }


                                }
                                //*** parsing sup_stock_info ends ***

                            }


                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged. Rows saved before the failure
                        // remain, and the list below is still reloaded from the database.
                        e.printStackTrace();
                    }
                }
                        // Runs whether or not the request or parsing succeeded; the null check
                        // skips the UI update when the fragment was detached during the request.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // The list is rebuilt from the database, not from the parsed
                                    // JSON, so rows stored by earlier loads stay listed.
                                    stockModels = new ArrayList<>();
                                    stockModels = db.getStockListsbySupId(sup_id);
                                    Collections.sort(stockModels, new Comparator<StockModel>() {
                                        @Override
                                        public int compare(StockModel sup1, StockModel sup2) {
                                            return sup2.getStock_id() - sup1.getStock_id();
                                        }
                                    });
                                    adapter.addModels(stockModels);
                                    txt_total_stock_update_items.setText("Total Stock update: " + stockModels.size() + (stockModels.size() > 1 ? " items" : " item"));
                                    listStockUpdate.setEmptyView(emptyView);
                                }
                            });


                        }
            }
        });
        loadThread.start();
    }

    /**
     * Called from onCreateView; the adapter starts with an empty list, so the ListView can be
     * bound before any data exists.
     */
    void init(View view) {
        listStockUpdate = (ListView) view.findViewById(R.id.listview_stock_update);
        ((LinearLayout) view.findViewById(R.id.ll_add_update)).setOnClickListener(this);
        txt_total_stock_update_items = (TextView) view.findViewById(R.id.txt_total_stock_update_items);
        adapter = new listStockAdapter(getContext());
        listStockUpdate.setAdapter(adapter);
        emptyView = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_update:

                // Adding stock needs a supplier already synced: one marked offline in the local
                // database only gets a toast. Otherwise the supplier's type id goes to the add
                // screen along with its id.
                SupplierModel supplierModel = db.getSupplierDetails(sup_id);
                if (supplierModel.is_offline()) {
                    Toast.makeText(getActivity(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent stockIntent = new Intent(getActivity(), StockAddProductActivity.class);
                    stockIntent.putExtra("selected_sup_id", sup_id);
                    stockIntent.putExtra("selected_sup_type_id", supplierModel.getSup_type_id());
                    startActivity(stockIntent);
                }

                break;

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the online load; offline it stops the spinner and shows the
        // no-internet dialog instead of reading the database.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSupplierStockList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());

        }
    }

    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }


    /**
     * Keeps a reference to the list given to addModels; each row shows the stock id, the formatted
     * add date, the author's first name and the product count.
     */
    class listStockAdapter extends BaseAdapter {
        List<StockModel> stockUpdateModels;
        Context context;
        private LayoutInflater inflater;

        public listStockAdapter(Context context) {
            this.context = context;
            this.stockUpdateModels = new ArrayList<>();
        }

        /**
         * Empties the previously held list and then switches to the caller's list object itself.
         * The notify call goes through the fragment's adapter field, which is this same instance.
         */
        void addModels(List<StockModel> stockUpdateModels) {
            this.stockUpdateModels.clear();
            this.stockUpdateModels = stockUpdateModels;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stockUpdateModels.size();
        }

        @Override
        public Object getItem(int i) {
            return stockUpdateModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return stockUpdateModels.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {

                // Rows are inflated once and then reused; the ViewHolder stored in the view's tag
                // caches the TextViews, so recycled rows skip findViewById.
                view = vi.inflate(R.layout.row_stock_update, null);
                holder = new ViewHolder();

                holder.txtStockUpdateNo = (TextView) view.findViewById(R.id.txt_stock_update_number);

                holder.txtStockUpdateDate = (TextView) view.findViewById(R.id.txt_stock_update_date);
                holder.txtStockUpdateProducts = (TextView) view.findViewById(R.id.txt_stock_update_products);
                holder.txtStockUpdateByName = (TextView) view.findViewById(R.id.txt_stock_update_by_name);
                holder.ll_row_stock = (LinearLayout) view.findViewById(R.id.ll_row_stock);

                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            StockModel stockModel = (StockModel) getItem(i);

            holder.txtStockUpdateNo.setText("Stock Update # " + stockModel.getStock_id());
            holder.txtStockUpdateDate.setText(Utils.getDate(stockModel.getAdd_dt()));
            holder.txtStockUpdateByName.setText("By: " + stockModel.getUser_fname());

            // Counts the products attached to the stock model; for example, 3 entries give "3
            // Product(s) Updated".
            List product_list = stockModel.getProduct_list();
            holder.txtStockUpdateProducts.setText(product_list.size() + "  Product(s) Updated");


            return view;
        }

        private class ViewHolder {
            TextView txtStockUpdateNo, txtStockUpdateDate, txtStockUpdateProducts, txtStockUpdateByName;
            LinearLayout ll_row_stock;
        }


    }


}
