/*
 * Shows the activity list of one customer type as rows that can be toggled between Active and
 * Inactive, and saves the selected rows back to the server. On every resume the list is rebuilt:
 * when online, the server's states are first written into the local database, and when offline the
 * database is read as is. In both cases the rows shown come from DatabaseHandler and are sorted by
 * cust_type_id, largest first. The adapter keeps each row's selection in its model and keeps a
 * master checkbox in step with the rows. The Save button collects the selected ids and posts them
 * on a worker thread, finishing the screen when the server reports success.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls run on plain threads, and every view change they cause is posted back with
 * runOnUiThread.
 */
public class CustomerTypeDetailMasterActivity extends AppCompatActivity implements View.OnClickListener {
    private CheckBox checkBox1;
    private TextView txtstatustitle;
    private ListView listView;
    private DatabaseHandler db;
    /**
     * Replaced on each load, and then handed to a new customAdapter, which keeps that list as its
     * models.
     */
    List<TypeMasterModel> typeMasterModels;
    customAdapter adapter;
    private SharedPreferences mPRefs;
    String comp_id, user_id, name;
    /**
     * cust_type_id comes from the launching intent (default 0) and selects both the database rows
     * and the server record.
     */
    int cust_type_id, org_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_type_detail_master);
        // Header setup in init needs these values first: name sets the title, and the ids are used
        // on each resume and save.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        name = getIntent().getStringExtra("name");
        cust_type_id = getIntent().getIntExtra("cust_type_id", 0);
        init();
    }

    /**
     * Reuses the shared header layout, turning its iv_icon text into a Save button and hiding the
     * left title and the right image button.
     */
    void init() {
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        txtstatustitle = findViewById(R.id.txt_status_title);
        listView = findViewById(R.id.listview);

        ImageButton imgbtn_back = findViewById(R.id.btn_back);

        TextView iv_icon = findViewById(R.id.iv_icon);
        TextView txt_left_title = findViewById(R.id.txt_left_title);
        LinearLayout ll_right_title = findViewById(R.id.ll_right_title);
        TextView iv_new = findViewById(R.id.iv_icon);

        iv_new.setText("Save");
        ll_right_title.setVisibility(View.VISIBLE);
        txt_left_title.setVisibility(View.GONE);
        iv_icon.setText("Save");
        // Both header listeners go to onClick, which tells the views apart by id.
        iv_icon.setOnClickListener(this);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        // Passing 0 for all four positions removes any compound drawables from the title.
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_right_title);
        imageButton.setVisibility(View.GONE);

        txt_title.setText(name);

        imgbtn_back.setOnClickListener(this);

    }

    /**
     * Reloading here refreshes the list every time the screen comes back to the front, not only on
     * first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When offline, the rows come from whatever states the last successful online load wrote
        // into the database.
        if (Utils.isOnline(this)) {
            String token = mPRefs.getString("TOKEN", "");
            loadActivityList(user_id, comp_id, token);
        } else {
            typeMasterModels = new ArrayList<>();
            typeMasterModels = db.getCustomerTypeMasterDetail(cust_type_id);
            Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                @Override
                public int compare(TypeMasterModel o1, TypeMasterModel o2) {
                    // Descending order: a row with cust_type_id 5 sorts before one with 3 because
                    // 3 - 5 is negative.
                    return o2.getCust_type_id() - o1.getCust_type_id();
                }
            });
            adapter = new customAdapter(getApplicationContext(), typeMasterModels, checkBox1);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setEmptyView(findViewById(R.id.ll_empty));
        }
    }

    /**
     * The username parameter receives user_id from onResume and is sent as logged_in_userid.
     */
    void loadActivityList(String username, String comp_id, String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is relative, and WebAccess.executeGetRequest receives it together with
                // the token.
                String url = "customertype/edit/form?cust_type_id=" + cust_type_id + "&logged_in_userid=" + username + "&comp_id=" + comp_id;
                String response = WebAccess.executeGetRequest(url, token);
                // A null response only dismisses the dialog, leaving the list as it was before.
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        boolean success = jObj.getBoolean("success");
                        if (success) {
                            typeMasterModels = new ArrayList<TypeMasterModel>();
                            JSONArray results = jObj.getJSONObject("response").getJSONArray("result");
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject jresult = results.getJSONObject(i);
                                JSONArray jcustactivity = jresult.getJSONArray("activitylst_json");
                                for (int j = 0; j < jcustactivity.length(); j++) {
                                    JSONObject js = jcustactivity.getJSONObject(j);
                                    // Any case of "active" maps to 1 and every other value to 0,
                                    // so "ACTIVE" stores 1 and "Inactive" stores 0.
                                    db.updateCustomerTypeDetailMaster(jresult.getInt("cust_type_id"), js.getInt("id"), js.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                }
                            }
                            // The database is read again after all the updates so the list shows
                            // the stored state; this has to run on the UI thread because it
                            // replaces the adapter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    typeMasterModels = new ArrayList<>();
                                    typeMasterModels = db.getCustomerTypeMasterDetail(cust_type_id);
                                    Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                                        @Override
                                        public int compare(TypeMasterModel o1, TypeMasterModel o2) {
                                            return o2.getCust_type_id() - o1.getCust_type_id();
                                        }
                                    });
                                    adapter = new customAdapter(getApplicationContext(), typeMasterModels, checkBox1);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setEmptyView(findViewById(R.id.ll_empty));
                                    Utils.dismissProgressDialog();
                                }
                            });
                        } else {
                            // When success is false, only the dialog is dismissed and no message
                            // is shown.
                            Utils.dismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                        showMessage("Unable to load the list");
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }
        }).start();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_icon) {
            if (Utils.isOnline(CustomerTypeDetailMasterActivity.this)) {
                String token = mPRefs.getString("TOKEN", "");
                // If no load has finished yet, adapter is null and an empty list is used, which
                // leads to the "select" toast below.
                List<TypeMasterModel> myList = adapter != null ? adapter.getModels() : new ArrayList<TypeMasterModel>();
                ArrayList<String> users = new ArrayList<>();
                Map<String, String> prams = new HashMap<>();
                int i = 0;
                for (TypeMasterModel masterModel : myList) {
                    if (masterModel.isSelected()) {
                        users.add(String.valueOf(masterModel.getId()));
                        // i counts only selected rows, so the keys stay contiguous. For example,
                        // with rows 12, 15 and 20 and only 12 and 20 selected, the keys are
                        // cust_type_activity[0]=12 and cust_type_activity[1]=20.
                        prams.put("cust_type_activity" + "[" + i + "]", String.valueOf(masterModel.getId()));
                        i++;
                    }
                }
                if (users.size() == 0) {
                    Toast.makeText(CustomerTypeDetailMasterActivity.this, "please select_target_name item", Toast.LENGTH_SHORT).show();
                } else {
                    setActivitylst(prams, cust_type_id, user_id, comp_id, token);
                }
            } else {
                Utils.noInternetDialog(this);
            }
        }
    }


    /**
     * Adds the type id, user id and company id into the caller's map, so the posted form holds the
     * selected ids plus these three fields.
     */
    private void setActivitylst(final Map<String, String> params, int cust_type_id, String logged_in_userid, String comp_id, String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                params.put("cust_type_id", String.valueOf(cust_type_id));
                params.put("logged_in_userid", logged_in_userid);
                params.put("comp_id", comp_id);
                String url = "customertype/setactivity";
                String resopnse = WebAccess.executePostRequest(url, params, token);
                if (resopnse != null) {
                    // The dialog is dismissed before parsing, so a JSON error afterwards shows
                    // only the retry toast.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jObj = new JSONObject(resopnse);
                        boolean success = jObj.getBoolean("success");
                        // The server message is shown whether or not success is true, but the
                        // screen closes only on success.
                        final String msg = jObj.getJSONObject("response").getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                if (success) {
                                    finish();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage("Unable to save, please try again");
                    }
                } else {
                    Utils.dismissProgressDialog();
                    showMessage("Unable to save, please try again");
                }
            }
        }).start();
    }

    /**
     * Lets worker threads show a toast by posting it to the main thread.
     */
    private void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row selection lives in each TypeMasterModel, so it survives view recycling. The checkBox1
     * passed in is the screen's master checkbox, and this adapter registers itself as that
     * checkbox's listener.
     */
    private class customAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private LayoutInflater mInflater;
        List<TypeMasterModel> models;
        CheckBox checkBox1;
        ViewHolder holder;

        public List<TypeMasterModel> getModels() {
            return models;
        }

        public customAdapter(Context context, List<TypeMasterModel> results, CheckBox checkBox1) {
            models = results;
            mInflater = LayoutInflater.from(context);
            this.checkBox1 = checkBox1;
        }


        public int getCount() {
            return models.size();
        }

        public TypeMasterModel getItem(int position) {
            return models.get(position);
        }

        /**
         * The id is simply the row position, not the model's id.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_customersubtypeactivities, parent, false);
                holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                holder.txt_status_title = (TextView) convertView.findViewById(R.id.txt_status_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TypeMasterModel masterModel = getItem(position);
            holder.txt_title.setText(masterModel.getActivity_list_name());
            holder.txt_subtitle.setVisibility(View.GONE);
            holder.ck1.setFocusable(false);
            // The position is stored on the row's checkbox so onCheckedChanged can find the model
            // behind a recycled view.
            holder.ck1.setTag(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row flips the model and redraws; the row's checkbox
                    // and status text then follow the model on the next bind.
                    masterModel.setSelected(!masterModel.isSelected());
                    notifyDataSetChanged();
                }
            });
            if (masterModel.isSelected()) {
                holder.txt_status_title.setText("Active");

            } else if (masterModel.isSelected() == false) {
                holder.txt_status_title.setText("Inactive");
            }

            // Re-registered on every bind so the master box always reports to the adapter
            // currently attached to the list.
            checkBox1.setOnCheckedChangeListener(this);
            holder.ck1.setOnCheckedChangeListener(this);
            // The listener is attached before setChecked, so binding a recycled row whose box
            // state differs from its model also calls onCheckedChanged for this position.
            holder.ck1.setChecked(masterModel.isSelected());
            return convertView;

        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Works on the list this adapter displays.
            List<TypeMasterModel> typeMasterModels = models;
            // The master box sets every row to its new state; calling setChecked(b) with the state
            // it already has does not fire the listener again.
            if (compoundButton == checkBox1) {
                checkBox1.setChecked(b);
                if (b) {
                    txtstatustitle.setText("Active");
                } else {
                    txtstatustitle.setText("Inactive");
                }
                for (int i = 0; i < typeMasterModels.size(); i++) {
                    typeMasterModels.get(i).setSelected(b);
                }
                notifyDataSetChanged();
            } else {
                int pos = (int) compoundButton.getTag();
                // The row is marked selected before b is checked; the unchecked branch below then
                // clears it again.
                typeMasterModels.get(pos).setSelected(true);
                if (b) {
                    int count = 0;
                    for (int i = 0; i < typeMasterModels.size(); i++) {
                        if (typeMasterModels.get(i).isSelected()) {
                            count++;
                        }
                    }
                    // For example, with 4 rows all selected, count reaches 4 and the master box is
                    // checked, which also runs the branch above and sets every row to selected.
                    if (count == typeMasterModels.size()) {
                        checkBox1.setChecked(true);
                        txtstatustitle.setText("Active");
                    }
                } else {
                    typeMasterModels.get(pos).setSelected(false);
                    if (checkBox1.isChecked()) {
                        // Unchecking the master box fires the master branch above, which clears
                        // every row. The loop then reselects all rows except pos. For example,
                        // with 3 rows, unchecking row 1 leaves rows 0 and 2 selected.
                        checkBox1.setChecked(false);
                        txtstatustitle.setText("Inactive");
                        for (int i = 0; i < typeMasterModels.size(); i++) {
                            typeMasterModels.get(i).setSelected(true);
                            typeMasterModels.get(pos).setSelected(false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Caches a row's child views in its tag so getView does not look them up on each bind.
     */
    private class ViewHolder {
        LinearLayout colapseView;
        CheckBox ck1;
        TextView txt_title, txt_subtitle, txt_status_title;
    }
}
