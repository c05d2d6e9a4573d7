/*
 * Shows the collections recorded against one supplier, read from the local database and refreshed
 * from the server. On each resume the user, company, organisation and supplier ids are reloaded.
 * When online, a background thread fetches the supplier's collections and writes each one, with
 * its linked orders, into the database. The list is then reread on the UI thread, sorted newest
 * first and handed to the adapter. Offline, the same read and sort run at once, and the adapter
 * also keeps the total payment label equal to the sum of all rows.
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

import com.fenratec.salestrendz.CollectionAddActivity;
import com.fenratec.salestrendz.CollectionDetailActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CollectionModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh and click listener; the views it touches are looked up in init,
 * which onCreateView runs before any resume.
 */
public class SupplierCollectionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ListView listCollection;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_add_collection;
    private TextView txtTotalAmount;
    View empty_view;
    /**
     * Taken in onCreateView and used both on the UI thread and inside the background load thread.
     */
    private DatabaseHandler db;

    /**
     * sup_id comes from the hosting activity's "id" extra (0 when absent); all four ids are reread
     * on every resume and sent in the request query.
     */
    int sup_id, org_id;
    String comp_id, user_id;

    private SharedPreferences mPRefs;
    private listCollectionAdapter adapter;
    /**
     * The last list read from the database; addModels keeps this same list object rather than
     * copying it.
     */
    List<CollectionModel> collectionModels;
    public SupplierCollectionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_supplier_collection, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Collection Fragment");

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // The supplier id is read from the activity's intent, so every fragment in that activity
        // shows the same supplier.
        sup_id  = getActivity().getIntent().getIntExtra("id", 0);

        // A new, empty adapter is installed on every resume, so the list stays blank until the
        // online load or the offline read below fills it.
        adapter = new listCollectionAdapter(getContext());
        listCollection.setAdapter(adapter);


        if (Utils.isOnline(getActivity())) {
            // Posting defers showing the spinner and starting the load until the view's message
            // queue runs, after the view is attached.
            swipeRefreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            loadSupplierCollectionList();
                        }
                    }
            );
        } else {
            swipeRefreshLayout.setRefreshing(false);
            collectionModels = new ArrayList<>();
            // The empty ArrayList above is discarded at once; only the database result is kept.
            collectionModels = db.getCollectionListsbySupId(sup_id);
            // Sorting by add_dt with o2 before o1 puts the newest first: of two rows an hour
            // apart, the later one is shown on top. An add_dt not in yyyy-MM-dd HH:mm:ss makes the
            // comparator throw IllegalArgumentException out of the sort.
            Collections.sort(collectionModels, new Comparator<CollectionModel>() {
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                @Override
                public int compare(CollectionModel o1, CollectionModel o2) {
                    try {
                        return f.parse(o2.getAdd_dt()).compareTo(f.parse(o1.getAdd_dt()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            adapter.addModels(collectionModels);
            listCollection.setEmptyView(empty_view);
        }




        // Set again on every resume, replacing the earlier listener.
        listCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's sorted list, so it picks the row shown on
                // screen.
                CollectionModel collectionModelObj = (CollectionModel) adapter.getItem(position);
                Intent collection_detail_intent = new Intent(getContext(), CollectionDetailActivity.class);
                collection_detail_intent.putExtra("coll_id", collectionModelObj.getColl_id());
                startActivity(collection_detail_intent);
            }
        });
    }

    void init(View view){
        txtTotalAmount = (TextView) view.findViewById(R.id.txt_collection_total_payment);
        listCollection = (ListView)view.findViewById(R.id.listview_collection);

        ll_add_collection = (LinearLayout) view.findViewById(R.id.ll_add_collection);
        ll_add_collection.setOnClickListener(this);

        empty_view = view.findViewById(R.id.ll_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Network and database work runs on a new thread; all view updates are posted back to the UI
     * thread at the end.
     */
    void loadSupplierCollectionList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = WebAccess.executeGetRequest("supplier/collection/lists?sup_id=" + sup_id + "&logged_in_userid="+user_id+ "&comp_id="+comp_id+"&org_id="+org_id, mPRefs.getString("TOKEN", ""));

                // Stays false only when there is no response or the JSON cannot be read, and only
                // then is the failure toast shown.
                boolean loaded = false;
                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // When success is false nothing is written, but loaded is still set to
                        // true, so no toast appears and the cached rows are shown.
                        if(json.getBoolean("success")) {
                            JSONObject polygon = json.getJSONObject("response");
                            JSONArray collection_result_arr = polygon.getJSONArray("result");
                            for (int i = 0; i < collection_result_arr.length(); i++) {
                                JSONObject collectionObj = collection_result_arr.getJSONObject(i);
                                // One database row is written per sup_collection_info entry, so a
                                // result holding two info entries calls addCollection twice with
                                // the same coll_id.
                                JSONArray sup_collection_info_arr = collectionObj.getJSONArray("sup_collection_info");
                                for(int j = 0; j < sup_collection_info_arr.length(); j++) {
                                    JSONObject sup_collection_info_obj = sup_collection_info_arr.getJSONObject(j);
                                    JSONArray ord_ids_of_sup_collection_arr = sup_collection_info_obj.optJSONArray("ord_ids_of_sup_collection");
                                    // Mixes fields of the outer result (coll_id, sup_id, dates,
                                    // coordinates) with fields of the inner info entry, adds fixed
                                    // values (0, "", "supplier", false), and takes the visit
                                    // fields from preferences. optString yields "" for a missing
                                    // key, while getString or getInt throws.
                                    long id = db.addCollection(collectionObj.getInt("coll_id"), sup_collection_info_obj.getString("coll_reciept_no"),  sup_collection_info_obj.getInt("coll_amount"), 0, "", collectionObj.getInt("sup_id"), sup_collection_info_obj.getString("sup_name"), "supplier", collectionObj.getString("add_dt"), collectionObj.getString("coll_latitude"),
                                            collectionObj.getString("coll_longitude"), collectionObj.optString("latitude"), collectionObj.optString("longitude"), sup_collection_info_obj.getString("coll_date"), sup_collection_info_obj.getInt("payment_mode_type_id"), sup_collection_info_obj.getString("payment_mode_type_name"), sup_collection_info_obj.getString("coll_payment_text"),
                                            sup_collection_info_obj.optString("status"), sup_collection_info_obj.getInt("add_by"), sup_collection_info_obj.getString("user_fname"), sup_collection_info_obj.getString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id",""),  mPRefs.getString("Visit_in_Time",""), mPRefs.getString("Visit_in_Type", ""), collectionObj.optString("add_dt"));
                                    // The order list is optional in the response
                                    if (id != -1 && ord_ids_of_sup_collection_arr != null){
                                        // Order links are written only when addCollection did not
                                        // return -1.
                                        for(int k = 0; k < ord_ids_of_sup_collection_arr.length(); k++){
                                            JSONObject ord_id_obj = ord_ids_of_sup_collection_arr.getJSONObject(k);
                                            db.addCollectionOrder(ord_id_obj.getInt("coll_ord_list_id"), ord_id_obj.getInt("coll_id"), ord_id_obj.getInt("ord_id"));
                                        }
                                    }
                                }
                            }
                        }
                        loaded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final boolean failed = !loaded;
                        // If the fragment is detached, getActivity() is null and the UI update is
                        // skipped.
                        if(getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    if (failed) {
                                        Toast.makeText(listCollection.getContext(), "Unable to load collections", Toast.LENGTH_SHORT).show();
                                    }

                                    // Runs whether or not the load succeeded, so after a failed
                                    // request the list still shows what the database already
                                    // holds.
                                    collectionModels = new ArrayList<>();
                                    collectionModels = db.getCollectionListsbySupId(sup_id);
                                    Collections.sort(collectionModels, new Comparator<CollectionModel>() {
                                        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        @Override
                                        public int compare(CollectionModel o1, CollectionModel o2) {
                                            try {
                                                return f.parse(o2.getAdd_dt()).compareTo(f.parse(o1.getAdd_dt()));
                                            } catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });
                                    adapter.addModels(collectionModels);
                                    adapter.notifyDataSetChanged();
                                    listCollection.setEmptyView(empty_view);
                                }
                            });
                        }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == ll_add_collection.getId()){
            // A supplier still marked offline locally cannot take a new collection, so only a
            // toast is shown.
            if(db.getSupplierDetails(sup_id).is_offline()){
                Toast.makeText(getActivity(), "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
            } else {
                Intent add_payment_intent = new Intent(getActivity(), CollectionAddActivity.class);
                add_payment_intent.putExtra("selected_sup_id", sup_id);
                // The add screen receives the supplier id under "selected_sup_id".
                startActivity(add_payment_intent);
            }
        }
    }

    /**
     * Pull-to-refresh entry point: reloads when online, otherwise stops the spinner and shows the
     * no-internet dialog.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSupplierCollectionList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Passes the single color resource to the refresh spinner.
     */
    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }

    /**
     * Backs the list view; the fragment fills it through addModels.
     */
    class listCollectionAdapter extends BaseAdapter {
        List<CollectionModel> collectionModels;
        Context context;
        private LayoutInflater inflater;


        public listCollectionAdapter(Context ctx) {
            context = ctx;
            collectionModels = new ArrayList<>();
        }

        /**
         * Clears the list it held, then keeps models by reference, and notifies through the
         * fragment's adapter field, which is this adapter since onResume installed it.
         */
        void addModels(List<CollectionModel> models){
            collectionModels.clear();
            collectionModels = models;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return collectionModels.size();
        }

        @Override
        public Object getItem(int position) {
            return collectionModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item, which is the position
            // itself unless an earlier element is equal.
            return collectionModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // inflate the layout
            if (convertView == null) {
                // Inflates only when there is no recycled row; recycled rows reuse the holder
                // stored in their tag.
                convertView = inflater.inflate(R.layout.row_collection, null);
                holder = new ViewHolder();
                holder.txtReceiptNo = (TextView) convertView.findViewById(R.id.txt_receipt_no);
                holder.txtReceiptAmount = (TextView) convertView.findViewById(R.id.txt_receipt_amount);
                holder.txtReceiptDate = (TextView) convertView.findViewById(R.id.txt_receipt_date);
                holder.txtReceiptName = (TextView) convertView.findViewById(R.id.txt_receipt_name);
                holder.llRowCollection = (LinearLayout) convertView.findViewById(R.id.ll_row_collection);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CollectionModel model = (CollectionModel) getItem(position);
            // The "Receipt No:" label shows the collection id.
            holder.txtReceiptNo.setText("Receipt No:" + model.getColl_id());
            holder.txtReceiptAmount.setText(Utils.getFormattedCurrencyString(mPRefs, model.getColl_amount()));
            holder.txtReceiptDate.setText(Utils.getDate(model.getAdd_dt()));
            holder.txtReceiptName.setText("By: " + model.getUser_fname());

            // Sums coll_amount over the whole list on every row bind, as an int, e.g. amounts 100
            // and 250 give a total of 350.
            int total_supplier_collection = 0;
            for(int i = 0; i < collectionModels.size(); i++){
                total_supplier_collection += collectionModels.get(i).getColl_amount();
            }
            // The total label lives outside the list, so it is only updated once at least one row
            // is bound.
            txtTotalAmount.setText("Total Payment(s): " + Utils.getFormattedCurrencyString(mPRefs, total_supplier_collection));
            return convertView;
        }

        /**
         * Caches a row's views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            TextView txtReceiptNo;
            TextView txtReceiptAmount;
            TextView txtReceiptDate;
            TextView txtReceiptName;

            LinearLayout llRowCollection;
        }
    }
}
