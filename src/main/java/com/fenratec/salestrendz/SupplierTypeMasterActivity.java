/*
 * Shows the supplier type masters as a searchable list, newest id first, with a count label above
 * it. On each resume, when the device is online it first fetches the masters from the server on a
 * background thread and writes them into the local database; when offline it reads only the local
 * copy. Either way the list is rebuilt from the database through the inner adapter. The label and
 * the adapter share one list object, so search filtering changes the count shown. Tapping a row
 * opens its detail screen, and the add button opens the creation screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each load replaces the adapter with a fresh one built from the local database, so the adapter
 * always reflects what the last sync or offline read stored.
 */
public class SupplierTypeMasterActivity extends AppCompatActivity implements View.OnClickListener {
    ListView listview;
    customAdapter adapter;
    TextView tv_label;
    private SearchView searchView;
    private int organization_id;
    SharedPreferences mPRefs;
    String user_id;
    String comp_id;
    private DatabaseHandler db;
    int org_id;
    int count;
    /**
     * Holds the sorted masters from the database; the same list object is handed to the adapter,
     * which clears and refills it while filtering, so its size is the count of rows currently
     * visible.
     */
    List<TypeMasterModel> typeMasterModels;
    String user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        setContentView(R.layout.activity_supplier_type_master);
        init();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a master added in the creation screen shows up
        // without restarting this activity.
        super.onResume();
        if (Utils.isOnline(this)) {
            loadSupplierTypeList();
        } else {
            typeMasterModels = new ArrayList<>();
            typeMasterModels = db.getSupplierType();
            // Subtracting the ids sorts in descending order, for example ids 3 and 7 give 3 - 7 =
            // -4, which places 7 before 3.
            Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                @Override
                public int compare(TypeMasterModel o1, TypeMasterModel o2) {
                    return o2.getCust_type_id() - o1.getCust_type_id();
                }
            });
            // Only counts above one take the plural, so both 0 and 1 are shown with " Master".
            tv_label.setText(typeMasterModels.size() + ((typeMasterModels.size()) > 1 ? " Masters" : " Master"));
            adapter = new customAdapter(getApplicationContext(), typeMasterModels);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The empty view is shown by the list whenever the adapter reports zero rows,
            // including after a search that matches nothing.
            listview.setEmptyView(findViewById(R.id.ll_empty));
        }
        // The listener is set on every resume, which replaces the previous one rather than adding
        // another.
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter's filter empties and refills the shared typeMasterModels list, so
                // the label set on the next line shows the filtered count, not the full count.
                adapter.filter(newText.toString().trim());
                tv_label.setText(typeMasterModels.size() + ((typeMasterModels.size()) > 1 ? " Masters" : " Master"));
                listview.invalidate();
                return false;
            }
        });
    }

    /**
     * Looks up the views once and attaches this activity as the click listener for the back
     * button, the search view and the add text.
     */
    void init() {
        listview = (ListView) findViewById(R.id.listview);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_label = (TextView) findViewById(R.id.tv_label);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        iv_icon.setVisibility(View.GONE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        SharedPreferences mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The supplier wording comes from a preference so the title can follow a label the user's
        // settings provide, falling back to "Supplier".
        txt_title.setText(mPRefs.getString("lbl_Supplier", "Supplier") + " Type Masters");
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        int user_type = mPRefs.getInt("USER_TYPE_ID", 1);
        // The subtitle prefers the organisation name, then the user's first name, then a name
        // derived from the user type.
        user_name = mPRefs.getString("ORGANISATION_NAME", mPRefs.getString("USER_FNAME", Utils.getUser(user_type)));
        txt_subtitle.setText("Active in " + user_name);
        ImageButton btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        btn_right_title.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        searchView.setOnClickListener(this);
        TextView txt_add = (TextView) findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_add:
                startActivity(new Intent(SupplierTypeMasterActivity.this, CreateSupplierTypeActivity.class));
                break;
            case R.id.searchView:
                // Tapping the collapsed search view expands it into its text field.
                searchView.setIconified(false);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Keeps two lists: models is the list shown and is the caller's own list, while arraylist is a
     * private snapshot taken at construction that filtering restores from.
     */
    private class customAdapter extends BaseAdapter {
        List<TypeMasterModel> models;
        private LayoutInflater mInflater;
        ViewHolder holder;
        ArrayList<TypeMasterModel> arraylist;

        public customAdapter(Context ctx, List<TypeMasterModel> models) {
            super();
            this.models = models;
            this.mInflater = LayoutInflater.from(ctx);
            arraylist = new ArrayList<>();
            arraylist.addAll(this.models);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public TypeMasterModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows are identified by position only; ids are not stable across filtering.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a row only when no recycled view is supplied, and otherwise reuses the
            // views cached in its tag to avoid repeated lookups.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.row_suppliertypemaster, parent, false);
                holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
                holder.txt_subtitle = (TextView) view.findViewById(R.id.txt_subtitle);
                holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                holder.txt_org = (TextView) view.findViewById(R.id.txt_org);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final TypeMasterModel model = getItem(position);
            holder.txt_title.setText(model.getCust_type_name());
            holder.txt_date.setText("Created on " + getConvertDate(model.getAdd_dt()));
            // The organisation count is the number of org_list entries stored during sync, not a
            // live query.
            holder.txt_org.setText("Linked to " + model.getTotal_org() + " " + mPRefs.getString("lbl_Organisation", "Organisation"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the master's id under "sup_type_id" along with
                    // its name.
                    Intent i = new Intent(getApplicationContext(), SupplierTypeDetailsMasterActivity.class);
                    i.putExtra("sup_type_id", model.getCust_type_id());
                    i.putExtra("name", model.getCust_type_name());
                    startActivity(i);
                }
            });
            return view;
        }

        private class ViewHolder {
            private TextView txt_title;
            private TextView txt_subtitle;
            private ImageButton iv_signed;
            private TextView txt_date;
            private TextView txt_org;
        }

        /**
         * Lower-cases the query and each name with the default locale and keeps names containing
         * the query as a substring; an empty query restores every snapshot entry. For example,
         * "GEN" matches a name such as "General Goods".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (TypeMasterModel model : arraylist) {
                    if (charText.length() != 0 && model.getCust_type_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Performs the network call and database writes on a new thread and switches back to the UI
     * thread to rebuild the list; the progress dialog opened here is dismissed there.
     */
    void loadSupplierTypeList() {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request is scoped by user and company ids and authorised with the stored
                // token; a null result skips parsing, but the list is still reloaded from the
                // database below.
                String values = WebAccess.executeGetRequest("suppliertype/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id, mPRefs.getString("TOKEN", ""));
                if (values != null) {
                    try {
                        JSONObject res = new JSONObject(values);
                        // When success is false nothing is written and the screen shows whatever
                        // the database already held.
                        if (res.getBoolean("success")) {
                            JSONArray array = res.getJSONObject("response").getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                JSONArray org_list = obj.getJSONArray("org_list");
                                // Existing masters are updated and new ones inserted, both keyed
                                // by sup_type_id; the organisation count saved with them is the
                                // length of org_list.
                                if (db.CheckIdAvailableinSupplierType(obj.getInt("sup_type_id"))) {
                                    long id = db.updateSupplierTypeMaster(obj.getString("sup_type_id"), obj.getString("sup_type_name"), obj.optString("sup_type_status"), obj.getString("status_name"), obj.getString("add_dt"), org_list.length());
                                    // Linked data is only rewritten when the master write reports
                                    // something other than -1.
                                    if (id != -1) {
                                        JSONArray jsonArray_org = obj.getJSONArray("org_list");
                                        // Existing organisation links are deleted before the
                                        // server's list is inserted, so links the server no longer
                                        // returns disappear rather than accumulating.
                                        db.deleteOrganizationSupplierType(obj.getInt("sup_type_id"));
                                        for (int j = 0; j < jsonArray_org.length(); j++) {
                                            JSONObject obj_org = jsonArray_org.getJSONObject(j);
                                            db.addOrganization_suppliertype(obj_org.getString("org_id"), obj.getString("sup_type_id"));
                                        }
                                        JSONArray sup_type_info = obj.getJSONArray("sup_type_info");
                                        for (int j = 0; j < sup_type_info.length(); j++) {
                                            JSONArray acivity = sup_type_info.getJSONObject(j).optJSONArray("activitylst_json");
                                            if (acivity != null) {
                                                for (int k = 0; k < acivity.length(); k++) {
                                                    JSONObject activity_obj = acivity.getJSONObject(k);
                                                    // For existing masters only the activity's active
                                                    // flag is refreshed: a value equal to "active" in
                                                    // any letter case becomes 1, anything else 0. The
                                                    // master id used here comes from the outer object.
                                                    db.updateSupplierTypeDetailMaster(obj.getInt("sup_type_id"), activity_obj.getInt("id"), activity_obj.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    long id = db.addSupplierTypeMaster(obj.getString("sup_type_id"), obj.getString("sup_type_name"), obj.optString("sup_type_status"), obj.getString("status_name"), obj.getString("add_dt"), org_list.length());
                                    if (id != -1) {
                                        JSONArray jsonArray_org = obj.getJSONArray("org_list");
                                        for (int j = 0; j < jsonArray_org.length(); j++) {
                                            JSONObject obj_org = jsonArray_org.getJSONObject(j);
                                            db.addOrganization_suppliertype(obj_org.getString("org_id"), obj.getString("sup_type_id"));
                                        }
                                        JSONArray sup_type_info = obj.getJSONArray("sup_type_info");
                                        for (int j = 0; j < sup_type_info.length(); j++) {
                                            JSONObject suppliertypedetails_obj = sup_type_info.getJSONObject(j);
                                            JSONArray acivity = suppliertypedetails_obj.optJSONArray("activitylst_json");
                                            if (acivity != null) {
                                                for (int k = 0; k < acivity.length(); k++) {
                                                    JSONObject activity_obj = acivity.getJSONObject(k);
                                                    // New masters store each activity's name and
                                                    // description as well as the flag, using the
                                                    // sup_type_id taken from each sup_type_info entry.
                                                    db.addSupplierTypeDetailMaster(suppliertypedetails_obj.getInt("sup_type_id"), activity_obj.getInt("id"), activity_obj.getString("activity_list_name"), activity_obj.getString("activity_list_descr"), activity_obj.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error stops processing of the remaining items, but rows already
                        // written earlier in the loop stay in the database.
                        e.printStackTrace();
                    }
                }
                // Views may only be touched from the UI thread, so the list rebuild is posted
                // there after the background work ends, whether or not the request or parsing
                // succeeded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        typeMasterModels = new ArrayList<>();
                        typeMasterModels = db.getSupplierType();
                        Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                            @Override
                            public int compare(TypeMasterModel o1, TypeMasterModel o2) {
                                return o2.getCust_type_id() - o1.getCust_type_id();
                            }
                        });
                        tv_label.setText(typeMasterModels.size() + ((typeMasterModels.size()) > 1 ? " Masters" : " Master"));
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
     * Turns a "dd-MM-yyyy" string into "dd MMM yyyy", with the month name abbreviated in the
     * default locale. An empty string, or text that fails to parse, gives an empty result, so the
     * row then reads "Created on " with nothing after it.
     */
    String getConvertDate(String date) {
        SimpleDateFormat sdf_format = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat sdf_input = new SimpleDateFormat("dd-MM-yyyy");
        try {
            if (!date.equals("")) {
                return sdf_format.format(sdf_input.parse(date));
            } else {
                return "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
