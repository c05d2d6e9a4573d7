/*
 * Shows the company's activity types in a list, each row with a checkbox for its active state, and
 * lets the user switch that state on the server. onCreate reads the user and company ids from
 * default preferences. init then binds the views and starts loadActivityList, which fetches the
 * list on a worker thread, rewrites the local activity master table from it and hands a fresh list
 * to customAdapter on the UI thread. Tapping a row's checkbox asks for confirmation and then calls
 * changeStatus, whose success reloads the whole list through loadActivityList.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ActivityTypeModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesTypeMasterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private ListView listView;
    private customAdapter adapter;
    /**
     * Static, so every instance of this activity shares it; loadActivityList fetches it again on
     * each load.
     */
    private static DatabaseHandler db;
    /**
     * Replaced with a new list on each successful load; customAdapter keeps this same list
     * reference and does not copy it.
     */
    List<ActivityTypeModel> activityTypeModels;
    private SharedPreferences mPRefs;
    /**
     * Read once in onCreate; they are empty strings when the preferences hold no login, and are
     * then sent as empty query values.
     */
    String user_id, comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_type_master);

        // The ids must be read before init, because init starts the first load with them.
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        init();

        // btn_back is only assigned inside init, so its listener can be set only after init has
        // run.
        btn_back.setOnClickListener(this);
    }

    void init() {

        listView = (ListView) findViewById(R.id.listview);
        btn_back = (ImageButton) findViewById(R.id.btn_back);

        TextView tv_title = (TextView) findViewById(R.id.iv_icon);
        tv_title.setVisibility(View.GONE);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Activities Type Masters");
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        loadActivityList(user_id, comp_id);
        // The empty view shows while the list has no adapter or an empty one, for example before
        // the first reply or after a result array of zero items.
        listView.setEmptyView(findViewById(R.id.ll_empty));
    }

    void loadActivityList(final String user_id, final String comp_id) {

        db = DatabaseHandler.getInstance(getApplicationContext());
        // The dialog is shown on the calling thread before the worker starts; the success path and
        // the final line both dismiss it.
        Utils.showProgressDialog(ActivitiesTypeMasterActivity.this, "");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Blocking GET on the worker thread, with the two ids as query values and the
                // stored token (empty if none).
                String response = WebAccess.executeGetRequest("activity/lists" +
                        "?logged_in_userid=" + user_id +
                        "&comp_id=" + comp_id, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {

                        JSONObject mainjsonObject = new JSONObject(response);

                        // A reply with success false leaves the list, the adapter and the local
                        // table untouched.
                        if (mainjsonObject.getBoolean("success")) {
                            activityTypeModels = new ArrayList<>();
                            JSONObject responsejsonObject = mainjsonObject.getJSONObject("response");
                            JSONArray resultjsonArray = responsejsonObject.getJSONArray("result");
                            // The local table is emptied before the loop and then refilled with
                            // one row per result item, so it mirrors the server list instead of
                            // growing across loads.
                            db.deleteActivityMaster();

                            for (int i = 0; i < resultjsonArray.length(); ++i) {
                                JSONObject resultjsonObject = resultjsonArray.getJSONObject(i);
                                ActivityTypeModel model = new ActivityTypeModel();
                                model.setActivity_list_id(resultjsonObject.getInt("activity_list_id"));
                                model.setActivity_list_descr(resultjsonObject.getString("activity_list_descr"));
                                model.setActivity_list_name(resultjsonObject.getString("activity_list_name"));

                                // Example: a status of "Active" or "ACTIVE" gives 1; "Inactive" or
                                // any other text gives 0.
                                if (resultjsonObject.getString("activity_list_status").toLowerCase().equalsIgnoreCase("active")) {
                                    model.setActivity_list_status(1);
                                } else {
                                    model.setActivity_list_status(0);
                                }

                                model.setAdd_dt(resultjsonObject.getString("add_dt"));
                                // The raw status text is kept separately so the row can show it as
                                // it came.
                                model.setStatus_name(resultjsonObject.getString("activity_list_status"));
                                model.setUser_fname(resultjsonObject.getString("user_fname"));
                                model.setAdd_by(resultjsonObject.getInt("add_by"));

                                // selected uses the same test as the status flag, so a checkbox
                                // starts ticked exactly when the status is 1; the row dialog
                                // relies on the two agreeing.
                                if (resultjsonObject.getString("activity_list_status").toLowerCase().equalsIgnoreCase("active")) {
                                    model.setSelected(true);
                                } else {
                                    model.setSelected(false);
                                }

                                // Stores the same fields as the model, with the status flag as the
                                // string "1" or "0" next to the raw status text.
                                db.addActivityMaster(
                                        resultjsonObject.getInt("activity_list_id"),
                                        resultjsonObject.getString("activity_list_name"),
                                        resultjsonObject.getString("activity_list_descr"),
                                        resultjsonObject.getString("activity_list_status").toLowerCase().equalsIgnoreCase("active") ? "1" : "0",
                                        resultjsonObject.getString("activity_list_status"),
                                        resultjsonObject.getInt("add_by"),
                                        resultjsonObject.getString("add_dt"));

                                activityTypeModels.add(model);
                            }

                            // Views may only be touched on the UI thread, so the adapter is built
                            // and attached there; each load's new adapter replaces the old one and
                            // all its rows.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    adapter = new customAdapter(getApplicationContext(), activityTypeModels);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // No reply, a failed one or an unreadable one leaves the list as it was, but the
                // progress dialog still goes (after the success path's own dismissal it does nothing).
                Utils.dismissProgressDialog(ActivitiesTypeMasterActivity.this);
            }
        });
        thread.start();
    }

    /**
     * val is "active" or "inactive", as chosen in the row dialog. On success the message is shown
     * and the whole list is reloaded, which also resyncs the local table; a refusal shows its message.
     */
    void changeStatus(final int id, final String val, final String user_id, final String comp_id) {

        Utils.showProgressDialog(ActivitiesTypeMasterActivity.this, "");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Example: confirming a change on the row with id 7 while it is active sends
                // ...&id=7&val=inactive.
                String response = WebAccess.executeGetRequest("activity/action" +
                        "?logged_in_userid=" + user_id +
                        "&comp_id=" + comp_id +
                        "&id=" + id +
                        "&val=" + val, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        // Any reply closes the dialog before parsing; the success path depends on
                        // this, because it returns before the final block.
                        Utils.dismissProgressDialog();
                        JSONObject mainjsonObject = new JSONObject(response);
                        final boolean statusSuccess = mainjsonObject.getBoolean("success");
                        JSONObject responsejsonObject = mainjsonObject.getJSONObject("response");

                        final String msg = responsejsonObject.getString("message");

                        // When success is false, the server message is shown and nothing is
                        // reloaded; the rows are reset below.
                        if (statusSuccess) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    loadActivityList(user_id, comp_id);
                                }
                            });
                            // Returning skips the reset below; the reload builds a new adapter
                            // from fresh data instead.
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // No reply, a failed one or an unreadable one changes nothing: the dialog goes and
                // the rows show the model's state again, as "no" does for the flipped checkbox.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        // adapter is non-null here, because this method is reached only from a
                        // row, and rows exist only after a load has set the adapter.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {

        // Only btn_back is registered with this listener.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Binds each ActivityTypeModel to a row showing name, description, status text and checkbox;
     * row ids are simply list positions.
     */
    private class customAdapter extends BaseAdapter {

        List<ActivityTypeModel> models;
        /**
         * Holds the holder of the last row bound; getView sets it again from the row's tag on
         * every call, so it carries nothing between rows.
         */
        ViewHolder viewHolder;
        private LayoutInflater mInflater;


        public customAdapter(Context context, List<ActivityTypeModel> models) {
            this.models = models;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ActivityTypeModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each inflated row keeps its holder in the tag, so a recycled convertView reuses the
            // lookups instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.row_customersubtypeactivities, parent, false);
                viewHolder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);
                viewHolder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                viewHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                viewHolder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);
                viewHolder.txt_status_title = (TextView) convertView.findViewById(R.id.txt_status_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ActivityTypeModel model = getItem(position);

            viewHolder.txt_title.setText(model.getActivity_list_name());
            viewHolder.txt_subtitle.setVisibility(View.VISIBLE);
            viewHolder.txt_subtitle.setText(model.getActivity_list_descr());
            viewHolder.txt_status_title.setText(model.getStatus_name());
            // A focusable checkbox would take focus from the ListView row; turning focus off keeps
            // row clicks going to the list.
            viewHolder.ck1.setFocusable(false);
            viewHolder.ck1.setChecked(model.isSelected());


            // A new listener is set on every bind and replaces the one for the row's previous
            // model, so a recycled checkbox always acts on the model it now shows.
            viewHolder.ck1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // When this runs, the CheckBox has already flipped its own tick, but
                    // model.isSelected() still holds the old state, so a ticked (active) row asks
                    // to disable and an unticked row asks to enable.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitiesTypeMasterActivity.this);
                    builder.setMessage(model.isSelected() ? MessageFormat.format("Do you want to disable {0}?", model.getActivity_list_name())
                            : MessageFormat.format("Do you want to enable {0}?", model.getActivity_list_name()));

                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // The value sent is the opposite of the current status: 1 sends
                            // "inactive" and 0 sends "active".
                            if (model.getActivity_list_status() == 1) {
                                changeStatus(model.getActivity_list_id(), "inactive", user_id, comp_id);
                                dialog.dismiss();
                            } else {
                                changeStatus(model.getActivity_list_id(), "active", user_id, comp_id);
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Rebinding sets every checkbox back from its model, which undoes the
                            // flip the tap made.
                            notifyDataSetChanged();
                        }
                    });
                    // The dialog can't be dismissed without a choice, so yes or no always settles
                    // the flipped checkbox.
                    builder.setCancelable(false);

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });


            return convertView;
        }
    }

    private class ViewHolder {
        LinearLayout colapseView;
        TextView txt_title, txt_subtitle, txt_status_title;
        CheckBox ck1;
    }
}
