/*
 * Shows the stock updates recorded for one customer, whose id comes from the hosting activity's
 * intent extra "id", in a swipe-to-refresh list. On each resume while online, a worker thread
 * fetches the customer's stock lists from the server and writes every stock entry and its product
 * quantities into the local database. The list is then rebuilt from that database on the UI
 * thread. While offline, the list is built from the database alone. In both cases rows are sorted
 * by stock id, highest first, and tapping a row opens the detail screen for that stock id.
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
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.StockModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerStockFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txt_total_stock_update_items;
    private ListView listStockUpdate;
    /**
     * Created once in init and kept for the fragment's life; each reload swaps its backing list
     * through addModels instead of creating a new adapter.
     */
    private  listStockAdapter adapter;
    /**
     * Preferences and session ids are read once in init. user_id and comp_id go into the request
     * query, and org_id is stored with every inserted stock row.
     */
    SharedPreferences mPRefs;
    String user_id, comp_id;
    int org_id;
    /**
     * Customer whose stock is shown; it is 0 when the activity intent carries no "id" extra.
     */
    int cust_id;
    /**
     * Empty-state view the ListView shows when the adapter has no rows.
     */
    View vi;
    /**
     * Rebuilt from the database after each load, and this same list object is handed to the
     * adapter.
     */
    List<StockModel> stockModels;
    private DatabaseHandler db;
    public CustomerStockFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_stock, container, false);
        // The database handle must exist before init and onResume run, since the offline path, the
        // reload and the click handler all query it.
        db = DatabaseHandler.getInstance(getActivity());
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Stock Fragment");
        // Online, the server data is fetched and stored first. Offline, only what earlier syncs
        // left in the database is shown.
        if (Utils.isOnline(getActivity())) {
            // Posted to the view's message queue so the spinner is switched on after the current
            // pass rather than directly inside onResume.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadCustomerStockList();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            stockModels = new ArrayList<>();
            stockModels = db.getStockListsbyCustId(cust_id);
            // newest stock updates first
            Collections.sort(stockModels, new Comparator<StockModel>() {
                // The parameters are named in reverse, so this returns second id minus first id.
                // For ids 5 and 9, compare(5, 9) gives 4, so 9 is placed before 5 and the list
                // runs from the highest stock id down.
                public int compare(StockModel o2, StockModel o1) {
                    return (o1.getStock_id() - o2.getStock_id());
                }

            });
            // addModels clears the list the adapter held before taking this one.
            adapter.addModels(stockModels);
            // For example, 1 row gives "Total Stock update: 1 item", while 0 or 3 rows give "0
            // items" or "3 items".
            txt_total_stock_update_items.setText("Total Stock update: " + stockModels.size() + (stockModels.size() > 1 ? " items" : " item"));
            listStockUpdate.setEmptyView(vi);
        }
        // The listener is set again on every resume and reads the row from the adapter at tap
        // time, so it follows whatever list the adapter currently holds.
        listStockUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StockModel item = (StockModel) adapter.getItem(position);
                Intent intent = new Intent(getContext(), StockDetailActivity.class);
                // Only the stock id is passed to the detail screen.
                intent.putExtra("stock_id", item.getStock_id());
                startActivity(intent);
            }
        });    }

    void loadCustomerStockList() {
        // The network call and database inserts run on a plain worker thread, and every view
        // change is handed back to the UI thread further down.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query carries the customer, user and company ids, and the saved TOKEN
                // preference (empty string if absent) is passed as the second argument.
                String response = WebAccess.executeGetRequest("customer/stock/lists?cust_id=" + cust_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id, mPRefs.getString("TOKEN",""));
                // A null response skips parsing but still reaches the database reload below, which
                // also stops the spinner.
                if (response != null) {
                    // A missing required key throws JSONException. This stops the remaining
                    // inserts, and the list below is still reloaded from the database, where rows
                    // already stored stay.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // When success is false nothing is inserted, and the reload shows whatever
                        // the database already held.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                            JSONArray jarray_result = jsonObject_response.getJSONArray("result");
                            for (int i = 0; i < jarray_result.length(); i++) {
                                JSONObject cust_stock_detail = jarray_result.getJSONObject(i);
                                // Each result entry holds the stock header fields, and its
                                // cust_stock_info array holds blocks with the customer name,
                                // dates, author and product quantities.
                                JSONArray cust_stock_info = cust_stock_detail.getJSONArray("cust_stock_info");
                                for (int j = 0; j < cust_stock_info.length(); j ++) {
                                    JSONObject jobject=cust_stock_info.getJSONObject(j);
                                    JSONArray prod_qty = jobject.getJSONArray("prod_qty_of_cust_stock");
                                    // Header fields come from the outer result entry and the rest
                                    // from the inner block. The 0, "" and "customer" arguments and
                                    // the false flag are fixed for server rows, and the visit-in
                                    // values are taken from preferences at load time. getInt and
                                    // getString throw on a missing key, while optString yields an
                                    // empty string.
                                    long out = db.addStock(cust_stock_detail.getInt("stock_id"),
                                            cust_stock_detail.getInt("cust_id"),
                                            jobject.getString("cust_name"),
                                            0,
                                            "",
                                            "customer",
                                            cust_stock_detail.getString("add_dt"),
                                            cust_stock_detail.optString("stock_latitude"),
                                            cust_stock_detail.optString("stock_longitude"),
                                            cust_stock_detail.optString("latitude"),
                                            cust_stock_detail.optString("longitude"),
                                            jobject.getString("stock_date"),
                                            jobject.optString("status"),
                                            jobject.getString("stock_comments"),
                                            jobject.getInt("add_by"),
                                            jobject.getString("user_fname"),
                                            jobject.getString("user_profile_pic"),
                                            org_id,
                                            false,
                                            mPRefs.getString("Visit_in_id",""),
                                            mPRefs.getString("Visit_in_Time",""),
                                            mPRefs.getString("Visit_in_Type",""),
                                            cust_stock_detail.getString("act_time")
                                    );
                                    // Product rows are added only when addStock returned something
                                    // other than -1.
                                    if (out != -1) {
                                        for (int k = 0; k < prod_qty.length(); k ++) {
                                            JSONObject prod_info = prod_qty.getJSONObject(k);
                                            // optInt and optString default to 0 and "" for missing
                                            // keys, so a product entry with absent fields is still
                                            // stored rather than aborting the load.
                                            db.addStockDetail(prod_info.optInt("stock_prod_list_id"),
                                                    prod_info.optInt("prod_id"),
                                                    prod_info.optString("prod_name"),
                                                    prod_info.optInt("stock_qty"),
                                                    cust_stock_detail.getInt("stock_id"));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                        // getActivity is null once the fragment is detached. In that case the UI
                        // update is skipped, though rows written above stay in the database.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    // This is the same rebuild as the offline branch of onResume,
                                    // so online and offline views come from the same database rows
                                    // in the same order.
                                    stockModels = new ArrayList<>();
                                    stockModels = db.getStockListsbyCustId(cust_id);
                                    // newest stock updates first
                                    Collections.sort(stockModels, new Comparator<StockModel>() {
                                        public int compare(StockModel o2, StockModel o1) {
                                            return (o1.getStock_id() - o2.getStock_id());
                                        }

                                    });
                                    adapter.addModels(stockModels);
                                    txt_total_stock_update_items.setText("Total Stock update: " + stockModels.size() + (stockModels.size() > 1 ? " items" : " item"));
                                    listStockUpdate.setEmptyView(vi);
                                }
                            });
                        }
            }
        }).start();
    }

    /**
     * Wires the views, reads the session values from default preferences and the customer id from
     * the activity intent. It must run before onResume, since both branches there use these
     * fields.
     */
    void init(View view) {
        listStockUpdate = (ListView) view.findViewById(R.id.listview_stock_update);
        vi = view.findViewById(R.id.ll_empty);
        LinearLayout ll_add_update = (LinearLayout) view.findViewById(R.id.ll_add_update);
        // The fragment itself handles this click in onClick.
        ll_add_update.setOnClickListener(this);
        txt_total_stock_update_items = (TextView) view.findViewById(R.id.txt_total_stock_update_items);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        adapter = new listStockAdapter(getContext());
        listStockUpdate.setAdapter(adapter);
        cust_id = getActivity().getIntent().getIntExtra("id", 0);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // This must follow the lookup above, because setColorScheme dereferences
        // swipeRefreshLayout.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        }

    @Override
    public void onRefresh() {
        // Unlike onResume, a pull while offline shows a no-internet dialog instead of re-reading
        // the database.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadCustomerStockList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_update:
                // The customer is looked up again on each tap. When the database has no row for
                // cust_id, the tap does nothing.
                CustomerModel customerModel = db.getCustomerDetails(cust_id);
                if (customerModel != null) {
                    // A customer flagged offline is refused with a toast instead of opening the
                    // add screen.
                    if (customerModel.is_offline()) {
                        Toast.makeText(getActivity(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), StockAddProductActivity.class);
                        intent.putExtra("selected_cust_id", cust_id);
                        intent.putExtra("selected_cust_type_id", customerModel.getCust_type_id());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }

    /**
     * Its list starts empty, so getCount is 0 until the first addModels call.
     */
    class listStockAdapter extends BaseAdapter {
        Context context;
        List<StockModel> stockUpdateModels;
        private LayoutInflater inflater;

        public listStockAdapter(Context context) {
            this.context = context;
            stockUpdateModels = new ArrayList<>();
        }

        /**
         * Clears the list it held, then adopts the given list object itself. Notifying through the
         * fragment's adapter field works because that field holds this instance.
         */
        void addModels(List<StockModel> models) {
            stockUpdateModels.clear();
            stockUpdateModels = models;
            adapter.notifyDataSetChanged();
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
            // itself unless an earlier element is equal to it.
            return stockUpdateModels.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Rows are inflated only when no recycled view is supplied. A recycled row reuses the
            // ViewHolder stored in its tag, which avoids repeating the findViewById lookups on
            // each bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_stock_update, null);

                holder = new ViewHolder();
                holder.txtStockUpdateNo = (TextView) convertView.findViewById(R.id.txt_stock_update_number);
                holder.txtStockUpdateDate = (TextView) convertView.findViewById(R.id.txt_stock_update_date);
                holder.txtStockUpdateProducts = (TextView) convertView.findViewById(R.id.txt_stock_update_products);
                holder.txtStockUpdateByName = (TextView) convertView.findViewById(R.id.txt_stock_update_by_name);
                holder.ll_row_stock = (LinearLayout) convertView.findViewById(R.id.ll_row_stock);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            final StockModel stockModel = (StockModel) getItem(position);
            holder.txtStockUpdateNo.setText("Stock Update # " + stockModel.getStock_id());
            holder.txtStockUpdateDate.setText(Utils.getDate(stockModel.getAdd_dt()));
            holder.txtStockUpdateByName.setText("By: " + stockModel.getUser_fname());
            // Only the size of the product list is shown; for example, three products give "3
            // Product(s) Updated".
            List product_list = stockModel.getProduct_list();
            holder.txtStockUpdateProducts.setText(product_list.size() + "  " + "Product(s) Updated");
            return convertView;
        }

        private class ViewHolder {
            TextView txtStockUpdateNo;
            TextView txtStockUpdateDate;
            TextView txtStockUpdateByName;
            TextView txtStockUpdateProducts;
            LinearLayout ll_row_stock;
        }
    }
}
