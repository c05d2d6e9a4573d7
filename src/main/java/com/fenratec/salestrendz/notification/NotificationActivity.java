/*
 * Shows the signed-in user's notifications in a RecyclerView and lets them be deleted. When
 * online, the list comes from the server: the response is stored through AddData into the local
 * database, and the screen then reads it back from there. When offline, it is read straight from
 * the database. Swiping a row and tapping its right action posts a delete to the server and then
 * removes the row locally, while the bin icon deletes selected rows locally only. Network work
 * runs on bare threads and posts each view change back with runOnUiThread, and onResume rebuilds
 * the list setup and reloads the data every time the screen returns.
 */
package com.fenratec.salestrendz.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.forms.ViewFormActivity;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.fenratec.salestrendz.model.Notification_Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tarek360.animated.icons.AnimatedIconView;
import tarek360.animated.icons.IconFactory;
import tarek360.animated.icons.drawables.Bin;

public class NotificationActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    String comp_id;
    public SharedPreferences mPRefs;
    String user_id;
    private SwipeRefreshLayout swipeRefreshLayout;
    public RelativeLayout rel_image;
    /**
     * Never updated in place: each reload or delete builds a new adapter and swaps it in, and
     * deleteNotification reads its notifications list from a worker thread.
     */
    private PlayersDataAdapter mAdapter;
    public DatabaseHandler db;
    private RecyclerView recyclerView;
    TextView tv_total;
    /**
     * Recreated by every setupRecyclerView call, and the decoration below always draws through the
     * current instance.
     */
    public SwipeController swipeController = null;
    /**
     * Kept, together with swipeDecoration, so the previous helper and decoration can be detached
     * before new ones are added; without that, repeated onResume calls would stack swipe handlers
     * and draw passes on the same list.
     */
    private ItemTouchHelper itemTouchhelper;
    private RecyclerView.ItemDecoration swipeDecoration;

    ProgressBar progressBar;
    ImageView norecords;
    LinearLayout linear_main;

    private AnimatedIconView icon_delete;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        tv_total = (TextView) findViewById(R.id.tv_title);
        norecords = (ImageView) findViewById(R.id.norecords);
        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rel_image = (RelativeLayout) findViewById(R.id.rel_image);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty string when no user is stored; it keys every local notification query in this
        // class.
        user_id = mPRefs.getString("USER_ID", "");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        icon_delete = (AnimatedIconView) findViewById(R.id.icon_delete);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        comp_id = mPRefs.getString("COMPANY_ID", "");
        db = DatabaseHandler.getInstance(getApplicationContext());
        // The count label is set only here at creation, and the count is queried twice.
        if (db.getNoOfNotification(user_id) > 0) {
            tv_total.setVisibility(View.VISIBLE);
            tv_total.setText(db.getNoOfNotification(user_id) + " new notification ");
        } else {
            tv_total.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Online: show the spinner and reload. Offline: stop the spinner and show the no-internet
     * dialog instead.
     */
    public void onRefresh() {
        if (Utils.isOnline(this)) {
            swipeRefreshLayout.setRefreshing(true);
            setPlayersDataAdapter();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(this);
        }
    }

    /**
     * The layout manager and swipe handling are set up before data loads. At that point mAdapter
     * still holds the previous adapter, or null on first resume, until the reload replaces it.
     */
    protected void onResume() {
        super.onResume();
        setupRecyclerView();
        setPlayersDataAdapter();
    }

    /**
     * Animates the bin icon and binds its click to a local-only delete of every row whose isSelect
     * flag is set.
     */
    public void setDeleteValues() {

        Bin mBinDrawable = IconFactory.iconBin();
        mBinDrawable.setColor(getResources().getColor(R.color.theme_color));
        icon_delete.setAnimatedIcon(mBinDrawable);
        icon_delete.startAnimation();
        // Created once per setDeleteValues call and never cleared, so the printed line also
        // includes ids deleted by earlier clicks on the same listener.
        final List<String> selectId = new ArrayList<>();
        icon_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter == null) {
                    return;
                }
                // Rows are removed from the database only; no server request is made for these.
                for (Notification_Model notification : mAdapter.notifications) {
                    if (notification.isSelect) {
                        selectId.add(notification.notification_log_id);
                        db.delete_ow_Notification_bylog_id(notification.notification_log_id);
                    }
                }
                // Rebuilding from the database drops the deleted rows and resets any remaining
                // selection state held by the old adapter.
                mAdapter = new PlayersDataAdapter(db.getNotification(user_id), tv_total, NotificationActivity.this);
                recyclerView.setAdapter(mAdapter);
                System.out.println("Values" + TextUtils.join(",", selectId));
            }
        });

    }

    /**
     * Online, the load is asynchronous through getNotification. Offline, the database is read and
     * the adapter set synchronously on the UI thread.
     */
    private void setPlayersDataAdapter() {
        if (Utils.isOnline(this)) {
            getNotification();
        } else {
            List<Notification_Model> notificationarray = db.getNotification(user_id);
            mAdapter = new PlayersDataAdapter(notificationarray, tv_total, NotificationActivity.this);
            recyclerView.setAdapter(mAdapter);
        }
        // Runs right away, before an online fetch has finished; getNotification clears the spinner
        // again when its thread ends.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called from onResume and again after each successful server-side delete, so every piece it
     * installs is replaced rather than added.
     */
    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);


        // Only the right-side action is handled, and it always sends is_delete as 1 for the tapped
        // position.
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                deleteNotification(1, position);
                System.out.println("Posirion " + position);
            }
        });
        if (itemTouchhelper != null) {
            // Passing null detaches the old helper from the list.
            itemTouchhelper.attachToRecyclerView(null);
        }
        itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(recyclerView);


        if (swipeDecoration != null) {
            recyclerView.removeItemDecoration(swipeDecoration);
        }
        // Forwards each draw pass of the list to swipeController.onDraw so the swipe controller
        // can paint onto the canvas.
        swipeDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        };
        recyclerView.addItemDecoration(swipeDecoration);
        // Restarts the bin animation and replaces the icon's click listener, because
        // setOnClickListener keeps only the last one.
        setDeleteValues();
    }


    /**
     * i is sent as is_delete. position indexes mAdapter.notifications and is read on the worker thread,
     * so it must still be valid when the request is built.
     */
    void deleteNotification(final int i, final int position) {
        // Shown on the calling UI thread before the worker starts; every path of the worker hides
        // it again.
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            Map<String, String> wcall = new HashMap<>();
            wcall.put("comp_id", mPRefs.getString("COMPANY_ID", ""));
            wcall.put("logged_in_userid", mPRefs.getString("USER_ID", ""));
            wcall.put("mdf_dt_time", mPRefs.getString("timestamp_notification", ""));
            wcall.put("date", " ");
            wcall.put("user_id", mPRefs.getString("USER_ID", ""));
            // FirebaseInstanceId.getToken() can return null while no token has been generated yet.
            wcall.put("device_token", FirebaseInstanceId.getInstance().getToken());
            wcall.put("pagenum", "0");
            wcall.put("pagesize", "100");
            wcall.put("is_delete", String.valueOf(i));
            // If the list was swapped or shrank since the swipe, this index can point at another
            // row or be out of range.
            wcall.put("notification_log_id", mAdapter.notifications.get(position).notification_log_id);
            String response = WebAccess.executePostRequest("user/mynotifications/update?", wcall, mPRefs.getString("TOKEN", ""));

            System.out.println(" " + response);
            // A null response skips every UI update except hiding the progress bar.
            if (response != null) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // getString throws JSONException when "status" is missing, which lands in the
                    // catch below.
                    String status = rootObject.getString("status");
                    // A "false" status only swaps the list for the empty image; the local row is
                    // kept.
                    if (status.equals("false")) {
                        runOnUiThread(() -> linear_main.setVisibility(View.GONE));
                        runOnUiThread(() -> norecords.setVisibility(View.VISIBLE));
                    } else {
                        runOnUiThread(() -> linear_main.setVisibility(View.VISIBLE));
                        runOnUiThread(() -> norecords.setVisibility(View.GONE));
                        // Deletes locally by the same position after the server confirms, again
                        // reading mAdapter from the worker thread.
                        db.delete_ow_Notification_bylog_id(mAdapter.notifications.get(position).notification_log_id);
                        List<Notification_Model> notificationarray = db.getNotification(user_id);
                        if (notificationarray != null && notificationarray.size() > 0) {
                            // Each runOnUiThread call posts a separate task; they run on the main
                            // thread in the order posted, so the adapter exists before setAdapter
                            // reads mAdapter.
                            runOnUiThread(() -> mAdapter = new PlayersDataAdapter(notificationarray, tv_total, this));
                            runOnUiThread(() -> recyclerView.setAdapter(mAdapter));
                            runOnUiThread(() -> norecords.setVisibility(View.GONE));
                            runOnUiThread(() -> linear_main.setVisibility(View.VISIBLE));
                        } else {
                            runOnUiThread(() -> norecords.setVisibility(View.VISIBLE));
                            runOnUiThread(() -> linear_main.setVisibility(View.GONE));
                        }
                        // Posted after the adapter swap, so the rebuilt setup attaches the new
                        // adapter together with a fresh swipe helper and decoration.
                        runOnUiThread(() -> setupRecyclerView());
                        runOnUiThread(() -> Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show());


                    }
                    runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                    // MyApplication.runnable15 runs on its own thread after any response that
                    // parsed, whatever its status.
                    new Thread(MyApplication.runnable15).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                }
            } else {
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }
        }).start();
    }

    /**
     * Fetches the first page of notifications with the stored modification timestamp, stores them
     * locally on success, and then shows whatever the database holds.
     */
    void getNotification() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            String response = WebAccess.executeGetRequest("user/mynotifications/get?" +
                    "comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                    "&mdf_dt_time=" + mPRefs.getString("timestamp_notification", "") +
                    "&date=" +
                    "&user_id=" + mPRefs.getString("USER_ID", "") +
                    "&device_token=" + FirebaseInstanceId.getInstance().getToken() +
                    "&pagenum=" + "0" +
                    "&pagesize=" + " 100", mPRefs.getString("TOKEN", ""));
            System.out.println("mynotifications  " + response);
            if (response != null) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String status = rootObject.getString("status");
                    if (status.equals("false")) {
                        runOnUiThread(() -> linear_main.setVisibility(View.GONE));
                        runOnUiThread(() -> norecords.setVisibility(View.VISIBLE));
                    } else {
                        runOnUiThread(() -> linear_main.setVisibility(View.VISIBLE));
                        runOnUiThread(() -> norecords.setVisibility(View.GONE));
                        // The raw response is handed over with the prefs and the database, and the
                        // list is then read back from the database rather than parsed here.
                        AddData.addNotificationData(response, mPRefs, db, getApplication());
                    }
                    // The database is read even after a "false" status, so stored rows still get
                    // an adapter in that case, although linear_main stays hidden.
                    List<Notification_Model> notificationarray = db.getNotification(user_id);
                    if (notificationarray != null && notificationarray.size() > 0) {
                        runOnUiThread(() -> mAdapter = new PlayersDataAdapter(notificationarray, tv_total, this));
                        runOnUiThread(() -> recyclerView.setAdapter(mAdapter));
                    } else {
                        // An empty result shows the empty image without replacing the adapter, so
                        // the previous adapter stays attached behind the hidden layout.
                        runOnUiThread(() -> norecords.setVisibility(View.VISIBLE));
                        runOnUiThread(() -> linear_main.setVisibility(View.GONE));
                    }
                    runOnUiThread(() -> progressBar.setVisibility(View.GONE));

                    new Thread(MyApplication.runnable15).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                }
            } else {
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            }
            // Like the progress bar, the refresh spinner is cleared even when the response is
            // null.
            runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));
        }).start();
    }

    /**
     * Fetches one submitted form and opens it read-only in ViewFormActivity. The progress dialog
     * is dismissed once the request completes.
     */
    public void getCustomerFormData(String custom_form_id, String custom_form_submit_id) {
        // The dialog is shown before the worker starts; each path below dismisses it from the
        // worker thread.
        Utils.showProgressDialog(this, "");
        new Thread(() -> {
            String response = WebAccess.executeGetRequest("customform/my/filled/form?" +
                    "comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                    "&custom_form_id=" + custom_form_id +
                    "&custom_form_submit_id=" + custom_form_submit_id, mPRefs.getString("TOKEN", ""));
            System.out.println(" " + response);
            if (response != null) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String status = rootObject.getString("status");
                    // A failed form fetch hides the notification list itself, not only the form
                    // view.
                    if (status.equals("false")) {
                        runOnUiThread(() -> linear_main.setVisibility(View.GONE));
                        runOnUiThread(() -> norecords.setVisibility(View.VISIBLE));
                    } else {
                        runOnUiThread(() -> linear_main.setVisibility(View.VISIBLE));
                        runOnUiThread(() -> norecords.setVisibility(View.GONE));
                        GsonBuilder b = new GsonBuilder();
                        // Date fields in the form values are parsed with this pattern, so a value
                        // such as 3/7/24 09:15 AM maps to a Date.
                        b.setDateFormat("M/d/yy hh:mm a");
                        Gson g = b.create();
                        // Only filled_values_data.form_values is mapped to beans. Arrays.asList
                        // returns a fixed-size view, so it is copied into an ArrayList below, as
                        // putParcelableArrayListExtra requires.
                        List<CustomFormModel.CustomFormLstBean.CustomFormValuesBean> formValueList = Arrays.asList(g.fromJson(rootObject.getJSONObject("filled_values_data").getJSONArray("form_values").toString(), CustomFormModel.CustomFormLstBean.CustomFormValuesBean[].class));
                        Intent intent = new Intent(NotificationActivity.this, ViewFormActivity.class);
                        // getJSONObject and getString throw JSONException when form_details or
                        // form_name is missing, which skips the launch.
                        intent.putExtra("formname", rootObject.getJSONObject("form_details").getString("form_name"));
                        ArrayList<CustomFormModel.CustomFormLstBean.CustomFormValuesBean> list = new ArrayList<>(formValueList);
                        intent.putParcelableArrayListExtra("formList", list);
                        startActivity(intent);

                    }
                    Utils.dismissProgressDialog();

                    new Thread(MyApplication.runnable15).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.dismissProgressDialog();
                    // Hides the page progress bar as well, although this method shows only the
                    // dialog.
                    runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                }
            } else {
                Utils.dismissProgressDialog();
            }
        }).start();
    }
}
