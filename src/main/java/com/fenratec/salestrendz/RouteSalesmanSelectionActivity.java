/*
 * Lets a user pick a route for a salesman on a given date and saves that choice as a schedule.
 * onCreate reads the date from the intent, shows it, and keeps a second timestamp form for the
 * save. It then loads the salesman's routes on a worker thread into routelsts, which the adapter
 * wraps without copying. Row taps set selection flags on those same objects, and the Done tap
 * reads them back, joins the ids and posts the schedule. Both network calls run off the main
 * thread and return to it through runOnUiThread for view and toast work.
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

public class RouteSalesmanSelectionActivity extends AppCompatActivity {

    /**
     * Formatted as yyyy-MM-dd HH:mm:ss from the intent's selected_date. It is the visit_datetime
     * that insertSchedule posts, and it stays null if the intent had no date.
     */
    private String selected_date_time;
    private SharedPreferences mPRefs;
    private int org_id;
    private String login_user_id;
    private String company_id;
    private String user_id;
    TextView txt_selected_date;
    TextView txt_done;
    ListView listview;
    private String LABEL_Route;
    TextView tv_sub_title;
    private ImageButton btnback;
    /**
     * Filled by the load thread. The adapter holds this same list, so the Done handler reads back
     * the selection flags that row taps set on it.
     */
    List<RoutesModel.Routelst> routelsts;
    private SalesmanAdapter adapter;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesman_route_selection);

        init();

        // Without a selected_date extra nothing is loaded, so the adapter stays null and Done does
        // nothing.
        if (getIntent().hasExtra("selected_date")) {
            // The default of 1 is never used, since hasExtra has already confirmed the extra is
            // present.
            Long selected_date = getIntent().getLongExtra("selected_date", 1);
            // SimpleDateFormat without a locale uses the device's default locale and time zone.
            // The label shows the day, a short month name and a four-digit year as the device
            // renders them.
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy");
            txt_selected_date.setText(fmtOut.format(selected_date));

            SimpleDateFormat fmtOut_tocompare = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            selected_date_time = fmtOut_tocompare.format(selected_date);
            // The intent's user_id is sent as the salesman whose routes are listed. The token
            // comes from preferences and is empty if the key is missing.
            get_salesman_access_list(org_id, company_id, login_user_id, user_id, mPRefs.getString("TOKEN", ""));
            listview.setEmptyView(findViewById(R.id.ll_empty));
        }

        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route list has not been loaded yet
                if (adapter == null) {
                    return;
                }
                // Collects the id of every row whose flag is set. After any row tap exactly one
                // route is flagged.
                List<RoutesModel.Routelst> models = adapter.getModels();
                List<Integer> selected_roudts_list = new ArrayList<>();
                for (RoutesModel.Routelst model : models) {
                    if (model.isSelected()) {
                        selected_roudts_list.add(model.getRoute_id());
                    }
                }
                // List.toString gives "[12]" for a single id 12, and stripping the brackets leaves
                // "12". Two ids would give "12, 15", and no selection gives an empty string, which
                // is still posted.
                insertSchedule(selected_roudts_list.toString().replace("[", "").replace("]", ""), user_id, selected_date_time, "active", login_user_id, company_id, mPRefs.getString("TOKEN", ""));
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
     * Must run after setContentView, since it looks up views in that layout. Missing preferences
     * fall back to -1 for the organisation, empty strings for ids and "Route" for the label, so
     * the subtitle reads "Add Route" by default.
     */
    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        routelsts = new ArrayList<>();
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        login_user_id = mPRefs.getString("USER_ID", "");
        user_id = getIntent().getStringExtra("user_id");
        company_id = mPRefs.getString("COMPANY_ID", "");
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");

        txt_selected_date = (TextView) findViewById(R.id.txt_selected_date);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);

        tv_sub_title.setText("Add " + LABEL_Route);
        txt_done = (TextView) findViewById(R.id.txt_done);
        listview = (ListView) findViewById(R.id.listview);
        btnback = (ImageButton) findViewById(R.id.btn_back);

    }


    /**
     * Runs the request off the main thread. Only a successful response with "success" true builds
     * the adapter. A null response or a false flag leaves the screen empty; a null or unreadable
     * response also shows a message.
     */
    void get_salesman_access_list(final int org_id, final String comp_id, final String userid, final String salesman_id, final String token) {
        // The dialog is dismissed on the worker thread as soon as the request returns, whatever
        // the outcome.
        Utils.showProgressDialog(RouteSalesmanSelectionActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "user/edit/form?logged_in_userid=" + userid + "&comp_id=" + comp_id + "&org_id=" + org_id + "&user_id=" + salesman_id;
                // This is a blocking network call, which is why the whole body runs on its own
                // thread.
                String response = WebAccess.executeGetRequest(url, token);
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        boolean success = jobj.getBoolean("success");
                        if (success) {
                            JSONObject jobj_response = jobj.getJSONObject("response");
                            // Expected shape: response.result is an array of items, each holding a
                            // routelst array. Routes from every item are appended in order to the
                            // one shared list.
                            JSONArray jarray_result = jobj_response.getJSONArray("result");

                            for (int i = 0; i < jarray_result.length(); i++) {
                                JSONObject jobj_item = jarray_result.getJSONObject(i);
                                JSONArray jarray_routes = jobj_item.getJSONArray("routelst");
                                for (int j = 0; j < jarray_routes.length(); j++) {
                                    JSONObject jobj_routes = jarray_routes.getJSONObject(j);
                                    RoutesModel.Routelst routelst = new RoutesModel.Routelst();
                                    // route_id is read with getInt, so a route without it throws
                                    // and the catch shows the failure toast. The other fields use
                                    // opt* and default to 0 or an empty string.
                                    routelst.setRoute_id(jobj_routes.getInt("route_id"));
                                    routelst.setOrg_id(jobj_routes.optInt("org_id"));
                                    routelst.setCust_count(jobj_routes.optInt("cust_count"));
                                    routelst.setRoute_name(jobj_routes.optString("route_name"));
                                    routelsts.add(routelst);
                                }
                            }

                            // The adapter and list view must be touched on the main thread, so
                            // this step is posted back there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new SalesmanAdapter(getApplicationContext(), routelsts);
                                    listview.setAdapter(adapter);
                                    // Once an adapter is set, the empty view appears whenever the
                                    // list holds no routes.
                                    listview.setEmptyView(findViewById(R.id.ll_empty));
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("Unable to load the list");
                    }
                } else {
                    showToast("Unable to load the list");
                }
            }
        }).start();
    }

    /**
     * Caches a row's title and checkbox so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView txt_title;
        CheckBox ck1;
    }

    private class SalesmanAdapter extends BaseAdapter {

        List<RoutesModel.Routelst> routeList;
        LayoutInflater mInflater;

        SalesmanAdapter(Context context, List<RoutesModel.Routelst> routeList) {
            this.routeList = routeList;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Returns the list given to the constructor, not a copy, so the Done handler sees the
         * flags that row taps wrote.
         */
        public List<RoutesModel.Routelst> getModels() {
            return routeList;
        }

        @Override
        public int getCount() {
            return routeList.size();
        }

        @Override
        public RoutesModel.Routelst getItem(int position) {
            return routeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.row_select_salesmanshedule, parent, false);
                holder.txt_title = (TextView) v.findViewById(R.id.txt_title);
                holder.ck1 = (CheckBox) v.findViewById(R.id.checkBox1);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
                // Clearing any listener before setChecked keeps a recycled row's state change from
                // firing a listener bound to an earlier position.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final RoutesModel.Routelst model = getItem(position);
            // Keeps the checkbox from taking focus away from the row, whose own click listener
            // handles taps.
            holder.ck1.setFocusable(false);
            holder.ck1.setChecked(model.isSelected());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every route is cleared first, so after the toggle below the tapped route is
                    // always selected and all others are not. Tapping a row that is already
                    // selected keeps it selected.
                    for (RoutesModel.Routelst route : routeList)
                        route.setSelected(false);
                    model.setSelected(!model.isSelected());
                    // Redraws the visible rows so every other checkbox unchecks.
                    notifyDataSetChanged();
                }
            });


            holder.txt_title.setText(model.getRoute_name());
            return v;
        }
    }

    /**
     * Posts the schedule on a worker thread; the Done handler passes "active" as the status. Any
     * parsed response shows the server's message, and only a true success flag also leaves the
     * screen.
     */
    private void insertSchedule(final String route_id, final String user_id, final String visit_datetime, final String status, final String logged_in_userid, final String comp_id, final String token) {
        Utils.showProgressDialog(RouteSalesmanSelectionActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "schedule/insert";
                // Sent as form fields to the schedule/insert endpoint; route_id is the
                // comma-joined id string built by the Done handler.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("route_id", route_id);
                params.put("visit_datetime", visit_datetime);
                params.put("status", status);
                params.put("logged_in_userid", logged_in_userid);
                params.put("comp_id", comp_id);

                String response = WebAccess.executePostRequest(url, params, token);
                Utils.dismissProgressDialog();
                if (response != null) {

                    try {
                        JSONObject jobj = new JSONObject(response);
                        final boolean success = jobj.getBoolean("success");
                        // A response without "response" or "message" throws here, and the
                        // catch below shows its own message instead.
                        JSONObject jtmp = jobj.getJSONObject("response");
                        final String message = jtmp.getString("message");

                        // The message is shown on both success and failure, but only success
                        // closes the screen through onBackPressed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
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
     * Called from worker threads, so it posts the toast to the main thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
