/*
 * Shows the activities linked to one customer type as a checkable list, lets the user mark which
 * are active, and posts the selection to the server. onCreate reads the user and company ids from
 * default shared preferences, and the title and cust_type_id from the launching intent. Each
 * onResume rebuilds the list. When online, loadActivityList fetches the server's status for each
 * activity on a background thread, writes it into the local database, and then rebuilds the
 * adapter from the database on the UI thread. When offline, the list is rebuilt straight from the
 * database. Save gathers the selected rows into indexed form fields, and setActivitylst posts them
 * and reloads the list on success.
 */
package com.fenratec.salestrendz.visit_in_out;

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
import com.fenratec.salestrendz.R;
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

public class SetActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Both load paths read the activity rows from this handler, and the network path first writes
     * the server's statuses into it.
     */
    private DatabaseHandler db;
    private SharedPreferences mPRefs;
    /**
     * Header check box that selects or clears every row at once; it is passed to each new adapter,
     * which attaches its listener to it.
     */
    private CheckBox checkBox1;
    /**
     * Header label that the adapter sets to Active or Inactive to match checkBox1.
     */
    private TextView txtstatustitle;

    /**
     * Customer type whose activities are listed; it is read from the intent extra and is 0 when
     * the extra is absent.
     */
    int cust_type_id;
    String user_id, comp_id, name;
    int org_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Missing keys fall back to empty strings, and to 0 for the organisation id; the user and
        // company ids are then sent on every later request.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        // init sets this name as the screen title, so init must run after the extras are read.
        name = getIntent().getStringExtra("name");
        cust_type_id = getIntent().getIntExtra("cust_type_id", 0);
        init();
    }

    private ListView listView;

    /**
     * Binds the header views. The right-hand title button is hidden and the text view iv_icon is
     * reused as a Save action, so onClick has to handle its id as well as the back button.
     */
    void init() {
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        txtstatustitle = (TextView) findViewById(R.id.txt_status_title);
        listView = (ListView) findViewById(R.id.listview);
        ImageButton back_btn = (ImageButton) findViewById(R.id.btn_back);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        iv_icon.setText("Save");
        iv_icon.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ImageButton btn_right_title = (ImageButton) findViewById(R.id.btn_right_title);
        btn_right_title.setVisibility(View.GONE);
        title.setText(name);
        back_btn.setOnClickListener(this);
    }

    /**
     * Rows currently shown, replaced on each reload. Every adapter is built from this same list,
     * so the adapter's listener and the Save action see the same model objects.
     */
    List<TypeMasterModel> typeMasterModels;

    /**
     * Null until the first load builds it; onClick checks for null before reading the selections.
     */
    customAdapter customAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so returning to the screen fetches from
        // the server again or rereads the database.
        if (Utils.isOnline(SetActivity.this)) {
            loadActivityList(user_id, comp_id, mPRefs.getString("TOKEN", ""));
        } else {
            typeMasterModels = new ArrayList<>();
            typeMasterModels = db.getCustomerTypeMasterDetail(cust_type_id);
            // Sorts by cust_type_id in descending order. compare returns m2 minus m1, so for ids 5
            // and 2 it returns 2 - 5 = -3 and the row with 5 comes first.
            Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                @Override
                public int compare(TypeMasterModel m1, TypeMasterModel m2) {
                    return m2.getCust_type_id() - m1.getCust_type_id();
                }
            });
            // A new adapter is built on each load so that the list shows the model objects just
            // read from the database.
            customAdapter = new customAdapter(getApplicationContext(), typeMasterModels, checkBox1);
            listView.setAdapter(customAdapter);
            customAdapter.notifyDataSetChanged();
            // The ll_empty view takes the list's place when the database returns no rows.
            listView.setEmptyView(findViewById(R.id.ll_empty));
        }
    }

    /**
     * Runs the request on a new thread, because network calls cannot run on the main thread. The
     * progress dialog shown here is dismissed on the success, unsuccessful, null-response and
     * JSON-error paths.
     */
    void loadActivityList(String user_id, String comp_id, String token) {
        Utils.showProgressDialog(SetActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("customertype/" +
                        "edit/form?cust_type_id=" +
                        cust_type_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id, token);
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // getBoolean throws JSONException when the key is missing, and the catch
                        // below handles it.
                        boolean success = object.getBoolean("success");
                        if (success) {
                            JSONObject respObjt = object.getJSONObject("response");
                            JSONArray jsonArray = respObjt.getJSONArray("result");
                            // Each result entry carries its own cust_type_id and an
                            // activitylst_json array. Every activity's status is stored under that
                            // entry's id: a value of "Active" in any letter case maps to 1, and
                            // "Inactive" or anything else maps to 0.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obje = jsonArray.getJSONObject(i);
                                JSONArray activitylst_json = obje.getJSONArray("activitylst_json");
                                for (int j = 0; j < activitylst_json.length(); j++) {
                                    JSONObject activitlist = activitylst_json.getJSONObject(j);
                                    db.updateCustomerTypeDetailMaster(obje.getInt("cust_type_id"),
                                            activitlist.getInt("id"), (activitlist.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0));
                                }
                            }
                            // The list is rebuilt only after all database updates have finished,
                            // and on the UI thread, because views may only be touched there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    typeMasterModels = new ArrayList<>();
                                    typeMasterModels = db.getCustomerTypeMasterDetail(cust_type_id);
                                    Collections.sort(typeMasterModels, new Comparator<TypeMasterModel>() {
                                        @Override
                                        public int compare(TypeMasterModel m1, TypeMasterModel m2) {
                                            return m2.getCust_type_id() - m1.getCust_type_id();
                                        }
                                    });
                                    customAdapter = new customAdapter(getApplicationContext(), typeMasterModels, checkBox1);
                                    listView.setAdapter(customAdapter);
                                    customAdapter.notifyDataSetChanged();
                                    listView.setEmptyView(findViewById(R.id.ll_empty));
                                    // Dismissed last, so the dialog stays up until the rebuilt
                                    // list is set.
                                    Utils.dismissProgressDialog();
                                }
                            });

                        } else {
                            Utils.dismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();

        } else if (v.getId() == R.id.iv_icon) {
            if (Utils.isOnline(SetActivity.this)) {
                // Falls back to an empty list when nothing has loaded yet, which leads to the
                // no-selection toast below.
                List<TypeMasterModel> modelList = customAdapter != null ? customAdapter.getModels() : new ArrayList<TypeMasterModel>();
                int i = 0;
                ArrayList<String> idlist = new ArrayList<>();
                // Keys are indexed by i, which counts only selected rows, so the indices stay
                // contiguous. If just the second and fourth rows are selected, their ids go under
                // cust_type_activity[0] and cust_type_activity[1].
                final Map<String, String> params = new HashMap<>();
                for (TypeMasterModel mml : modelList) {
                    if (mml.isSelected()) {
                        idlist.add(String.valueOf(mml.getId()));
                        params.put("cust_type_activity[" + i + "]", String.valueOf(mml.getId()));
                        i++;
                    }
                }
                // Nothing is sent unless at least one row is selected.
                if (idlist.size() == 0) {
                    Toast.makeText(SetActivity.this, "please select_target_name item", Toast.LENGTH_SHORT).show();
                } else {
                    setActivitylst(params, cust_type_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                }
            } else {
                Utils.noInternetDialog(this);
            }
        }

    }

    /**
     * Adds the customer type, user and company ids to the same map that holds the selected ids,
     * then posts it on a background thread. A parsed response shows the server's message, and a
     * true success flag reloads the list.
     */
    private void setActivitylst(final Map<String, String> params, final int cust_type_id, final String logged_in_userid,
                                final String comp_id, String token) {
        Utils.showProgressDialog(SetActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                params.put("cust_type_id", String.valueOf(cust_type_id));
                params.put("logged_in_userid", logged_in_userid);
                params.put("comp_id", comp_id);
                String response = WebAccess.executePostRequest("customertype/" +
                        "setactivity", params, token);
                if (response != null) {
                    // The dialog is dismissed before parsing, so a JSON error here only prints a
                    // stack trace and shows no toast.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        final boolean success = object.getBoolean("success");
                        JSONObject respObjt = object.getJSONObject("response");
                        final String msg = respObjt.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SetActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                if (success) {
                                    // Reloading reads back the server's stored statuses, so the
                                    // database and the list match what was saved.
                                    loadActivityList(user_id, comp_id, mPRefs.getString("TOKEN", ""));
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SetActivity.this.getApplicationContext(), "Unable to save, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Adapter over the activity rows. It keeps each row's check box, status label and model
     * selection in step, and also listens to the header check box.
     */
    private class customAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        /**
         * Reassigned on each getView call, so it only refers to the row currently being bound.
         */
        ViewHolder holder;
        List<TypeMasterModel> models;
        private LayoutInflater mInflater;
        CheckBox checkBox1;

        public List<TypeMasterModel> getModels() {
            return models;
        }

        public customAdapter(Context context, List<TypeMasterModel> models, CheckBox checkBox1) {
            this.models = models;
            mInflater = LayoutInflater.from(context);
            this.checkBox1 = checkBox1;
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
            // The row position doubles as the item id, since no other id is used for rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child views are inflated and looked up only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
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
            final TypeMasterModel model = getItem(position);
            holder.txt_title.setText(model.getActivity_list_name());
            holder.txt_subtitle.setVisibility(View.GONE);

            // Kept non-focusable so that the row itself still receives the click handled below.
            holder.ck1.setFocusable(false);
            // The tag carries the row position, so onCheckedChanged can find which model this box
            // belongs to.
            holder.ck1.setTag(position);

            // Tapping anywhere on the row flips the model's selection and redraws, which updates
            // both the label and the box for that row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                }
            });

            if (model.isSelected()) {
                holder.txt_status_title.setText("Active");
            } else if (!model.isSelected()) {
                holder.txt_status_title.setText("Inactive");
            }
            // The listeners are attached before setChecked, so binding a recycled box whose state
            // differs from the model also calls onCheckedChanged.
            checkBox1.setOnCheckedChangeListener(this);
            holder.ck1.setOnCheckedChangeListener(this);
            holder.ck1.setChecked(model.isSelected());

            return convertView;
        }

        /**
         * Handles two sources: the header box, which sets every row, and a row box, whose row is
         * identified by its position tag.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView == checkBox1) {
                checkBox1.setChecked(isChecked);
                if (isChecked) {
                    txtstatustitle.setText("Active");
                } else {
                    txtstatustitle.setText("Inactive");
                }
                // Sets every row to the header's state. For example, checking the header with
                // three rows marks all three selected, and each label shows Active after the
                // redraw.
                for (int i = 0; i < typeMasterModels.size(); i++) {
                    TypeMasterModel pro = typeMasterModels.get(i);
                    pro.setSelected(isChecked);
                }
                notifyDataSetChanged();

            } else {

                int getPosition = (Integer) buttonView.getTag();
                typeMasterModels.get(getPosition).setSelected(true);
                if (isChecked) {
                    int countSelecteditem = 0;
                    for (int i = 0; i < typeMasterModels.size(); i++) {
                        TypeMasterModel pro = typeMasterModels.get(i);

                        if (pro.isSelected()) {
                            countSelecteditem++;
                        }
                    }
                    // When every row is selected after this change, the header is checked too. For
                    // example, 4 of 4 selected checks it, while 3 of 4 leaves it as it was.
                    if (countSelecteditem == typeMasterModels.size()) {
                        checkBox1.setChecked(true);
                        txtstatustitle.setText("Active");
                    }
                } else {
                    typeMasterModels.get(getPosition).setSelected(false);
                    if (checkBox1.isChecked()) {
                        checkBox1.setChecked(false);
                        txtstatustitle.setText("Inactive");
                        for (int i = 0; i < typeMasterModels.size(); i++) {
                            typeMasterModels.get(i).setSelected(true);
                            typeMasterModels.get(getPosition).setSelected(false);
                        }
                    }
                }

                notifyDataSetChanged();
            }
            
        }
    }

    /**
     * Holds one row's child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        LinearLayout colapseView;
        CheckBox ck1;
        TextView txt_status_title, txt_title, txt_subtitle;
    }
}
