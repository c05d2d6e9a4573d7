/*
 * Lets the user pick sales reps for a route on a chosen day and posts the resulting visit schedule
 * to the server. onCreate shows the day passed in as epoch milliseconds and keeps a server-format
 * copy of it. When online, it calls loadAssignSalesmanList, which fetches the route's assignable
 * reps on a worker thread and fills a checkbox list through SalesmanAdapter. Row taps flip each
 * model's selected flag, and the Done tap joins the selected user ids into one string for
 * insertSchedule. Both network calls run on plain threads and post UI work back through
 * runOnUiThread, using the user, company and token that init reads from default preferences.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.RoutesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesmanRouteSelectionActivity extends AppCompatActivity {

    DatabaseHandler db;
    private SharedPreferences mPRefs;
    private int organization_id;
    ListView listview;
    /**
     * Filled by the worker thread in loadAssignSalesmanList and then handed to SalesmanAdapter by
     * reference, so the activity and the adapter share one list.
     */
    List<RoutesModel.Assignsalesreplst> assignsalesreplstList;
    private String login_user_id;
    private String company_id;
    TextView txt_selected_date, txt_done,tv_sub_title;
    /**
     * Set only when the intent carries "selected_date"; otherwise it stays null and is passed as
     * visit_datetime when Done is tapped.
     */
    private String selected_date_time;
    private ImageButton btnback;
    private String user_id;
    private String comp_id;
    private String route_id;
    private String LABEL_Salesman;
    private SalesmanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_route_selection);
        init();

        // Without this extra the date is not shown and the list is never loaded, so adapter stays
        // null and the Done listener returns at once.
        if (getIntent().hasExtra("selected_date")) {
            long milliSeconds = getIntent().getLongExtra("selected_date", 1);

            // Formats as a two-digit day, abbreviated month and four-digit year, using the
            // device's default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            txt_selected_date.setText(formatter.format(milliSeconds));

            // Format sent to the server as visit_datetime. HH is the 0-23 hour field.
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            selected_date_time = formatter1.format(milliSeconds);
            // The list is loaded only when the device is online; otherwise a dialog is shown and
            // nothing is fetched.
            if (Utils.isOnline(this)){
                loadAssignSalesmanList();
            } else{
                Utils.noInternetDialog(this);
            }

        }
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is assigned only on the UI thread after a parsed list response, so taps
                // before then do nothing.
                if (adapter == null) {
                    return;
                }
                List<RoutesModel.Assignsalesreplst> models = adapter.getModels();
                List<Integer> salesman_id = new ArrayList<>();
                for (RoutesModel.Assignsalesreplst model : models) {
                    if (model.isSelected()) {
                        salesman_id.add(model.getUser_id());
                    }
                }
                String route_id = getIntent().getStringExtra("route_id");
                // List.toString gives "[3, 7]" for ids 3 and 7; removing the brackets sends "3, 7"
                // as user_id. With no rows ticked the string is empty and the request is still
                // sent.
                insertSchedule(route_id, salesman_id.toString().replace("[", "").replace("]", ""), selected_date_time, "active", login_user_id, company_id, mPRefs.getString("TOKEN",""));

            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * Must run after setContentView because it looks up views. USER_ID and COMPANY_ID are each
     * read into two fields that hold the same values, and they default to empty strings when
     * missing.
     */
    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        assignsalesreplstList = new ArrayList<>();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
        login_user_id = mPRefs.getString("USER_ID", "");
        company_id = mPRefs.getString("COMPANY_ID", "");
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // Used to build the query URL in loadAssignSalesmanList.
        route_id = getIntent().getStringExtra("route_id");
        // The label defaults to "Sales Rep.", giving the subtitle "Add Sales Rep.".
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        txt_selected_date = (TextView) findViewById(R.id.txt_selected_date);
        txt_done = (TextView) findViewById(R.id.txt_done);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_sub_title.setText("Add " + LABEL_Salesman);
        btnback = (ImageButton) findViewById(R.id.btn_back);
        listview = (ListView) findViewById(R.id.listview);
    }

    /**
     * Shows a progress dialog and, on a new thread, sends a GET for the route's edit form. Every
     * "assignsalesreplst" entry under every "result" object is appended to the shared list, which
     * is not cleared first. The adapter is then built on the UI thread.
     */
    void loadAssignSalesmanList() {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "route/edit/form?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&route_id=" + route_id;
                String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN",""));
                // A null response is treated as a failed request: the dialog is dismissed and a
                // toast is shown.
                if (response != null) {
                    try {
                        JSONObject jsonObject_main = new JSONObject(response);
                        boolean success = jsonObject_main.getBoolean("success");
                        // When "success" is false nothing is parsed, but the adapter is still
                        // built over the empty list, so the empty view appears.
                        if (success) {
                            JSONObject jsonObject_response = jsonObject_main.getJSONObject("response");
                            JSONArray jsonArray_result = jsonObject_response.getJSONArray("result");
                            // The lists are flattened in order. For example, two result objects
                            // with 2 and 3 reps give 5 rows.
                            for (int i = 0; i < jsonArray_result.length(); i++) {
                                JSONObject object_result = jsonArray_result.getJSONObject(i);
                                JSONArray jsonArray_assignsalesreplst = object_result.getJSONArray("assignsalesreplst");
                                for (int j = 0; j < jsonArray_assignsalesreplst.length(); j++) {
                                    JSONObject object_assignsalesreplst = jsonArray_assignsalesreplst.getJSONObject(j);
                                    RoutesModel.Assignsalesreplst assignsalesreplst = new RoutesModel.Assignsalesreplst();
                                    // A missing or mistyped key throws JSONException. This stops
                                    // parsing, keeps the rows already added, and never sets the
                                    // adapter.
                                    assignsalesreplst.setRoute_id(object_assignsalesreplst.getInt("route_id"));
                                    assignsalesreplst.setCustomer_count(object_assignsalesreplst.getInt("customer_count"));
                                    assignsalesreplst.setRoute_count(object_assignsalesreplst.getInt("route_count"));
                                    assignsalesreplst.setUser_fname(object_assignsalesreplst.getString("user_fname"));
                                    assignsalesreplst.setUser_profile_pic(object_assignsalesreplst.getString("user_profile_pic"));
                                    assignsalesreplst.setUser_id(object_assignsalesreplst.getInt("user_id"));
                                    assignsalesreplstList.add(assignsalesreplst);
                                }
                            }
                        }
                        // Building and attaching the adapter touches views, so it is posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                adapter = new SalesmanAdapter(getApplicationContext(),assignsalesreplstList);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // ll_empty is shown by the ListView whenever the adapter has no
                                // rows.
                                listview.setEmptyView(findViewById(R.id.ll_empty));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        showToast("Unable to load the list");
                    }
                } else {
                    Utils.dismissProgressDialog();
                    showToast("Unable to load the list");
                }
            }
        }).start();
    }

    /**
     * Posts the schedule fields to "schedule/insert" on a new thread. The server's
     * response.message is toasted whether or not it succeeded, and the screen closes only when
     * "success" is true. The parameters are final so the Runnable can capture them.
     */
    private void insertSchedule(final String route_id, final String user_id, final String visit_datetime, final String status, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                map.put("route_id", route_id);
                map.put("visit_datetime", visit_datetime);
                map.put("status", status);
                map.put("logged_in_userid", logged_in_userid);
                map.put("comp_id", comp_id);
                String response = WebAccess.executePostRequest("schedule/insert", map, token);
                // The dialog is dismissed as soon as the request returns, before the response is
                // parsed.
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        JSONObject jsonObject_main = new JSONObject(response);
                        final boolean success = jsonObject_main.getBoolean("success");
                        JSONObject jsonObject_response = jsonObject_main.getJSONObject("response");
                        // The response must hold a "response.message" even on failure; otherwise
                        // JSONException leads to the generic toast.
                        final String msg = jsonObject_response.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                if (success) {
                                    onBackPressed();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("Unable to save the schedule");
                    }
                } else {
                    showToast("Unable to save the schedule");
                }
            }
        }).start();
    }

    /**
     * Lets worker threads show a toast by posting it to the UI thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Selection state lives on each model rather than on the checkboxes, so recycled rows are
     * redrawn with the right tick and getModels returns the choices to the Done handler.
     */
    private class SalesmanAdapter extends BaseAdapter {

        List<RoutesModel.Assignsalesreplst> assignsalesreplstList;
        LayoutInflater mInflater;
        List<RoutesModel.Assignsalesreplst> getModels() {
            return assignsalesreplstList;
        }

        // declare views holder for performance increase
        private class ViewHolder {
            TextView txt_title;
            CheckBox checkBox;

        }

        SalesmanAdapter(Context context, List<RoutesModel.Assignsalesreplst> modelSalesman) {
            this.assignsalesreplstList = modelSalesman;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return assignsalesreplstList.size();
        }

        @Override
        public Object getItem(int pos) {
            return assignsalesreplstList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Returns the first index of an entry equal to the one at pos.
            return assignsalesreplstList.indexOf(getItem(pos));
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_select_salesmanshedule, parent, false);
                holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Clears any listener on a reused checkbox so the setChecked call below cannot
                // trigger one left over from another row.
                holder.checkBox.setOnCheckedChangeListener(null);
            }
            final RoutesModel.Assignsalesreplst model = (RoutesModel.Assignsalesreplst) getItem(pos);
            // Keeping the checkbox unfocusable lets the row's own click listener receive taps.
            holder.checkBox.setFocusable(false);
            holder.checkBox.setChecked(model.isSelected());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on the model, then refreshes so getView redraws the checkbox
                    // from it.
                    model.setSelected(!model.isSelected());
                    SalesmanAdapter.this.notifyDataSetChanged();
                }
            });
            holder.txt_title.setText(model.getUser_fname());
            return convertView;
        }
    }

}
