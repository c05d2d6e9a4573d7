/*
 * Shows the collections for one record, identified by a type id and a type passed in the launching
 * intent, and lets the user open or delete each one. When online, onResume and pull-to-refresh
 * choose one of two collection endpoints by type, and setData fills the shared collectionBeanList
 * that backs the RecyclerView adapter. When offline, onResume instead loads locally stored
 * collections for the customer id and hands them to the inner list adapter. Deletion removes a row
 * by position only after the server answers with status 200, and a tap opens an update or view
 * screen depending on the row's status.
 */
package com.fenratec.salestrendz.Custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratec.salestrendz.Collections.CollectionListAdapter;
import com.fenratec.salestrendz.Collections.CollectionListModel;
import com.fenratec.salestrendz.Collections.CollectionUpdateActivity;
import com.fenratec.salestrendz.Collections.CollectionViewActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener in three roles: row callbacks from CollectionListAdapter
 * (onClick(int) for delete, onItemClick for open), pull-to-refresh, and view clicks.
 */
public class CollrctionsDetailActivity extends AppCompatActivity implements CollectionListAdapter.onClickCollection, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Intent extra keys read in init; the type extra decides which endpoint the fetch methods
     * call.
     */
    private static final String ARG_PARAM1 = "type_id";
    private static  String ARG_PARAM2 = "type";
    private DatabaseHandler db;
    private LinearLayout ll_add_collection;
    private TextView txtTotalAmount;
    private SharedPreferences mPRefs;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * List-based adapter filled from the local database on the offline path of onResume; it also
     * writes the running total into txtTotalAmount.
     */
    private listCollectionAdapter adapter;
    LinearLayout empty_view;
    String user_id;
    String comp_id;
    int org_id;
    int cust_id;
    int type_id;
    /**
     * Offline rows from the database, replaced on each offline onResume.
     */
    List<CollectionModel> collectionModels;
    /**
     * Rows from the server; this same list instance is handed to every CollectionListAdapter, so
     * the positions reported by its callbacks index this list.
     */
    List<CollectionListModel.CollectionBean> collectionBeanList;
    RecyclerView recyclerCollection;
    TextView txtPendingAmount;
    TextView txtNoData;
    String title;
    String type;
    CollectionListAdapter collectionListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up views by id; db is created
        // first, for the offline path in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collrctions_detail);
        db = DatabaseHandler.getInstance(this);

        init();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the list reloads each time the activity comes
        // back into view.
        super.onResume();

        MyApplication.getApplication().trackScreenView("Customer Collection Fragment");
        if (Utils.isOnline(CollrctionsDetailActivity.this)) {
            // Posting to the refresh layout runs the fetch after the view is laid out, so the
            // refresh indicator can be shown.
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(true);
                // type comes from the intent extra and must not be null here, since equals is
                // called on it; only "salesman" and "manager" use the second endpoint.
                if(type.equals("salesman") || type.equals("manager")) {
                    getCollectionSalesManandManager();
                }else{
                    getCollection();
                }

            });

        } else {
            swipeRefreshLayout.setRefreshing(false);
            collectionModels = new ArrayList<>();
            // Rows are chosen by the customer id read from the "id" extra; the fresh list built on
            // the line above is replaced straight away.
            collectionModels = db.getCollectionListsbyCustId(cust_id);
            // Sorts newest first: o2 is compared to o1, so the later add_dt comes first. A date
            // that doesn't match the pattern turns into an IllegalArgumentException thrown out of
            // the sort.
            Collections.sort(collectionModels, new Comparator<CollectionModel>() {
                final DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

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
        }
    }


    /**
     * Fetches the collections for type_id with the raw type string. The swipe indicator is hidden
     * and a modal progress dialog is shown instead; every response branch and onFailure dismisses
     * it. Credentials are read from preferences on each call, so the locals shadow the fields of
     * the same names.
     */
    private void getCollection() {
        swipeRefreshLayout.setRefreshing(false);
        Utils.showProgressDialog(CollrctionsDetailActivity.this, "");
        // With no stored token the header is just "Bearer " followed by an empty string.
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        Call<ResponseBody> call = apiService.getCollectionData(token, comp_id, String.valueOf(org_id), user_id,String.valueOf(type_id),type);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String url = call.request().url().toString();
                // Only status 200 updates the list; any other code just logs the error body, and
                // the current rows stay on screen.
                if (response.code() == 200) {
                    String jsonData = null;
                    try {
                        Utils.dismissProgressDialog();
                        jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        System.out.println(response.body().toString());

                        // The body is first parsed with JSONObject, which rejects malformed JSON
                        // before Gson maps it; a JSONException or IOException is printed and
                        // setData is not called.
                        CollectionListModel collectionListModel = new Gson().fromJson(Jobject.toString(), CollectionListModel.class);
                        setData(collectionListModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    String jsonData = null;
                    try {
                        jsonData = response.errorBody().string();
                        Log.d("err", jsonData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });
    }

    /**
     * Title-cases each run of letters: the first letter becomes upper case and the rest lower
     * case. The pattern is case-insensitive, so upper-case runs match too, and characters that are
     * not letters are copied unchanged. For example, "sales MANAGER" becomes "Sales Manager" and
     * "manager" becomes "Manager".
     */
    private String capitalize(String line)
    {
        StringBuffer result = new StringBuffer();
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(line);
        while(m.find())
            m.appendReplacement(result, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        return(m.appendTail(result).toString());
    }


    /**
     * Same flow as getCollection, but it calls the salesman endpoint and sends the type
     * title-cased.
     */
    private void getCollectionSalesManandManager() {
        swipeRefreshLayout.setRefreshing(false);
        Utils.showProgressDialog(CollrctionsDetailActivity.this, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // "salesman" is sent as "Salesman"; the other endpoint receives type unchanged.
        String string = capitalize(type);
        Call<ResponseBody> call = apiService.getCollectionDataSalesMan(token, comp_id, String.valueOf(org_id), user_id,String.valueOf(type_id),string);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String url = call.request().url().toString();
                if (response.code() == 200) {
                    String jsonData = null;
                    try {
                        Utils.dismissProgressDialog();
                        jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        System.out.println(response.body().toString());

                        CollectionListModel collectionListModel = new Gson().fromJson(Jobject.toString(), CollectionListModel.class);
                        setData(collectionListModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    String jsonData = null;
                    try {
                        jsonData = response.errorBody().string();
                        Log.d("err", jsonData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });
    }
    /**
     * Deletes one collection on the server; position is captured so the matching row can be
     * dropped from collectionBeanList once the server confirms.
     */
    private void deleteCollection(String collectionId, int position) {
        swipeRefreshLayout.setRefreshing(false);
        Utils.showProgressDialog(CollrctionsDetailActivity.this, "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService =
                RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        Call<ResponseBody> call = apiService.deleteCollection(token, comp_id, String.valueOf(org_id), user_id,collectionId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String url = call.request().url().toString();
                if (response.code() == 200) {
                    String jsonData = null;
                    try {
                        Utils.dismissProgressDialog();
                        jsonData = response.body().string();
                        JSONObject Jobject = new JSONObject(jsonData);
                        // A 200 body without a "message" key throws a JSONException here, so the
                        // row is not removed and no toast appears.
                        String message = Jobject.getString("message");
                        Toast.makeText(CollrctionsDetailActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                        // The local row is removed only after the server confirms, and the adapter
                        // is then told the whole data set changed.
                        collectionBeanList.remove(position);
                        collectionListAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-200 status the error body is read but not shown, so nothing tells
                    // the user the delete failed.
                    Utils.dismissProgressDialog();
                    String jsonData = null;
                    try {
                        jsonData = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });
    }
    /**
     * Replaces the rows with the server's list, sorts them, builds a new adapter over the shared
     * list and shows the pending total. The response must contain a collection list, because its
     * size is read before anything else.
     */
    private void setData(CollectionListModel collectionListModel) {
        // Clearing first keeps repeated refreshes from adding the same rows twice.
        collectionBeanList.clear();

        if (collectionListModel.getCollection().size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
        collectionBeanList.addAll(collectionListModel.getCollection());
        // Ids are compared by numeric value, so 9 sorts before 10, and 20 before 100.
        Collections.sort(collectionBeanList, new Comparator<CollectionListModel.CollectionBean>() {
            @Override
            public int compare(CollectionListModel.CollectionBean o1, CollectionListModel.CollectionBean o2) {
                // Each id is turned into a string and parsed as a long, so this works whatever
                // numeric type the getter returns; an id whose string form is not a number throws
                // NumberFormatException.
                String i = String.valueOf(o1.getCollection_id());
                String j = String.valueOf(o2.getCollection_id());
                return Long.compare(Long.parseLong(i), Long.parseLong(j));
            }
        });
        // The activity is passed both as context and as the click callback, and the adapter gets
        // the same list instance that onClick(int) and onItemClick index.
        collectionListAdapter = new CollectionListAdapter(this,this, collectionBeanList, mPRefs);
        recyclerCollection.setAdapter(collectionListAdapter);
        txtPendingAmount.setText(Utils.getFormattedCurrencyString(mPRefs, collectionListModel.getTotal_pending_amount()));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if(Build.VERSION.SDK_INT >29){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }

    }
    /**
     * Reads the intent extras, binds the views and loads stored ids; it must run before onResume,
     * which uses mPRefs, type and swipeRefreshLayout.
     */
    void init() {
        // A missing int extra becomes 0, and a missing type or title string becomes null.
        type_id = getIntent().getIntExtra(ARG_PARAM1,0);
        type = getIntent().getStringExtra(ARG_PARAM2);
        title = getIntent().getStringExtra("title");

        txtPendingAmount = findViewById(R.id.txtPendingAmount);
        txtNoData = findViewById(R.id.txtNoData);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        TextView txt_title = findViewById(R.id.txt_title);
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        txt_subtitle.setText(R.string.collection);
        // With a title of "Order" and type_id 12, the header reads "Order #12".
        txt_title.setText(title+" #"+type_id);
        // Created once here, so setData and the adapters always share this instance.
        collectionBeanList = new ArrayList<>();
        txtTotalAmount = findViewById(R.id.txt_collection_total_payment);
        empty_view = findViewById(R.id.ll_empty);
        ll_add_collection = findViewById(R.id.ll_add_collection);
        ll_add_collection.setOnClickListener(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        cust_id = getIntent().getIntExtra("id", 0);

        adapter = new listCollectionAdapter(this);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerCollection = findViewById(R.id.recyclerCollection);
        recyclerCollection.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    /**
     * A pull-to-refresh uses the same endpoint as onResume for the current type.
     */
    @Override
    public void onRefresh() {
        if (Utils.isOnline(CollrctionsDetailActivity.this)) {
            // Unlike onResume, an offline refresh shows the no-internet dialog and does not fall
            // back to the local database.
            swipeRefreshLayout.setRefreshing(true);
            if(type.equals("salesman") || type.equals("manager")) {
                getCollectionSalesManandManager();
            }else{
                getCollection();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(CollrctionsDetailActivity.this);

        }
    }

    @Override
    public void onClick(final int position) {

        if (Utils.isOnline(CollrctionsDetailActivity.this)) {
             // Nothing is removed locally here; the row disappears only in deleteCollection's 200
             // branch.
             deleteCollection(String.valueOf(collectionBeanList.get(position).getCollection_id()),position);
        } else {
            Utils.noInternetDialog(CollrctionsDetailActivity.this);

        }

    }

    @Override
    public void onItemClick(int position) {
        // A row whose status is exactly "collected" opens the update screen, and every other
        // status opens the read-only view screen. getCollection_status must not return null, since
        // equals is called on it.
        if (collectionBeanList.get(position).getCollection_status().equals("collected")) {
            Intent in = new Intent(this, CollectionUpdateActivity.class);
            in.putExtra("collectionId", collectionBeanList.get(position).getCollection_id());
            // type_id is read as an int but is passed on as a String extra.
            in.putExtra("type_id", String.valueOf(type_id));
            in.putExtra("type",type);
            startActivity(in);
        } else {
            Intent in = new Intent(this, CollectionViewActivity.class);
            in.putExtra("collectionId", collectionBeanList.get(position).getCollection_id());
            in.putExtra("type_id", String.valueOf(type_id));
            in.putExtra("type",type);
            startActivity(in);

        }
    }

    /**
     * BaseAdapter over locally stored CollectionModel rows, built in init and filled through
     * addModels.
     */
    class listCollectionAdapter extends BaseAdapter {
        List<CollectionModel> collectionModels;
        private LayoutInflater inflater;
        Context context;

        public listCollectionAdapter(Context context) {
            this.context = context;
            collectionModels = new ArrayList<>();

        }

        /**
         * Clears the current list and then takes c by reference, so later changes to c show up
         * here. The adapter field it notifies is this same instance, set in init.
         */
        void addModels(List<CollectionModel> c) {
            collectionModels.clear();
            collectionModels = c;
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
            // indexOf returns the first element equal to the item, so the id matches position
            // unless an earlier element is equal to it.
            return collectionModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;

            // View holder pattern: lookups happen only when a row is first inflated, and recycled
            // rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = vi.inflate(R.layout.row_collection, null);
                holder = new ViewHolder();
                holder.txtReceiptNo = convertView.findViewById(R.id.txt_receipt_no);
                holder.txtReceiptAmount = convertView.findViewById(R.id.txt_receipt_amount);
                holder.txtReceiptDate = convertView.findViewById(R.id.txt_receipt_date);
                holder.txtReceiptName = convertView.findViewById(R.id.txt_receipt_name);
                holder.llRowCollection = convertView.findViewById(R.id.ll_row_collection);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All four text fields are set on every call, so recycled rows never keep text from a
            // previous item.
            CollectionModel collectionModel = (CollectionModel) getItem(position);

            holder.txtReceiptNo.setText("Receipt No:" + collectionModel.getColl_id());
            holder.txtReceiptAmount.setText((Utils.getFormattedCurrencyString(mPRefs, collectionModel.getColl_amount())));
            holder.txtReceiptDate.setText(Utils.getDate(collectionModel.getAdd_dt()));
            holder.txtReceiptName.setText("By: " + collectionModel.getUser_fname());

            // The total is summed over every row on each getView call and written to the
            // activity's txtTotalAmount. With amounts 100 and 250 it shows "Total Payment(s):
            // ₹350".
            int totalPayment = 0;
            for (int j = 0; j < collectionModels.size(); j++) {
                totalPayment = totalPayment + collectionModels.get(j).getColl_amount();
            }
            txtTotalAmount.setText("Total Payment(s): " + "\u20B9" + totalPayment);
            return convertView;
        }

        private class ViewHolder {
            TextView txtReceiptNo, txtReceiptAmount, txtReceiptDate, txtReceiptName;
            LinearLayout llRowCollection;
        }

        /**
         * Passes the colour straight to the activity's swipe refresh layout.
         */
        public void setColorScheme(int resourceId) {
            swipeRefreshLayout.setColorScheme(resourceId);
        }
    }
}
