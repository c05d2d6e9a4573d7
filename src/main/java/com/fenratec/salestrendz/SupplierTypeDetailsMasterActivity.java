/*
 * Shows the activities of one supplier type, each with an Active/Inactive check state, and saves
 * the chosen set back to the server. onCreate reads the user, company and organisation ids from
 * default shared preferences and the type id and name from the intent. Each onResume reloads the
 * list. When online, it first fetches the server's active/inactive values, writes them into the
 * local database on a worker thread, then reads the list back from the database on the UI thread.
 * Row taps, row checkboxes and a header select-all checkbox flip each model's selected flag, and
 * tapping Save posts the selected ids and closes the screen if the reply reports success.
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

//this screen is used set active and inactive to activity list of specific supplier type

public class SupplierTypeDetailsMasterActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * Stays null until onResume builds it, which is why the save path in onClick checks it before
     * reading models.
     */
    customAdapter adapter;
    String user_id, comp_id;
    String name;
    /**
     * Taken from the intent extra, or 0 if the extra is absent; used for the database read and for
     * both requests.
     */
    int sup_type_id;
    int org_id;
    /**
     * Replaced on every load; the adapter keeps the list instance it was built with, so its models
     * and this field are the same list until the next load.
     */
    List<TypeMasterModel> typeMasterModels;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * Header checkbox found in the activity layout and used as select-all; it is separate from the
     * row checkboxes that share its id inside each inflated row.
     */
    private CheckBox checkBox1;
    private TextView txtstatustitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_type_detail_master);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Empty strings are the defaults when no login values are stored, and they are sent as
        // they are.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        name = getIntent().getStringExtra("name");
        sup_type_id = getIntent().getIntExtra("sup_type_id", 0);
        // Runs after name is read so the title view can show it.
        init();
    }

    void init() {
        listView = (ListView) findViewById(R.id.listview);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        txtstatustitle = (TextView) findViewById(R.id.txt_status_title);
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        TextView header_title = (TextView) findViewById(R.id.iv_icon);
        header_title.setText("Save");
        TextView txt_title = (TextView) findViewById(R.id.txt_left_title);
        ((LinearLayout) findViewById(R.id.ll_right_title)).setVisibility(View.VISIBLE);
        txt_title.setVisibility(View.GONE);
        header_title.setText("Save");
        // The "Save" text view acts as the save button; onClick recognises it by the iv_icon id.
        header_title.setOnClickListener(this);
        TextView txt_name = (TextView) findViewById(R.id.txt_title);
        txt_name.setText(name);
        txt_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ImageButton btn_system_status = (ImageButton) findViewById(R.id.btn_right_title);
        btn_system_status.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Online loads go through the server so the database holds the latest states before it is
        // read; offline loads show whatever the database last stored.
        if (Utils.isOnline(this)) {
            String token = mPRefs.getString("TOKEN", "");
            loadActivityList(user_id, comp_id, token);
        } else {
            typeMasterModels = new ArrayList<>();
            typeMasterModels = db.getSupplierTypeMasterDetail(sup_type_id);
            // Sorts in descending cust type id order, for example ids 3, 7, 5 become 7, 5, 3.
            Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {

                @Override
                public int compare(TypeMasterModel lhs, TypeMasterModel rhs) {
                    return rhs.getCust_type_id() - lhs.getCust_type_id();
                }
            });
            adapter = new customAdapter(getApplicationContext(), typeMasterModels);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The ll_empty view is shown in place of the list when it has no rows.
            listView.setEmptyView(findViewById(R.id.ll_empty));
        }
    }

    //call api for load activity list according to supplier type id & also update activity master set active or inactive according to server response
    void loadActivityList(final String user_id, final String comp_id, final String token) {
        // The dialog is shown before the worker starts, and each branch of the worker dismisses
        // it.
        Utils.showProgressDialog(SupplierTypeDetailsMasterActivity.this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking GET run off the UI thread; a null response counts as a failed load and
                // leaves the current list unchanged.
                String response = WebAccess.executeGetRequest("suppliertype/edit/form?sup_type_id=" + sup_type_id + "&logged_in_userid=" +
                        user_id + "&comp_id=" + comp_id, token);
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // When success is false, only the dialog is dismissed and the list is left
                        // as it was.
                        if (obj.getBoolean("success") == true) {
                            typeMasterModels = new ArrayList<>();
                            JSONObject br = obj.getJSONObject("response");
                            JSONArray rows = br.getJSONArray("result");
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                // Each result row carries a nested array of activities; each
                                // entry's "value" is compared to "active" ignoring case, so
                                // "Active" stores 1 and "Inactive" stores 0.
                                JSONArray activityListArray = row.getJSONArray("activitylst_json");
                                for (int j = 0; j < activityListArray.length(); j++) {
                                    JSONObject activityObj = activityListArray.getJSONObject(j);
                                    // The type id written to the database comes from the response
                                    // row, not from the sup_type_id field.
                                    int id = row.getInt("sup_type_id");
                                    db.updateSupplierTypeDetailMaster(id, activityObj.getInt("id"), (activityObj.getString("value").toLowerCase().equalsIgnoreCase("active")) ? 1 : 0);
                                }
                            }
                            // The database re-read and adapter rebuild run on the UI thread
                            // because list views may only be touched there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    typeMasterModels = new ArrayList<>();
                                    typeMasterModels = db.getSupplierTypeMasterDetail(sup_type_id);
                                    Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                                        @Override
                                        public int compare(TypeMasterModel lhs, TypeMasterModel rhs) {
                                            return rhs.getCust_type_id() - lhs.getCust_type_id();
                                        }
                                    });
                                    adapter = new customAdapter(getApplicationContext(), typeMasterModels);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setEmptyView(findViewById(R.id.ll_empty));
                                    Utils.dismissProgressDialog();
                                }
                            });
                        } else {
                            Utils.dismissProgressDialog();
                        }

                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                        // Reached when the body is not valid JSON or lacks a required key; the
                        // message is posted to the UI thread through showMessage.
                        showMessage("Unable to load the list");
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_icon) {
            if (Utils.isOnline(this)) {
                List<TypeMasterModel> models = new ArrayList<>();
                // Without an adapter the empty list is kept, so the loop adds nothing and the
                // toast branch runs.
                models = adapter != null ? adapter.getModels() : models;
                ArrayList<String> ids = new ArrayList<>();
                Map<String, String> params = new HashMap<>();
                int i = 0;
                for (TypeMasterModel model : models) {
                    if (model.isSelected()) {
                        ids.add(String.valueOf(model.getId()));
                        // The index counts only selected models, so the keys are consecutive from
                        // 0. For example, if the models at positions 1 and 4 with ids 12 and 40
                        // are selected, the keys are sup_type_activity[0]=12 and
                        // sup_type_activity[1]=40.
                        params.put("sup_type_activity[" + i + "]", String.valueOf(model.getId()));
                        i++;
                    }
                }
                // With nothing selected, no request is made.
                if (ids.size() == 0) {
                    Toast.makeText(this, "please select_target_name item", Toast.LENGTH_SHORT).show();

                } else {
                    String token = mPRefs.getString("TOKEN", "");
                    setActivitylst(params, sup_type_id, user_id, comp_id, token);
                }
            } else {
                Utils.noInternetDialog(this);
            }
        }

    }


    /**
     * Adds the type, user and company keys into the same map built by onClick, then POSTs it on a
     * worker thread.
     */
    private void setActivitylst(final Map<String, String> params, final int cust_type_id, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(SupplierTypeDetailsMasterActivity.this, "");
        final int[] id_result_status = {0};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                params.put("sup_type_id", String.valueOf(cust_type_id));
                params.put("logged_in_userid", logged_in_userid);
                params.put("comp_id", comp_id);
                String url = "suppliertype/setactivity";
                String response = WebAccess.executePostRequest(url, params, token);
                if (response != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A missing success, response or message key throws, so the save error
                        // toast is shown instead of the server message.
                        final boolean success = jsonResponse.getBoolean("success");
                        JSONObject jsonObject = jsonResponse.getJSONObject("response");
                        final String msg = jsonObject.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                // Only a successful save closes the screen; otherwise the user
                                // stays on it with the selections kept and can save again.
                                if (success)
                                    finish();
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
        });
        thread.start();
    }

    /**
     * Toasts must be shown on the UI thread, so the worker threads call this instead of Toast
     * directly.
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
     * Adapts the list it is given and listens to both the row checkboxes and the activity's header
     * checkbox, so checkbox changes edit the same models that Save reads.
     */
    private class customAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        List<TypeMasterModel> models;
        /**
         * A single holder field, reassigned on every getView call to the holder of the row being
         * bound.
         */
        ViewHolder holder;
        private LayoutInflater mInflater;

        public List<TypeMasterModel> getModels() {
            return models;
        }

        public customAdapter(Context context, List<TypeMasterModel> models) {
            this.models = models;
            mInflater = LayoutInflater.from(context);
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
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int i, View convertView, final ViewGroup parent) {
            final TypeMasterModel model;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in their tag.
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
            model = getItem(i);
            holder.txt_title.setText(model.getActivity_list_name());
            holder.txt_subtitle.setVisibility(View.GONE);
            // Keeps the checkbox from taking focus so a tap on the row body still reaches the row
            // click listener.
            holder.ck1.setFocusable(false);
            // The position stored here is how onCheckedChanged finds the model behind a row
            // checkbox.
            holder.ck1.setTag(i);
            // A tap on the row flips the model's flag and redraws, which refreshes the status text
            // and the checkbox.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            if (model.isSelected()) {
                holder.txt_status_title.setText("Active");
            } else {
                holder.txt_status_title.setText("Inactive");
            }
            checkBox1.setOnCheckedChangeListener(this);
            // The listener is attached before setChecked, so when a recycled checkbox's state
            // differs from the model, setChecked triggers onCheckedChanged for this position.
            holder.ck1.setOnCheckedChangeListener(this);
            holder.ck1.setChecked(model.isSelected());
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Works on the list this adapter displays.
            List<TypeMasterModel> typeMasterModels = models;

            // Header branch: copies the header state to every model and to the header status text.
            if (buttonView == checkBox1) {
                checkBox1.setChecked(isChecked);
                if (isChecked)
                    txtstatustitle.setText("Active");
                else
                    txtstatustitle.setText("Inactive");

                for (int i = 0; i < typeMasterModels.size(); i++) {
                    typeMasterModels.get(i).setSelected(isChecked);
                }
                notifyDataSetChanged();
            } else {
                // Row branch: the row's tag gives the position of the model to update.
                int pos = (Integer) buttonView.getTag();
                typeMasterModels.get(pos).setSelected(true);
                if (isChecked) {
                    int getselected = 0;
                    for (int i = 0; i < typeMasterModels.size(); i++) {
                        if (typeMasterModels.get(i).isSelected()) {
                            getselected++;
                        }
                    }
                    // When every model is selected, the header is checked too; if it was
                    // unchecked, its listener runs the header branch, which marks every model
                    // selected again.
                    if (getselected == typeMasterModels.size()) {
                        checkBox1.setChecked(true);
                        txtstatustitle.setText("Active");
                    }
                } else {
                    typeMasterModels.get(pos).setSelected(false);
                    // Unchecking the header fires its listener, and the header branch clears every
                    // model; the loop then restores the rest. For example, with three rows all
                    // selected, unchecking row 1 leaves rows 0 and 2 selected and row 1 not.
                    if (checkBox1.isChecked()) {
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

        /**
         * Caches one row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView txt_title, txt_subtitle, txt_status_title;
            CheckBox ck1;
            LinearLayout colapseView;


        }
    }
}
