/*
 * Shows the returns recorded for one supplier and keeps them in step with the server. Each
 * onResume re-reads the user, company and organisation from default preferences and the supplier
 * id from the host activity's intent. It then either downloads returns on a background thread and
 * writes them into the local database, or, when offline, reads the database directly. Either way
 * the list shown always comes from the database, sorted newest id first, and is handed to the
 * inner adapter. A local "return_add" broadcast re-runs onResume while the fragment is visible.
 * Tapping a row opens its detail screen, and the add button opens the add screen.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import com.fenratec.salestrendz.ReturnAddProductActivity;
import com.fenratec.salestrendz.ReturnDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.SupplierModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierReturnFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtTotalReturnItem;
    private DatabaseHandler db;
    View empty_view;
    ListView listreturns;
    ReturnsAdapter adapter;
    SharedPreferences mPRefs;
    String user_id, comp_id;
    List<ReturnModel> returnsItems;
    /**
     * Supplier id read from the host activity's "id" extra in onResume; it defaults to 0 when the
     * extra is missing and keys the request, the database queries and both launched screens.
     */
    int sup_id;
    int org_id, count;
    private BroadcastReceiver broadcastReceiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_return,container,false);
        // Shared database handler, fetched before init so that onResume, the loader thread and
        // onClick can all use it.
        db = DatabaseHandler.getInstance(getActivity());
        init(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Return Fragment");
        if(getActivity()!=null) {
            // Any earlier receiver is dropped before a new one is made, so repeated onResume
            // calls, including the one the receiver itself triggers, never leave two receivers
            // registered.
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A "return_add" broadcast replays the whole of onResume. That re-reads the
                    // preferences, re-registers the receiver and reloads the list.
                    if (intent.getAction().equals("return_add")) {
                        onResume();
                    }
                }
            };

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("return_add"));
        }
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        sup_id = getActivity().getIntent().getIntExtra("id", 0);
        if (Utils.isOnline(getActivity())) {
            // post queues the runnable on the view's message queue, so the spinner is switched on
            // and the load starts after pending UI work rather than during onResume itself.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {

                    swipeRefreshLayout.setRefreshing(true);

                    loadSupplierReturnList();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            returnsItems = new ArrayList<>();
            // The offline path reads only the database; the fresh ArrayList on the line above is
            // replaced at once by the query result.
            returnsItems = db.getReturnListsbySupId(sup_id);
            // Sorts by descending returns_id by subtracting ids, so ids 5, 12, 9 end up as 12, 9,
            // 5.
            Collections.sort(returnsItems, new Comparator<ReturnModel>() {
                @Override
                public int compare(ReturnModel o1, ReturnModel o2) {

                    return o2.getReturns_id() - o1.getReturns_id();
                }
            });
            adapter.addModels(returnsItems);
            // Pluralises only above one: 3 gives "Total Return: 3 items", while 1 and 0 give "1
            // item" and "0 item".
            txtTotalReturnItem.setText("Total Return: " + returnsItems.size() + (returnsItems.size() > 1 ? " items" : " item"));
            listreturns.setEmptyView(empty_view);
        }

        // Positions map into the adapter's current list, which is the sorted list most recently
        // passed to addModels.
        listreturns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ReturnModel returnModel= (ReturnModel) adapter.getItem(i);
                Intent intent=new Intent(getContext(), ReturnDetailActivity.class);
                intent.putExtra("selected_sup_id",sup_id);
                intent.putExtra("returns_id",returnModel.getReturns_id());
                intent.putExtra("return_name",returnModel.getUser_fname());
                intent.putExtra("return_date",returnModel.getReturns_date());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onPause() {
        // Unregistering here stops broadcasts from reloading a paused screen. Nulling the field
        // keeps onResume from unregistering the same receiver a second time.
        if (broadcastReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onPause();
    }

    /**
     * Runs the network request and every database write on a new thread, then hops back to the UI
     * thread to rebuild the list. Overlapping calls, for example a swipe during a resume load,
     * each start their own thread.
     */
    void loadSupplierReturnList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query carries the supplier, user and company ids, and the token stored under
                // "TOKEN" in preferences goes along with the request.
                String jsonStr = WebAccess.executeGetRequest("supplier/returns/lists"+"?sup_id="+sup_id+"&logged_in_userid="
                        +user_id+"&comp_id="+comp_id,mPRefs.getString("TOKEN",""));
                // A null response ends the pass without touching the stored rows; only the spinner
                // is stopped.
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // When "success" is false, nothing is written, but control still falls
                        // through to the UI reload below, so the list shows whatever the database
                        // already holds.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonResp = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = jsonResp.getJSONArray("result");
                            // Each result item's outer fields (ids, locations, reason) are
                            // combined with each entry of its "sup_returns_info" array. With two
                            // info entries, the same returns_id is written twice: first inserted,
                            // then updated, so the last entry's values remain.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objData = jsonArray.getJSONObject(i);
                                JSONArray jsonSupReturnsInfo = objData.getJSONArray("sup_returns_info");
                                for(int j=0;j<jsonSupReturnsInfo.length();j++){
                                    JSONObject objSupReturnsInfo = jsonSupReturnsInfo.getJSONObject(j);
                                    JSONArray jsonProdQtyOfSupReturns =objSupReturnsInfo.getJSONArray("prod_qty_of_sup_returns");
                                    // An id already stored is updated and its product lines are
                                    // replaced; an unknown id is inserted together with its
                                    // product lines.
                                    if (db.CheckIdAvailableReturn(objData.getInt("returns_id"))) {
                                       long returnID= db.updateReturn(objData.getInt("returns_id"),0,"",objData.getInt("sup_id"), objSupReturnsInfo.getString("sup_name"), "supplier", objData.getString("add_dt"),
                                                objData.getString("returns_latitude"), objData.getString("returns_longitude"), objData.optString("latitude"), objData.optString("longitude"), objSupReturnsInfo.getString("returns_date"), objSupReturnsInfo.optString("status"),
                                                objData.getInt("reason_id"), objData.getString("reason"), objSupReturnsInfo.getString("returns_comments"),  objSupReturnsInfo.getInt("add_by"), objSupReturnsInfo.getString("user_fname"), objSupReturnsInfo.getString("user_profile_pic"), org_id,false,mPRefs.getString("Visit_in_id",""),mPRefs.getString("Visit_in_Time",""));
                                        // Product lines are only touched when the header write did
                                        // not return -1.
                                        if(returnID!=-1){
                                            // Old product lines are deleted before re-adding.
                                            // Otherwise lines removed on the server would linger,
                                            // and lines kept on the server would be stored twice.
                                            db.deleteReturnDetails(objData.getInt("returns_id"));
                                            for (int k = 0; k < jsonProdQtyOfSupReturns.length(); k++) {
                                                JSONObject objProdQtyOfSupReturns = jsonProdQtyOfSupReturns.getJSONObject(k);
                                                // Each line is filed under the returns_id carried
                                                // inside the product object, not the outer result's
                                                // returns_id.
                                                db.addReturnDetail
                                                        (objProdQtyOfSupReturns.getInt("returns_prod_list_id"),  objProdQtyOfSupReturns.getInt("prod_id"),  objProdQtyOfSupReturns.optString("prod_name"), objProdQtyOfSupReturns.getInt("returns_qty"), objProdQtyOfSupReturns.getInt("returns_id"));
                                            }
                                        }
                                    }else {
                                        // The insert takes two more values than the update: the
                                        // visit type from preferences, and add_dt read a second
                                        // time with optString.
                                        long returnID=db.addReturn(objData.getInt("returns_id"),0,"",objData.getInt("sup_id"), objSupReturnsInfo.getString("sup_name"), "supplier", objData.getString("add_dt"),
                                                objData.getString("returns_latitude"), objData.getString("returns_longitude"), objData.optString("latitude"), objData.optString("longitude"), objSupReturnsInfo.getString("returns_date"), objSupReturnsInfo.optString("status"),
                                                objData.getInt("reason_id"), objData.getString("reason"), objSupReturnsInfo.getString("returns_comments"), objSupReturnsInfo.getInt("add_by"), objSupReturnsInfo.getString("user_fname"), objSupReturnsInfo.getString("user_profile_pic"), org_id,false,mPRefs.getString("Visit_in_id",""),mPRefs.getString("Visit_in_Time",""),mPRefs.getString("Visit_in_Type",""),objData.optString("add_dt"));
                                        if(returnID!=-1){
                                            for (int k = 0; k < jsonProdQtyOfSupReturns.length(); k++) {
                                                JSONObject objProdQtyOfSupReturns = jsonProdQtyOfSupReturns.getJSONObject(k);
                                                db.addReturnDetail
                                                        (objProdQtyOfSupReturns.getInt("returns_prod_list_id"),  objProdQtyOfSupReturns.getInt("prod_id"),  objProdQtyOfSupReturns.optString("prod_name"), objProdQtyOfSupReturns.getInt("returns_qty"), objProdQtyOfSupReturns.getInt("returns_id"));
                                            }
                                        }
                                    }
                                }
                            }


                        }
                        // Skips the UI refresh if the fragment has been detached while the request
                        // was running, since getActivity is then null.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    returnsItems=new ArrayList<>();
                                    // The reload comes from the database rather than the parsed
                                    // JSON, so rows saved only locally appear alongside downloaded
                                    // ones.
                                    returnsItems =db.getReturnListsbySupId(sup_id);
                                    Collections.sort(returnsItems, new Comparator<ReturnModel>() {
                                        @Override
                                        public int compare(ReturnModel o1, ReturnModel o2) {

                                            return o2.getReturns_id()-o1.getReturns_id();
                                        }
                                    });
                                    adapter.addModels(returnsItems);
                                    txtTotalReturnItem.setText("Total Return: "+returnsItems.size()+(returnsItems.size()>1?" items":" item"));
                                    adapter.notifyDataSetChanged();
                                    listreturns.setEmptyView(empty_view);
                                }
                            });

                        }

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
     * Called from the loader thread, so the spinner change is posted to the UI thread; nothing
     * happens once the fragment is detached.
     */
    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Wires the views and attaches an adapter holding an empty list. Rows appear only when
     * onResume or onRefresh supplies data.
     */
    void init(View view) {
        txtTotalReturnItem = (TextView) view.findViewById(R.id.txt_total_return_items);
        empty_view = view.findViewById(R.id.ll_empty);
        listreturns = (ListView) view.findViewById(R.id.listview_returns);
        LinearLayout llAddReturns = (LinearLayout) view.findViewById(R.id.ll_add_returns);
        llAddReturns.setOnClickListener(this);
        adapter = new ReturnsAdapter(getContext());
        listreturns.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Pull-to-refresh handler. Unlike onResume, when offline it shows the no-internet dialog
     * instead of falling back to the cached rows.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);

            loadSupplierReturnList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }

    }

    /**
     * The add button looks up the supplier by sup_id. If that supplier is flagged offline, a toast
     * asks for it to be synced first; otherwise the add screen receives the supplier id and its
     * type id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_returns) {
            SupplierModel supplierModel=db.getSupplierDetails(sup_id);
            if(supplierModel.is_offline()){
                Toast.makeText(getActivity(),"Please sync Supplier first..!",Toast.LENGTH_SHORT).show();
            }
            else {

                Intent intent = new Intent(getActivity(), ReturnAddProductActivity.class);
                intent.putExtra("selected_sup_id", sup_id);
                intent.putExtra("selected_sup_type_id",supplierModel.getSup_type_id());
                startActivity(intent);
            }
        }

    }

    /**
     * List adapter over ReturnModel rows. It keeps a reference to the list it is given rather than
     * copying it.
     */
    private class ReturnsAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater;
        List<ReturnModel> returnsListItem;

        public ReturnsAdapter(Context context, List<ReturnModel> customerModels) {
            this.context = context;
            this.returnsListItem = customerModels;
        }

        public ReturnsAdapter(Context context) {
            this.context = context;
            this.returnsListItem = new ArrayList<>();
        }

        /**
         * Clears the previous list, then points at the new one and refreshes through the
         * fragment's adapter field, which is this same instance. The list cleared is the one the
         * fragment had already replaced, so clearing it does not empty the new data.
         */
        void addModels(List<ReturnModel> customerModels) {
            returnsListItem.clear();
            this.returnsListItem = customerModels;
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
            // Returns the index of the first element equal to the item at i. That is i itself
            // unless an earlier element compares equal to it.
            return returnsListItem.indexOf(getItem(i));
        }

        /**
         * A row layout is inflated only when no recycled view is offered. Its child views are
         * looked up once, cached in a ViewHolder stored as the view's tag, and reused on later
         * binds.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_returns, null);

                holder = new ViewHolder();
                holder.txtReturnNo = (TextView) convertView.findViewById(R.id.txt_return_number);
                holder.txtReturnDate = (TextView) convertView.findViewById(R.id.txt_return_date);
                holder.txtReturnProducts = (TextView) convertView.findViewById(R.id.txt_return_products);
                holder.txtReturnByName = (TextView) convertView.findViewById(R.id.txt_return_by_name);
                holder.llReturns=(LinearLayout)convertView.findViewById(R.id.ll_returns);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ReturnModel modelReturns = returnsListItem.get(position);
            holder.txtReturnByName.setText("By: "+modelReturns.getUser_fname());
            // The date shown is the record's add_dt, formatted by Utils.getDate, not the separate
            // returns_date.
            holder.txtReturnDate.setText(Utils.getDate(modelReturns.getAdd_dt()));
            holder.txtReturnNo.setText("Return # "+modelReturns.getReturns_id());
            List listProduct = modelReturns.getProduct_list();

            // The count is the size of the model's product list, so a return with two lines reads
            // "2  Product(s)".
            holder.txtReturnProducts.setText(listProduct.size()+"  Product(s)");


            return convertView;
        }

        private class ViewHolder {
            TextView txtReturnNo, txtReturnDate,txtReturnProducts,txtReturnByName;
LinearLayout llReturns;

        }

    }
    /**
     * Passes a single color resource id to the refresh spinner; init calls it with the theme
     * color.
     */
    public void setColorScheme(int r) {
        swipeRefreshLayout.setColorScheme(r);

    }
}
