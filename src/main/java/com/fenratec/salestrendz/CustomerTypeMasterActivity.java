/*
 * Shows the company's customer types. When the device is online it first refreshes them from the
 * server; when offline it reads them from the local database. On every resume,
 * loadCustomerTypeList either fetches the list on a background thread, or the offline branch reads
 * the database at once. The fetch writes each type, its organisation links and its activity flags
 * into DatabaseHandler, then rebuilds the list from the database on the UI thread. The list is
 * sorted by id, highest first, and bound to customAdapter. The search box filters the adapter's
 * list in place, so the count label follows the filter. Tapping a row opens that type's detail
 * screen, and the add button opens the create screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.TypeMasterModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerTypeMasterActivity extends AppCompatActivity implements View.OnClickListener {


    private DatabaseHandler db;
    ListView listview;
    private customAdapter adapter;
    private SearchView searchView;
    TextView tv_label;
    /**
     * Read with a default of -1, while org_id below reads the same key with a default of 0, so the
     * two differ only when the key is absent.
     */
    private int organization_id;
    SharedPreferences mPRefs;
    private String user_id, comp_id,user_name;
    int org_id;
    int count;
    /**
     * This is the same list object the current adapter holds as its models, so filtering through
     * the adapter changes this list and its size.
     */
    List<TypeMasterModel> typeMasterModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        organization_id = mPRefs.getInt("ORGANISATION_ID",
                -1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        user_name = mPRefs.getString("USER_FNAME", "");
        // The layout must be set before init, because init looks up its views with findViewById.
        setContentView(R.layout.activity_customer_type_master);
        init();
    }

    void init() {
        listview = (ListView) findViewById(R.id.listview);
        ImageButton iv_close = (ImageButton) findViewById(R.id.btn_back);
        tv_label = (TextView) findViewById(R.id.tv_label);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        iv_icon.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.txt_title);
        TextView subtitle = (TextView) findViewById(R.id.txt_subtitle);
        // The title uses the configurable customer label, so with no saved label it reads
        // "Customer Type Masters".
        title.setText(mPRefs.getString("lbl_Customer", "Customer")+ " Type Masters");
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        int userTypeId = mPRefs.getInt("USER_TYPE_ID", 1);
        // The subtitle falls back from the saved organisation name to the saved first name, and
        // then to Utils.getUser for the user type, whose default is 1.
        String username = mPRefs.getString("USER_FNAME", Utils.getUser(userTypeId));
        String org_name = mPRefs.getString("ORGANISATION_NAME",
                username);
        subtitle.setText("Active in " + org_name);
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_right_title);
        imageButton.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(this);
        searchView.setOnClickListener(this);
        findViewById(R.id.txt_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.searchView:
                // Expands the search field when the view itself is tapped, so a tap anywhere on it
                // opens the text box.
                searchView.setIconified(false);
                break;
            case R.id.txt_add:
                // The list is not reloaded here; onResume reloads it when this screen comes back
                // from the create screen.
                startActivity(new Intent(CustomerTypeMasterActivity.this, CreateCustomerTypeActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so returning from the
        // create or detail screens refreshes the list.
        if (Utils.isOnline(CustomerTypeMasterActivity.this)) {
            loadCustomerTypeList();
        } else {
            // The new ArrayList is replaced at once by the database result; only the list from
            // getCustomerType is used.
            typeMasterModels = new ArrayList<TypeMasterModel>();
            typeMasterModels = db.getCustomerType();
            sort(typeMasterModels);
            // The label uses the plural only above one, so 3 gives "3 Masters", while 1 and 0 give
            // "1 Master" and "0 Master".
            tv_label.setText(typeMasterModels.size() + (typeMasterModels.size() > 1 ? " Masters" : " Master"));
            adapter = new customAdapter(getApplicationContext(), typeMasterModels);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The ListView shows this empty view whenever the adapter has no rows.
            listview.setEmptyView(findViewById(R.id.ll_empty));
        }
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        // A new listener is set on each resume and replaces the one set before.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter rebuilds the adapter's list in place; since that list is
                // typeMasterModels, the count below becomes the number of matches.
                adapter.filter(newText.toString().trim());
                tv_label.setText(typeMasterModels.size() + (typeMasterModels.size() > 1 ? " Masters" : " Master"));
                listview.invalidate();
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Shows a progress dialog, then on a new thread fetches the company's customer types with the
     * saved token and merges them into the local database. The UI is rebuilt from the database
     * afterwards, whether or not the fetch succeeded.
     */
    void loadCustomerTypeList() {
        Utils.showProgressDialog(CustomerTypeMasterActivity.this, "");
        new Thread(new Runnable() {
            public void run() {
                String responseFourth = WebAccess.executeGetRequest("customertype/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id, mPRefs.getString("TOKEN", ""));
                try {
                    // A null response skips all parsing, so the list below shows whatever the
                    // database already held.
                    if (responseFourth != null) {
                        JSONObject jsonObject = new JSONObject(responseFourth);
                        // Only a response with success set to true is merged, and result is read
                        // from the nested response object.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job = jsonArray.getJSONObject(i);
                                JSONArray orgjson = job.getJSONArray("org_list");
                                // Chooses between update and insert by whether this cust_type_id
                                // already exists locally.
                                boolean isIDAvailable = db.CheckIdAvailableinCustomerType(job.getInt("cust_type_id"));
                                if (isIDAvailable) {
                                    // The organisation count stored with the type is the length of
                                    // its org_list; for example, two entries store 2.
                                    long staus = db.updateCustomerTypeMaster(job.getString("cust_type_id"), job.getString("cust_type_name"), job.optString("cust_type_status"), job.getString("status_name"),
                                            job.getString("add_dt"), orgjson.length());

                                    // Links and activity flags are written only when the master
                                    // write did not return -1.
                                    if (staus != -1) {
                                        JSONArray orgList = job.getJSONArray("org_list");
                                        // Existing links are removed first, so the stored
                                        // organisations match this org_list exactly, with nothing
                                        // left over from earlier syncs.
                                        db.deleteOrganizationCustomerType(job.getInt("cust_type_id"));
                                        for (int img = 0; img < orgList.length(); img++) {
                                            JSONObject jsonObj = orgList.getJSONObject(img);
                                            db.addOrganization_customertype(jsonObj.getString("org_id"), job.getString("cust_type_id"));
                                        }
                                        JSONArray cust_type_info_json = job.getJSONArray("cust_type_info");
                                        for (int j = 0; j < cust_type_info_json.length(); j++) {
                                            JSONObject custtypeinfo_json = cust_type_info_json.getJSONObject(j);

                                            // optJSONArray yields null when the key is missing or
                                            // is not an array, and such entries are skipped.
                                            JSONArray activitylist = custtypeinfo_json.optJSONArray("activitylst_json");
                                            if(activitylist!=null) {
                                                for (int k = 0; k < activitylist.length(); k++) {

                                                    JSONObject activitylst_json = activitylist.getJSONObject(k);
                                                    // The flag is 1 only when value equals active in any
                                                    // letter case; for example, "Active" gives 1 and
                                                    // "Inactive" gives 0. In this branch the type id
                                                    // comes from the outer job.
                                                    db.updateCustomerTypeDetailMaster(job.getInt("cust_type_id"), activitylst_json.getInt("id")
                                                            , activitylst_json.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // New types skip the delete step that updates use and add
                                    // their links directly.
                                    long staus = db.addCustomerTypeMaster(job.getString("cust_type_id"), job.getString("cust_type_name"), job.optString("cust_type_status"), job.getString("status_name"),
                                            job.getString("add_dt"), orgjson.length());

                                    if (staus != -1) {
                                        JSONArray orgList = job.getJSONArray("org_list");
                                        for (int img = 0; img < orgList.length(); img++) {
                                            JSONObject jsonObj = orgList.getJSONObject(img);
                                            db.addOrganization_customertype(jsonObj.getString("org_id"), job.getString("cust_type_id"));
                                        }
                                        JSONArray cust_type_info_json = job.getJSONArray("cust_type_info");
                                        for (int j = 0; j < cust_type_info_json.length(); j++) {
                                            JSONObject custtypeinfo_json = cust_type_info_json.getJSONObject(j);

                                            JSONArray activitylist = custtypeinfo_json.optJSONArray("activitylst_json");
                                            if (activitylist != null) {
                                                for (int k = 0; k < activitylist.length(); k++) {

                                                    JSONObject activitylst_json = activitylist.getJSONObject(k);
                                                    // The insert branch also stores each activity's name
                                                    // and description, and takes the type id from the
                                                    // cust_type_info entry instead of the outer job.
                                                    db.addCustomerTypeDetailMaster(custtypeinfo_json.getInt("cust_type_id"), activitylst_json.getInt("id")
                                                            , activitylst_json.getString("activity_list_name"), activitylst_json.getString("activity_list_descr")
                                                            , activitylst_json.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A JSONException stops the merge at the failing item, but items already
                    // written stay written. The refresh below still runs because it sits outside
                    // the try.
                    e.printStackTrace();
                }
                // UI changes must run on the main thread, so the reload and binding are posted
                // there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The dialog is dismissed only while the activity is not finishing; the
                        // refresh below runs either way.
                        if (!isFinishing())
                            Utils.dismissProgressDialog();

                        typeMasterModels = new ArrayList<TypeMasterModel>();
                        typeMasterModels = db.getCustomerType();
                        sort(typeMasterModels);
                        tv_label.setText(typeMasterModels.size() + (typeMasterModels.size() > 1 ? " Masters" : " Master"));
                        // A new adapter is built each time, which takes a fresh copy of the full
                        // sorted list for later filtering.
                        adapter = new customAdapter(getApplicationContext(), typeMasterModels);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listview.setEmptyView(findViewById(R.id.ll_empty));
                    }
                });
            }
        }).start();
    }

    /**
     * List adapter for customer types. models is the shown list and is shared with the activity;
     * arraylist is a copy of the full list made at construction, and filter draws from it.
     */
    private class customAdapter extends BaseAdapter {
        List<TypeMasterModel> models;
        private LayoutInflater mInflater;
        ViewHolder holder;
        ArrayList<TypeMasterModel> arraylist;

        public customAdapter(Context mActivity, List<TypeMasterModel> models) {
            this.models = models;
            mInflater = LayoutInflater.from(mActivity);
            arraylist = new ArrayList<TypeMasterModel>();
            arraylist.addAll(models);
        }

        @Override
        public int getCount() {

            return models.size();
        }

        @Override
        public TypeMasterModel getItem(int position) {

            return models.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when no recycled view is offered; the holder stored in the
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.row_customertypemaster, parent, false);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                convertView.setTag(holder);
            } else {
                //if you get a recycled view (from previous views)

                holder = (ViewHolder) convertView.getTag();
            }

            final TypeMasterModel model = getItem(position);

            holder.txt_title.setText(model.getCust_type_name());
            // The add date is formatted by Utils.getConvertDate before it is shown.
            holder.txt_date.setText("Created on " + Utils.getConvertDate(model.getAdd_dt()));
            // Uses the configurable organisation label; for example, a count of 2 shows "Linked to
            // 2 Organisation" by default.
            holder.txt_subtitle.setText("Linked to " + model.getTotal_org() + " " + mPRefs.getString("lbl_Organisation", "Organisation"));


            // A new listener is set on every bind, so a recycled row opens the type it now shows,
            // not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the type id and name as the extras cust_type_id
                    // and name.
                    startActivity(new Intent(getApplicationContext(), CustomerTypeDetailMasterActivity.class).putExtra("cust_type_id", model.getCust_type_id()).putExtra("name",model.getCust_type_name()));
                }
            });

            return convertView;
        }


        /**
         * Rebuilds models from the full copy. An empty query restores every item. Otherwise it
         * keeps names that contain the query, ignoring case in the default locale; for example,
         * "ret" keeps "Retail". The order of the copy is kept.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing models also empties the activity's typeMasterModels, since both refer to
            // the same list.
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);

            } else {
                for (TypeMasterModel wp : arraylist) {
                    if (charText.length() != 0 && wp.getCust_type_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        private TextView txt_title, txt_date, txt_subtitle;
        private ImageButton iv_signed;
    }

    /**
     * Sorts in place by cust_type_id, highest first, by subtracting the ids; for example, ids 3, 7
     * and 5 become 7, 5, 3.
     */
    void sort(List<TypeMasterModel> typeMasterModels) {
        Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                    public int compare(TypeMasterModel v1, TypeMasterModel v2) {
                       return v2.getCust_type_id() - v1.getCust_type_id();
                    }
                }
        );
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump only on API level 30 and above; older versions use
        // the plain context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
