/*
 * Lists the company's users grouped by user type and lets the user turn live tracking on or off
 * for each one through a web service. onResume and pull-to-refresh call loadNotificationList. It
 * fetches the list on a worker thread, flattens it into group-name headers followed by UserModel
 * rows, and installs a new adapter on the UI thread. Ticking a row's checkbox asks for
 * confirmation, then changeStatus sends the new value on another worker thread. On success the
 * list is reloaded from the server; otherwise it is redrawn from the unchanged models. comp_id,
 * user_id and the TOKEN preference feed both requests.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrackingSettingActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    LinearLayout empty_view;
    customAdapter adapter;
    /**
     * Set from preferences in onResume and used in both requests; a missing key leaves it as an
     * empty string.
     */
    String comp_id;
    String user_id;
    private SharedPreferences mPRefs;
    private String LABEL_Salesman, LABEL_Route, LABEL_Customer;
    int cust_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking_setting);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        LABEL_Salesman = mPRefs.getString("lbl_Salesman","Sales Rep.");
        LABEL_Route = mPRefs.getString("lbl_Route","Route");
        LABEL_Customer = mPRefs.getString("lbl_Customer","Customer");
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Notification");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Reread on every resume, so a changed stored user or company is used by the load below.
        user_id = mPRefs.getString("USER_ID","");
        comp_id = mPRefs.getString("COMPANY_ID","");
        if (Utils.isOnline(this)) {
            // Posted to the layout's queue so the spinner is switched on after the view is
            // attached. loadNotificationList returns at once because it starts its own thread.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadNotificationList();
                }
            });
        } else {
            // Offline, the spinner is cleared and a dialog is shown, and the list keeps whatever
            // adapter it already had.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(LiveTrackingSettingActivity.this);
        }
    }
    void init(){

        listView = findViewById(R.id.listview);
        empty_view = findViewById(R.id.ll_empty);
        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Live Tracking Setting");
        TextView txt_done= findViewById(R.id.txt_done);
        txt_done.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // Same online check as onResume, but triggered by the swipe gesture itself.
        if (Utils.isOnline(this)) {
            swipeRefreshLayout.setRefreshing(true);
            loadNotificationList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(LiveTrackingSettingActivity.this);
        }
    }

    /**
     * Sets the pull-to-refresh spinner colour from a colour resource id.
     */
    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }



    /**
     * Fetches the tracking list on a new thread and replaces the adapter with one built from it.
     * The result object maps each user-type name to an array of users. Each name is added as a
     * header string followed by its users, so {"A":[a],"B":[b,c]} becomes ["A", a, "B", b, c] in
     * key iteration order.
     */
    void loadNotificationList() {
        // A fresh list per call, filled only on the worker thread and handed to the adapter after
        // the loop ends, so the UI never sees it half built.
        final List<Object> models = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, hence the worker thread; the two ids are appended to the
                // query string as they are.
                String response = WebAccess.executeGetRequest("user/track/list?comp_id="+comp_id+"&logged_in_userid="+user_id, mPRefs.getString("TOKEN",""));
                try {
                    // With a null response or success=false, the list is left as it was.
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {
                            // A result that is not an object adds nothing, so a successful
                            // response still installs an empty adapter and the empty view appears.
                            if(jsonObject.getJSONObject("response").get("result") instanceof JSONObject) {
                                JSONObject lstobject = jsonObject.getJSONObject("response").getJSONObject("result");
                                Iterator<String> keys = lstobject.keys();
                                while(keys.hasNext()) {
                                    String key = keys.next();
                                    models.add(key);
                                    JSONArray jsonArray = lstobject.getJSONArray(key);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        UserModel model = new UserModel();

                                        model.setUser_fname(obj.optString("user_fname"));
                                        model.setUser_id(obj.optInt("user_id"));
                                        // An orglst element without org_name makes
                                        // getOrderMoreItems throw, which drops the whole load into
                                        // the catch below.
                                        model.setOrg_name(getOrderMoreItems(obj.optJSONArray("orglst")));
                                        // Each user row keeps its group key so getView can show it
                                        // and apply the admin rule.
                                        model.setUser_type_name(key);
                                        model.setIsTrack(obj.optString("IsTrack").toLowerCase());
                                        // IsTrack equal to "yes" in any letter case marks the user
                                        // selected; any other value, including a missing one
                                        // (optString gives ""), leaves the user unselected.
                                        if (obj.optString("IsTrack").toLowerCase().equalsIgnoreCase("yes")){
                                            model.setSelected(true);
                                        }else{
                                            model.setSelected(false);
                                        }

                                        models.add(model);
                                    }

                                }

                            }
                            Utils.dismissProgressDialog();
                            // Views may only be touched on the UI thread, so the adapter swap is
                            // posted there. setEmptyView after setAdapter shows ll_empty when
                            // models is empty.
                            LiveTrackingSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    adapter = new customAdapter(LiveTrackingSettingActivity.this,models);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listView.setEmptyView(empty_view);

                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    Utils.dismissProgressDialog();
                    e.printStackTrace();
                }
                // Reached after the try and its catch, so the spinner also stops for a null
                // response, success=false or bad JSON.
                LiveTrackingSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
        });
        thread.start();
    }
    /**
     * Joins the org_name of each element with " , ". A null or empty array gives "", and
     * [{"org_name":"A"},{"org_name":"B"}] gives "A , B". getString throws JSONException when an
     * element lacks org_name, and the exception goes to the caller.
     */
    public String getOrderMoreItems(JSONArray jLine_Item) throws JSONException {
        List<String> list = new ArrayList<String>();
        if(jLine_Item != null && jLine_Item.length() >0)
            for (int i = 0; i < jLine_Item.length(); i++) {
                JSONObject cell = jLine_Item.getJSONObject(i);
                list.add(cell.getString("org_name"));
            }
        return TextUtils.join(" , ", list);


    }



    /**
     * Sends a new tracking value for one user on a worker thread while a progress dialog is shown.
     * On success the server's message is toasted and the list reloaded, so the checkbox takes the
     * server's new state. On success=false, no response or bad JSON, the list is redrawn from the
     * unchanged models.
     */
    void changeStatus(final String user_id, final String comp_id, final String isTrack){
        // Called from the confirmation dialog's yes button, so the dialog is shown on the UI
        // thread before the worker starts.
        Utils.showProgressDialog(this,"");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.changeLiveTrackingStatus(comp_id,user_id,isTrack,mPRefs.getString("TOKEN",""));
                try {
                    if (response != null) {
                        // The dialog is closed when a response arrives, and in the else branch
                        // when none does.
                        Utils.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        final boolean isSuccess = jsonObject.getBoolean("success");
                        // Both response and message are read before success is checked, so if
                        // either is missing a JSONException is thrown and the catch redraws the
                        // list.
                        JSONObject object = jsonObject.getJSONObject("response");
                        final String message =object.getString("message");
                        if (isSuccess) {
                            LiveTrackingSettingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                                    // Reloading, rather than editing the model here, is what
                                    // updates the row's selected state after a change.
                                    loadNotificationList();
                                }
                            });
                        } else {
                            redrawList();
                        }
                    } else {
                        Utils.dismissProgressDialog();
                        redrawList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    redrawList();
                }

            }
        });
        thread.start();
    }
    /**
     * Posted to the UI thread because its callers run on the worker. adapter is already set at
     * this point, because changeStatus is only reached from a row this adapter drew.
     */
    private void redrawList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Shows a mixed list: String items become header rows and UserModel items become user rows
     * with a tracking checkbox.
     */
    private class customAdapter extends BaseAdapter {
        private static final int TYPE_NOTIFICATION_ITEM= 1;
        private static final int TYPE_HEADER = 0;
        List<Object> models;
        Context context;
        ViewHolder viewHolder;
        float switch_value;

        public customAdapter(Context applicationContext, List<Object> models) {
            this.models = models;
            this.context = applicationContext;
            TypedValue typedValue = new TypedValue();
            getResources().getValue(R.dimen.swich_width_height, typedValue, true);
            switch_value = typedValue.getFloat();
        }
        @Override
        public int getItemViewType(int position) {
            boolean n = getItem(position) instanceof UserModel;
            return n ? TYPE_NOTIFICATION_ITEM : TYPE_HEADER;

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
        public Object getItem(int i) {
            return models.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // The row type is known before recycling, so the inflated layout and the holder fields
            // filled match the item. A recycled view of the same type already holds the fields it
            // needs.
            int rowType = getItemViewType(position);
            final Object items = getItem(position);
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null){
                viewHolder = new ViewHolder();
                if(rowType == TYPE_NOTIFICATION_ITEM) {
                    convertView = inflater.inflate(R.layout.rowview_live_tracking, viewGroup, false);
                    viewHolder.txt_user_type = convertView.findViewById(R.id.txt_user_type);
                    viewHolder.txt_user_name = convertView.findViewById(R.id.txt_user_name);
                    viewHolder.txt_org_name = convertView.findViewById(R.id.txt_org_name);
                    viewHolder.checkBox1 = convertView.findViewById(R.id.checkBox1);

                    convertView.setTag(viewHolder);
                }else if(rowType == TYPE_HEADER) {
                    convertView = inflater.inflate(R.layout.listivew_header_row3, viewGroup, false);
                    viewHolder.header_name = convertView.findViewById(R.id.text1);
                    convertView.setTag(viewHolder);
                }
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();

            if (rowType == TYPE_NOTIFICATION_ITEM) {
                final UserModel model = (UserModel) items;
                viewHolder.txt_user_type.setText(model.getUser_type_name());
                viewHolder.txt_user_name.setText(model.getUser_fname());
                viewHolder.txt_org_name.setText(model.getOrg_name());
                // Non-focusable so the checkbox does not take focus from the list row.
                viewHolder.checkBox1.setFocusable(false);

                // Set from the model on every bind; this is what lets notifyDataSetChanged put
                // back a tick that was not confirmed.
                viewHolder.checkBox1.setChecked(model.isSelected());

                // Users grouped under an "admin" key, in any letter case, show no organisation
                // line. Visibility is set both ways because row views are recycled.
                if (model.getUser_type_name().toLowerCase().equalsIgnoreCase("admin") ){
                    viewHolder.txt_org_name.setVisibility(View.GONE);
                }else{
                    viewHolder.txt_org_name.setVisibility(View.VISIBLE);
                }

                // A click listener runs after the checkbox has already toggled, so the dialog's
                // answer decides whether that visible change is kept.
                viewHolder.checkBox1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view1) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LiveTrackingSettingActivity.this);
                        // The question follows the model's current state: a selected user gets the
                        // stop question, an unselected one the start question.
                        alertDialogBuilder.setMessage((model.isSelected())?
                                MessageFormat.format("Do you want to stop Live Tracking for user {0}?", model.getUser_fname()): MessageFormat.format("Do you want to start Live Tracking for user {0}?", model.getUser_fname()));

                        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Sends the opposite of the current server value. The checkbox
                                // already toggled by the click stays that way until the reload
                                // rebuilds it, or a failed change redraws it from the model.
                                if (model.getIsTrack().equalsIgnoreCase("yes")) {
                                    changeStatus(String.valueOf(model.getUser_id()),comp_id,"no");
                                    arg0.dismiss();
                                } else {
                                    changeStatus(String.valueOf(model.getUser_id()), comp_id,"yes");
                                    arg0.dismiss();
                                }

                            }
                        });

                        // Redraw so the checkbox goes back to the model's state
                        alertDialogBuilder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                notifyDataSetChanged();
                            }
                        });

                        // Not cancelable, so back presses or outside taps cannot close it; only
                        // the yes or no button can.
                        alertDialogBuilder.setCancelable(false);

                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();
                    }
                });


            }else if( rowType == TYPE_HEADER) {
                viewHolder.header_name.setText(String.valueOf(items));
            }
            return convertView;
        }

    }

    /**
     * One holder class serves both layouts: a header view fills only header_name, and a user view
     * fills only the other fields.
     */
    private class ViewHolder
    {
        private TextView txt_user_type, txt_user_name, txt_org_name;
        private TextView header_name;
        CheckBox checkBox1;
    }
}
