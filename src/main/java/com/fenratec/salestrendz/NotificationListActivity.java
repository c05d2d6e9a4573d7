/*
 * Shows one type of notification settings, SMS or otherwise email, named by the
 * "notification_type" intent extra, as a list of switches grouped under section headers, and sends
 * each toggle back to the server. onCreate runs init, which wires the views; then onResume and
 * pull-to-refresh call loadNotificationList. That method fetches settings on a worker thread,
 * flattens them into a mixed list of header strings and NotificationModel rows, and hands the list
 * to customAdapter on the UI thread. Tapping a switch calls saveNotification, which posts the
 * change and then calls onResume so the list is reloaded from the server. The worker threads read
 * the shared fields user_id, comp_id and mPRefs.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.NotificationModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a new adapter on every successful load and never updated in place.
     */
    customAdapter adapter;
    private String LABEL_Customer;
    private String LABEL_Route;
    private String LABEL_Salesman;
    ListView listView;
    private SharedPreferences mPRefs;
    /**
     * Read again from preferences in each onResume, with "" when unset, and used both in the fetch
     * query and in the save parameters.
     */
    String user_id, comp_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout empty_view;
    int cust_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Role labels come from preferences and fall back to these defaults when unset.
        LABEL_Salesman = mPRefs.getString("lbl_Salesman", "Sales Rep.");
        LABEL_Route = mPRefs.getString("lbl_Route", "Route");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        // Must run before onResume, because onResume uses swipeRefreshLayout, which is assigned in
        // init.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Notification");

        // Read on every resume, so IDs stored after this screen was created are used in the next
        // request.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        if (Utils.isOnline(NotificationListActivity.this)) {
            // Posting queues the work on the view's message queue, so the spinner is turned on
            // only once the layout is attached.
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadNotificationList();
                }
            });
        } else {
            // When offline the current list stays on screen, and only a dialog is shown.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(NotificationListActivity.this);
        }
    }

    void init() {
        listView = (ListView) findViewById(R.id.listview);
        empty_view=(LinearLayout)findViewById(R.id.ll_empty);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(MessageFormat.format("{0} NOTIFICATION", getIntent().getStringExtra("notification_type")));
        findViewById(R.id.txt_done).setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        // Pull-to-refresh goes to onRefresh, which takes the same online check and load path as
        // onResume but without posting.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        if (Utils.isOnline(NotificationListActivity.this)) {
            swipeRefreshLayout.setRefreshing(true);
            loadNotificationList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(NotificationListActivity.this);
        }
    }

    /**
     * Takes color resource IDs and passes them to the SwipeRefreshLayout method of the same name.
     */
    public void setColorScheme(int colorRes) {
        swipeRefreshLayout.setColorScheme(colorRes);
    }


    void loadNotificationList() {
        // A fresh list for each call, filled only by the worker thread and handed to the UI thread
        // once complete, so an adapter already shown is left unchanged.
        final List<Object> models = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends company and user IDs as query parameters and the stored token; a null
                // response is handled as a failure that only stops the spinner.
                String response = WebAccess.executeGetRequest("notification/getsettings?comp_id=" + comp_id + "&logged_in_userid=" + user_id, mPRefs.getString("TOKEN", ""));

                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean success = json.getBoolean("success");
                        if (success) {
                            // If result is not a JSON object, for example an array, nothing is
                            // added and the empty list shows the empty view.
                            Object response_obj = json.getJSONObject("response").get("result");

                            if (response_obj instanceof JSONObject) {
                                JSONObject jsonResult = json.getJSONObject("response").getJSONObject("result");
                                // Each key names a group of settings, and groups appear in the
                                // order JSONObject iterates its keys.
                                Iterator iterator = jsonResult.keys();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    // Known keys add a header string just before their rows; for
                                    // example "collection" adds "Collection" followed by its
                                    // entries, while any other key adds rows with no header.
                                    if (key.equalsIgnoreCase("order_place"))
                                        models.add("Order Placed");
                                    else if (key.equalsIgnoreCase("order_supplied"))
                                        models.add("Order Supplied");
                                    if (key.equalsIgnoreCase("collection"))
                                        models.add("Collection");
                                    // Throws if the value is not an array; the catch then discards
                                    // the whole list, and no partial list is shown.
                                    JSONArray arr_resultitem = jsonResult.getJSONArray(key);
                                    for (int i = 0; i < arr_resultitem.length(); i++) {
                                        JSONObject json2 = arr_resultitem.getJSONObject(i);
                                        NotificationModel model = new NotificationModel();
                                        // activity_type, user_type and notification_id are
                                        // required (get* throws when they are missing), while the
                                        // opt* fields default to 0 or "".
                                        model.setActivity_type(json2.getString("activity_type"));
                                        model.setAdd_by(json2.optInt("add_by"));
                                        model.setComp_id(json2.optInt("comp_id"));
                                        model.setCreated_at(json2.optString("created_at"));
                                        model.setEmail(json2.optString("email"));
                                        model.setMdf_by(json2.optInt("mdf_by"));
                                        model.setUser_type(json2.getString("user_type"));
                                        model.setNotification_id(json2.getInt("notification_id"));
                                        model.setSms(json2.optString("sms"));
                                        model.setUpdated_at(json2.optString("updated_at"));
                                        // The screen type picks which field sets the switch: "sms"
                                        // in any case checks the sms field, and any other type
                                        // checks email; for example, type "Email" with email
                                        // "Active" gives a checked switch.
                                        if (getIntent().getStringExtra("notification_type").toLowerCase().equalsIgnoreCase("sms")) {
                                            if (json2.optString("sms").toLowerCase().equalsIgnoreCase("active"))
                                                model.setSelected(true);
                                            else
                                                model.setSelected(false);
                                        } else {
                                            if (json2.optString("email").toLowerCase().equalsIgnoreCase("active"))
                                                model.setSelected(true);
                                            else
                                                model.setSelected(false);
                                        }
                                        models.add(model);
                                    }
                                }
                            }

                            // Also dismisses the dialog opened by saveNotification, whose success
                            // path leads back here through onResume.
                            Utils.dismissProgressDialog();
                            // Adapter and view changes must happen on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    adapter = new customAdapter(NotificationListActivity.this, models);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // The empty view is shown when the list has no items, for
                                    // example when the result was not an object.
                                    listView.setEmptyView(empty_view);

                                }
                            });
                        } else {
                            // When success is false, only the spinner stops and the previous list
                            // remains.
                            stopRefreshing();
                        }
                    } catch (JSONException e) {
                        // A parse failure anywhere drops every entry parsed so far and shows a
                        // toast.
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                        stopRefreshing();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NotificationListActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    stopRefreshing();
                }
            }
        });
        thread.start();
    }

    /**
     * Safe to call from the worker thread, because the view updates are posted to the UI thread.
     */
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                listView.setEmptyView(empty_view);
            }
        });
    }

    /**
     * alert_type becomes the parameter key and active_type its value, so ("sms", "active") sends
     * sms=active along with the activity, user type and IDs.
     */
    void saveNotification(final String activity_type, final String user_type, final String alert_type, final String active_type, final String loged_in_userid, final String comp_id, final String token)
    {
        // Opened on the UI thread and dismissed from the worker thread once any response,
        // including null, comes back.
        Utils.showProgressDialog(NotificationListActivity.this, "");
        Map<String, String> params = new HashMap<>();
        params.put("activity_type", activity_type);
        params.put("user_type", user_type);
        params.put(alert_type, active_type);
        params.put("logged_in_userid", loged_in_userid);
        params.put("comp_id", comp_id);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executePostRequest("notification/savesettings", params, token);
                Utils.dismissProgressDialog();
                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        boolean success = jObj.getBoolean("success");
                        // The message is read before success is checked, so a reply without
                        // response.message ends in the catch with no toast and no reload.
                        final String msg = jObj.getJSONObject("response").getString("message");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // onResume is called directly to refetch, so the switches show
                                    // the state the server now holds whether or not the save
                                    // succeeded; this also records another screen view.
                                    onResume();
                                    Toast.makeText(NotificationListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onResume();
                                    Toast.makeText(NotificationListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Binds the mixed list, where a NotificationModel gives a switch row and any other object
     * gives a header row showing its string form.
     */
    private class customAdapter extends BaseAdapter {
        Context context;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_HEADER = 0;
        List<Object> models;
        ViewHolder viewHolder;
        /**
         * Scale factor applied to each switch on both axes, read from a dimension resource.
         */
        float switch_value;

        public customAdapter(Context context, List<Object> models) {
            this.models = models;
            this.context = context;
            TypedValue outValue = new TypedValue();
            // getFloat requires the resource to be stored as a float value.
            NotificationListActivity.this.getResources().getValue(R.dimen.swich_width_height, outValue, true);
            switch_value = outValue.getFloat();
        }
        @Override
        public int getItemViewType(int position) {
            // The view type comes from the item's runtime class, so a row layout is never bound as
            // a header.
            return getItem(position) instanceof NotificationModel ? TYPE_ITEM : TYPE_HEADER;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            final Object item = getItem(position);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row is inflated only when ListView has no view to recycle; recycled views are
            // matched by view type, so the tag holds the right kind of holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (type == TYPE_ITEM) {
                    convertView = inflater.inflate(R.layout.row_accountnotificationview, parent, false);

                    viewHolder.text_user_type = (TextView) convertView.findViewById(R.id.text_user_type);
                    viewHolder.sb_notification_enable = (SwitchCompat) convertView.findViewById(R.id.sb_notification_enable);
                    viewHolder.sb_notification_enable.setScaleX(switch_value);
                    viewHolder.sb_notification_enable.setScaleY(switch_value);
                    convertView.setTag(viewHolder);
                } else if (type == TYPE_HEADER) {
                    convertView = inflater.inflate(R.layout.listivew_header_row3, parent, false);

                    viewHolder.header_name = (TextView) convertView.findViewById(R.id.text1);
                    convertView.setTag(viewHolder);
                }
            } else {
                // viewHolder is an adapter field that each getView call reassigns, so it is valid
                // only within that call.
                viewHolder = (ViewHolder) convertView.getTag();
            }



            if(type == TYPE_ITEM) {
                final NotificationModel model = (NotificationModel) item;
                viewHolder.text_user_type.setText(model.getUser_type());
                // The state is set before the listener is attached, and only click listeners are
                // used, so binding a row never triggers a save.
                viewHolder.sb_notification_enable.setChecked(model.isSelected());
                // The listener is replaced on each bind, so a recycled switch saves for the model
                // it now shows.
                viewHolder.sb_notification_enable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.isOnline(NotificationListActivity.this)) {
                            // By the time onClick runs, isChecked already holds the new state, so
                            // checked sends "active" and unchecked sends "inactive", with the
                            // lowercased screen type as the key.
                            if (((SwitchCompat) v).isChecked())
                                saveNotification(model.getActivity_type(), model.getUser_type(), getIntent().getStringExtra("notification_type").toLowerCase(), "active", user_id, comp_id, mPRefs.getString("TOKEN", ""));
                            else
                                saveNotification(model.getActivity_type(), model.getUser_type(), getIntent().getStringExtra("notification_type").toLowerCase(), "inactive", user_id, comp_id, mPRefs.getString("TOKEN", ""));
                        } else {
                            Utils.noInternetDialog(NotificationListActivity.this);
                        }
                    }
                });
            }
            else if (type == TYPE_HEADER) {
                // Header items are the label strings added in loadNotificationList.
                viewHolder.header_name.setText(item + "");
            }

            return convertView;
        }
    }

    /**
     * Header rows fill only header_name, and setting rows fill only the other two views.
     */
    private class ViewHolder {
        private TextView header_name, text_user_type;
        SwitchCompat sb_notification_enable;
    }

}
