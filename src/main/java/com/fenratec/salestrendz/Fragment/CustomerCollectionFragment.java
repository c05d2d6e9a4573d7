/*
 * Shows a customer's or supplier's payment collections, choosing between a server list and a local
 * database list by connectivity. When online, onResume calls the REST API through Retrofit, maps
 * the JSON into CollectionListModel with Gson, and shows it in the RecyclerView, whose row adapter
 * calls back here to delete or open a row. When offline, rows are read from DatabaseHandler by
 * customer or supplier id, sorted newest first and shown in the ListView through the inner
 * BaseAdapter. Pull-to-refresh downloads customer collections on a background thread, stores them
 * and their order links in the database, and reloads the ListView data from there. Shared
 * preferences supply the token and the user, company and organisation ids for each request.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenratec.salestrendz.CollectionAddActivity;
import com.fenratec.salestrendz.Collections.CollectionListAdapter;
import com.fenratec.salestrendz.Collections.CollectionListModel;
import com.fenratec.salestrendz.Collections.CollectionUpdateActivity;
import com.fenratec.salestrendz.Collections.CollectionViewActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own swipe-refresh listener, click listener for the add button, and delete/open
 * callback target for CollectionListAdapter. init, called from onCreateView, must run before any
 * of these fire, because they use the views and preferences it assigns.
 */
public class CustomerCollectionFragment extends Fragment implements CollectionListAdapter.onClickCollection, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Inner ListView adapter for database rows; it is created once in init, and addModels notifies
     * through this field.
     */
    private listCollectionAdapter adapter;
    /**
     * Latest rows read from the local database, newest first; replaced wholesale on each offline
     * load or refresh.
     */
    List<CollectionModel> collectionModels;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txtNoData, txtPendingAmount;
    private SharedPreferences mPRefs;
    String user_id, comp_id;
    int org_id;
    /**
     * Id taken from the hosting activity's intent extra "id", 0 when absent; used for local
     * queries and passed to the add screen.
     */
    int cust_id;
    LinearLayout empty_view;
    private LinearLayout ll_add_collection;
    RecyclerView recyclerCollection;
    ListView listCollection;
    /**
     * Bundle keys written by newInstance; ARG_PARAM2 holds the same text, "type", that init also
     * reads directly.
     */
    private static final String ARG_PARAM1 = "type_id";
    private static String ARG_PARAM2 = "type";
    /**
     * type_id is the int argument in string form; type decides supplier versus customer lookups
     * and is passed to the API and the detail screens.
     */
    String type_id, type;
    CollectionListAdapter collectionListAdapter;
    /**
     * Server rows behind collectionListAdapter; positions reported by that adapter index into this
     * list.
     */
    List<CollectionListModel.CollectionBean> collectionBeanList;
    private TextView txtTotalAmount;
    private DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_collection, container, false);
        // The database handle must exist before init and onResume read from it.
        db = DatabaseHandler.getInstance(getActivity());
        init(view);
        return view;
    }

    /**
     * Stores the id and type in the arguments so init can read them back; init expects these
     * arguments to be present.
     */
    public static CustomerCollectionFragment newInstance(int id, String type) {
        CustomerCollectionFragment fragment = new CustomerCollectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Collection Fragment");
        // The two paths fill different views: the server list goes to the RecyclerView, the
        // database list to the ListView.
        if (Utils.isOnline(getActivity())) {
            // The locally stored rows are shown only while offline.
            listCollection.setAdapter(null);
            // Posting runs the load on the UI thread after the current layout pass; getCollection
            // then clears the spinner again in favour of a progress dialog.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getCollection();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            collectionModels = new ArrayList<>();
            // A type equal to "supplier" in any letter case selects the supplier query; any other
            // value, including null, reads customer rows for cust_id. The empty list created just
            // above is replaced at once.
            collectionModels = "supplier".equalsIgnoreCase(type) ? db.getCollectionListsbySupId(cust_id) : db.getCollectionListsbyCustId(cust_id);
            // Sorts newest first by parsing add_dt; because o2 is compared against o1, the later
            // timestamp comes first. An add_dt that does not match the pattern turns the
            // ParseException into an IllegalArgumentException that escapes Collections.sort.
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
            // Attaching the adapter before addModels lets its notifyDataSetChanged redraw the
            // ListView immediately.
            listCollection.setAdapter(adapter);
            adapter.addModels(collectionModels);
        }
    }

    /**
     * Fetches the collection list for type_id and type and hands a parsed model to setData; views
     * are touched from Retrofit's callbacks, which Android delivers on the main thread.
     */
    private void getCollection() {
        // The spinner started in onResume is cleared here and replaced with a modal progress
        // dialog that each callback branch dismisses.
        swipeRefreshLayout.setRefreshing(false);
        Utils.showProgressDialog(getContext(), "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userId = mPRefs.getString("USER_ID", "");
        // The organisation id is stored as an int, so with no saved value it is sent as the string
        // "0".
        Call<ResponseBody> call = apiService.getCollectionData(token, mPRefs.getString("COMPANY_ID", ""), String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0)), userId, type_id, type);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                String url = call.request().url().toString();
                // Only status 200 counts as success; any other code dismisses the dialog and logs
                // the error body.
                if (response.code() == 200) {
                    try {
                        // Dismissing first means the dialog closes even if reading or parsing
                        // below throws.
                        Utils.dismissProgressDialog();
                        String res = response.body().string();
                        // The body is parsed as a JSONObject first, so a body that is not a JSON
                        // object raises JSONException and nothing is shown; the re-serialised text
                        // is then mapped by Gson.
                        JSONObject jsonObject = new JSONObject(res);
                        System.out.println(response.body().toString());
                        CollectionListModel collectionListModel = new Gson().fromJson(jsonObject.toString(), CollectionListModel.class);
                        // A null model leaves the current list untouched.
                        if (collectionListModel != null) {
                            setData(collectionListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    try {
                        String error = response.errorBody().string();
                        Log.d("res", "" + error);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                // The toast needs an attached activity; once the fragment is detached, only the
                // dialog is closed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load collections", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Deletes one collection on the server by id and, on status 200, removes the row at the given
     * position from collectionBeanList so the RecyclerView updates without a reload.
     */
    private void deleteCollection(String CollectionId, int position) {
        swipeRefreshLayout.setRefreshing(false);
        Utils.showProgressDialog(getContext(), "");
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userId = mPRefs.getString("USER_ID", "");
        Call<ResponseBody> call = apiService.deleteCollection(token, mPRefs.getString("COMPANY_ID", ""), String.valueOf(mPRefs.getInt("ORGANISATION_ID", 0)), userId, CollectionId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d("url", call.request().url().toString());
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        // The response must carry a "message" string; without it, JSONException
                        // skips the local removal and the row stays on screen.
                        String message = jsonObject.getString("message");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                        }
                        // Removal uses the index captured at click time, then notifyDataSetChanged
                        // redraws every row.
                        collectionBeanList.remove(position);
                        collectionListAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies only close the dialog; the error body is read but not shown.
                    Utils.dismissProgressDialog();
                    try {
                        String error = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to delete collection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Rebuilds the RecyclerView from a server model: clears and refills collectionBeanList, sorts
     * it, and installs a new adapter each time with this fragment as its click target.
     */
    private void setData(CollectionListModel collectionListModel) {
        collectionBeanList.clear();
        // The no-data text appears only for a collection that is present but empty; a null
        // collection keeps it hidden and leaves the list empty.
        if (collectionListModel.getCollection() != null && collectionListModel.getCollection().size() == 0) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
        if (collectionListModel.getCollection() != null)
            collectionBeanList.addAll(collectionListModel.getCollection());
        // Sorts descending on the string form of getTime(), so ordering is by characters, not
        // numeric value: with times 9 and 10, "9" is greater than "10" and comes first.
        Collections.sort(collectionBeanList, (o1, o2) -> {
            return String.valueOf(o2.getTime()).compareTo(String.valueOf(o1.getTime()));
        });
        collectionListAdapter = new CollectionListAdapter(this, getContext(), collectionBeanList, mPRefs);
        recyclerCollection.setAdapter(collectionListAdapter);
        // The pending total comes from the server model and is formatted with the currency
        // settings held in preferences.
        txtPendingAmount.setText(Utils.getFormattedCurrencyString(mPRefs, collectionListModel.getTotal_pending_amount()));
    }

    /**
     * Binds views and reads the arguments, the preferences and the activity intent; every field
     * used by onResume and the listeners is set here.
     */
    void init(View view) {
        txtPendingAmount = (TextView) view.findViewById(R.id.txtPendingAmount);
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        // A missing int argument reads as 0, giving type_id "0".
        type_id = String.valueOf(getArguments().getInt(ARG_PARAM1));
        // String.valueOf turns a missing type into the text "null"; the assignment at the end of
        // init overwrites this with the raw argument.
        type = String.valueOf(getArguments().getString(ARG_PARAM2));
        collectionBeanList = new ArrayList<>();
        txtTotalAmount = (TextView) view.findViewById(R.id.txt_collection_total_payment);
        empty_view = (LinearLayout) view.findViewById(R.id.ll_empty);
        ll_add_collection = (LinearLayout) view.findViewById(R.id.ll_add_collection);
        ll_add_collection.setOnClickListener(this);
        // Preferences must be loaded before the id fields below and before any request reads the
        // token.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        cust_id = getActivity().getIntent().getIntExtra("id", 0);
        // The adapter starts with an empty list, so the ListView shows nothing until addModels is
        // called.
        adapter = new listCollectionAdapter(getContext());
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Must follow the findViewById just above, because setColorScheme uses the
        // swipeRefreshLayout field.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerCollection = (RecyclerView) view.findViewById(R.id.recyclerCollection);
        recyclerCollection.setLayoutManager(new LinearLayoutManager(getContext()));
        listCollection = (ListView) view.findViewById(R.id.listview_collection);
        type_id = String.valueOf(getArguments().getInt(ARG_PARAM1));
        // Reads ARG_PARAM2's key directly and keeps null as null, which the equalsIgnoreCase
        // checks treat as customer.
        type = getArguments().getString("type");

    }

    // Downloads the customer's collections into the local database, then reloads the list from it
    void loadCustomerCollectionList() {

        // Runs the blocking WebAccess call off the main thread; only the database reload is sent
        // back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ids come from fields cached in init, so preference changes made after init
                // are not seen here.
                String url = "customer/collection/lists?cust_id=" + cust_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&org_id=" + org_id;
                String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
                // A null response skips parsing and only stops the spinner at the end.
                if (response != null) {

                    JSONObject jsonObject = null;
                    try {

                        jsonObject = new JSONObject(response);
                        // Rows are stored only when "success" is true; otherwise the database is
                        // left as it is, but the list is still reloaded from it.
                        if (jsonObject.getBoolean("success")) {
                            // Each result entry is one collection header whose
                            // cust_collection_info array holds detail objects; the stored fields
                            // come from both levels.
                            JSONArray jArrayResult = jsonObject.getJSONObject("response").getJSONArray("result");
                            for (int i = 0; i < jArrayResult.length(); i++) {
                                JSONObject jcustomer = jArrayResult.getJSONObject(i);
                                JSONArray jarray = jcustomer.getJSONArray("cust_collection_info");
                                for (int j = 0; j < jarray.length(); j++) {

                                    JSONObject jobject = jarray.getJSONObject(j);
                                    // optJSONArray yields null when the key is absent, which the
                                    // order-link step below checks.
                                    JSONArray jocollection_ids = jobject.optJSONArray("ord_ids_of_cust_collection");

                                    // The literal 0, empty string, "customer" and false arguments
                                    // are the same for every row, and the current Visit_in_*
                                    // preference values are stored alongside. Fields read with
                                    // optString become empty strings when absent, while a missing
                                    // getString or getInt field aborts the whole parse.
                                    long colectionid = db.addCollection(jcustomer.getInt("coll_id"), jobject.getString("coll_reciept_no"),
                                            jobject.getInt("coll_amount"),
                                            jcustomer.getInt("cust_id"),
                                            jobject.getString("cust_name"),
                                            0,
                                            "",
                                            "customer",
                                            jcustomer.getString("add_dt"),
                                            jcustomer.getString("coll_latitude"),
                                            jcustomer.getString("coll_longitude"),
                                            jcustomer.optString("latitude"),
                                            jcustomer.optString("longitude"),
                                            jobject.getString("coll_date"),
                                            jobject.getInt("payment_mode_type_id"),
                                            jobject.getString("payment_mode_type_name"),
                                            jobject.getString("coll_payment_text"),
                                            jobject.optString("status"),
                                            jobject.getInt("add_by"),
                                            jobject.getString("user_fname"),
                                            jobject.getString("user_profile_pic"),
                                            org_id,
                                            false,
                                            mPRefs.getString("Visit_in_id", ""),
                                            mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""),
                                            jobject.optString("act_time"));
                                    // Order links are written only when addCollection returned an
                                    // id other than -1 and the entry carried order ids.
                                    if (colectionid != -1 && jocollection_ids != null) {
                                        for (int k = 0; k < jocollection_ids.length(); k++) {
                                            JSONObject collection_id = jocollection_ids.getJSONObject(k);
                                            db.addCollectionOrder(collection_id.getInt("coll_ord_list_id"), collection_id.getInt("coll_id"), collection_id.getInt("ord_id"));
                                        }
                                    }

                                }

                            }

                        }
                        // Skipped if the fragment has lost its activity meanwhile; the rows stay
                        // stored for the next load.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    collectionModels = new ArrayList<>();
                                    collectionModels = "supplier".equalsIgnoreCase(type) ? db.getCollectionListsbySupId(cust_id) : db.getCollectionListsbyCustId(cust_id);
                                    // Same newest-first add_dt ordering as the offline path in
                                    // onResume, with the same exception on an unparseable date.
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
                                    // addModels already notifies; the second notify only redraws
                                    // again.
                                    adapter.addModels(collectionModels);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A malformed or incomplete payload stops processing at that point; rows
                        // stored before it remain in the database, and the list is not reloaded.
                        e.printStackTrace();
                    }
                }
                // Reached after both the normal and the JSONException paths; it is posted because
                // the view may only be changed on the UI thread.
                swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        // A customer still marked offline in the local database must be synced before a collection
        // can be added for it.
        if (v.getId() == R.id.ll_add_collection) {
            if (db.getCustomerDetails(cust_id).is_offline()) {
                Toast.makeText(getActivity(), "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), CollectionAddActivity.class);
                intent.putExtra("selected_cust_id", cust_id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the database download rather than getCollection, so it
        // updates the ListView adapter's data.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadCustomerCollectionList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Delete callback from CollectionListAdapter; position indexes collectionBeanList, and
     * deletion is attempted only with a connection.
     */
    @Override
    public void onClick(int position) {
        if (Utils.isOnline(getContext())) {
            deleteCollection(String.valueOf(collectionBeanList.get(position).getCollection_id()), position);
        } else {
            Utils.noInternetDialog(getContext());
        }
    }

    /**
     * Only an exact, case-sensitive "collected" status opens the update screen; every other status
     * opens the view screen. Both screens receive the same three extras.
     */
    @Override
    public void onItemClick(int position) {
        if (collectionBeanList.get(position).getCollection_status().equals("collected")) {
            Intent intent = new Intent(getActivity(), CollectionUpdateActivity.class);
            intent.putExtra("collectionId", collectionBeanList.get(position).getCollection_id());
            intent.putExtra("type_id", type_id);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CollectionViewActivity.class);
            intent.putExtra("collectionId", collectionBeanList.get(position).getCollection_id());
            intent.putExtra("type_id", type_id);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * Delegates to SwipeRefreshLayout and requires swipeRefreshLayout to be set, which init does
     * just before calling it.
     */
    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }

    /**
     * Adapter for the offline ListView of CollectionModel rows; it also writes the grand total
     * into the fragment's txtTotalAmount.
     */
    class listCollectionAdapter extends BaseAdapter {
        Context context;
        List<CollectionModel> collectionModels;
        private LayoutInflater inflater = null;

        public listCollectionAdapter(Context context) {
            this.context = context;
            this.collectionModels = new ArrayList<>();
        }

        /**
         * Clears the list it held, then adopts the given list object itself, so later changes to
         * that list show through; it notifies via the fragment's adapter field, which is this same
         * instance.
         */
        void addModels(List<CollectionModel> collectionModels) {
            this.collectionModels.clear();
            this.collectionModels = collectionModels;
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
            // Returns the first index holding an equal model, which matches position unless an
            // earlier entry is equal to it.
            return collectionModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated once and their views cached in a ViewHolder on the tag; recycled
            // rows reuse the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_collection, null);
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
            CollectionModel data = (CollectionModel) getItem(position);
            // The receipt label text is built from getColl_id().
            holder.txtReceiptNo.setText("Receipt No:" + data.getColl_id());
            holder.txtReceiptAmount.setText(Utils.getFormattedCurrencyString(mPRefs, data.getColl_amount()));
            holder.txtReceiptDate.setText(Utils.getDate(data.getAdd_dt()));
            holder.txtReceiptName.setText("By: " + data.getUser_fname());
            int i, sum;
            // Sums coll_amount over all rows each time any row is drawn; for rows of 100 and 250
            // the footer reads "Total Payment(s): " followed by the currency sign and 350.
            for (i = 0, sum = 0; i < collectionModels.size(); sum += collectionModels.get(i).getColl_amount(), i++) ;
            txtTotalAmount.setText("Total Payment(s): \u20b9" + sum + "");
            return convertView;

        }

        private class ViewHolder {
            TextView txtReceiptNo, txtReceiptAmount, txtReceiptDate, txtReceiptName;
            LinearLayout llRowCollection;
        }
    }
}
