/*
 * Shows the logged-in user's performance metrics for a chosen period: today, weekly, monthly or
 * yearly. onCreate reads the user and company ids, and each onResume hooks the period label to a
 * bottom-sheet picker and reloads with chosen_period. loadPerformance shows a progress dialog,
 * fetches JSON on a worker thread, and binds a flat SectionModel list on the UI thread. Picking a
 * period updates chosen_period, the label and the list together, so the next resume reloads that
 * same period. attachBaseContext wraps the context with ViewPump only on versions above Android Q.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SectionModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the back button is routed through onClick; the period label and the popup rows use their
 * own listeners.
 */
public class MorePerformanceTab  extends AppCompatActivity implements View.OnClickListener {
    private ListView listview;
    List<SectionModel> chatRangeModels;
    LinearLayout empty_view;
    String user_id, comp_id;
    private SharedPreferences mPRefs;
    /**
     * The adapter and chatRangeModels always hold the list most recently bound by a successful
     * parse.
     */
    customAdapter adapter;
    private TextView txtdaypopup;
    private BottomSheetLayout bottomsheet;
    private ImageButton  btn_back;
    private TextView tv_title,tv_sub_title;
    // The period the label shows, 1 (today) until the popup picks another.
    int chosen_period=1;

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_performance_tab);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        int USER_TYPE = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // btn_back is assigned inside init, so its listener must be set after init returns or it
        // would be null.
        init();
        btn_back.setOnClickListener(this);

    }
    void init(){
        btn_back=(ImageButton)findViewById(R.id.btn_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_sub_title=(TextView)findViewById(R.id.tv_sub_title);
        tv_sub_title.setVisibility(View.GONE);
        tv_title.setText("Performance");
        listview = (ListView) findViewById(R.id.listview);
        empty_view = (LinearLayout) findViewById(R.id.ll_empty);
        TextView index_second_line = (TextView) findViewById(R.id.txt_show_list);
        txtdaypopup = (TextView) findViewById(R.id.txt_day_popup);
        bottomsheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
    }

    /**
     * Reloads on every resume with the period the label shows: today, or the one the popup last
     * selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Performance Fragment");
        // Set on each resume; a view keeps a single click listener, so repeated resumes replace it
        // rather than stack it.
        txtdaypopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDay();
            }
        });

        loadPerformance(chosen_period);



    }
    /**
     * period_value is 1 to 4, matching the popup order: today, weekly, monthly, yearly. The
     * progress dialog is dismissed on every path; only a parsed response replaces the adapter.
     */
    void loadPerformance(final int period_value){
        // Shown on the calling UI thread before the worker starts; each exit path of the worker
        // dismisses it on the UI thread.
        Utils.showProgressDialog(this,"");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The user id serves as both target and logged-in user; period_value 3, for
                // example, requests monthly figures.
                String url = "user/edit/form?user_id=" + user_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&period_value="+period_value;
                String json = WebAccess.executeGetRequest(url,mPRefs.getString("TOKEN",""));
                if (json != null) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Created before the success check, so a response with success false
                            // still posts an empty list, clearing the rows and showing the empty
                            // view.
                            final List<SectionModel> models = new ArrayList<>();
                            if (obj.getBoolean("success")) {
                            JSONObject response_object = obj.getJSONObject("response");
                            JSONArray jsonArray_result = response_object.getJSONArray("result");
                            for (int i = 0; i < jsonArray_result.length(); i++) {
                                JSONObject object = jsonArray_result.getJSONObject(i);
                                // Metrics from all result entries are concatenated into one list
                                // in response order.
                                JSONArray jsonArray_performance_matrix_lists = object.getJSONArray("performance_matrix_lists");
                                for (int j = 0; j < jsonArray_performance_matrix_lists.length(); j++) {
                                    JSONObject performance_matrix_lists_object = jsonArray_performance_matrix_lists.getJSONObject(j);

                                    SectionModel data = new SectionModel();
                                    data.setDescription(performance_matrix_lists_object.getString("description"));
                                    data.setBenchmark(performance_matrix_lists_object.getString("benchmark"));
                                    // Scores are read as doubles for formatting, while benchmark
                                    // and weightage stay strings and are shown as sent.
                                    data.setSingle_mark(performance_matrix_lists_object.getDouble("single_mark"));
                                    data.setWeightage(performance_matrix_lists_object.getString("weightage"));

                                    data.setOut_off_mark(performance_matrix_lists_object.getDouble("out_off_mark"));
                                    models.add(data);
                                    }
                                }
                             }
                            runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                chatRangeModels = models;
                                adapter = new customAdapter(MorePerformanceTab.this, models);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setEmptyView(empty_view);



                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After a parse failure the dialog is closed but the previous rows are
                        // left in place.
                        dismissOnUiThread();
                    }
                } else {
                    dismissOnUiThread();
                }
            }
        });
        thread.start();
    }

    /**
     * Posts the dismissal because it is called from the worker thread, where the dialog cannot be
     * touched.
     */
    private void dismissOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
            }
        });
    }

    private class customAdapter extends BaseAdapter {
        Context context;
        List<SectionModel> models;
        ViewHolder holder;
        /**
         * The list is shown in order and only read here.
         */
        public customAdapter(Context context, List<SectionModel> models) {
            this.models = models;
            this.context = context;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public SectionModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.row_salesman_performance, parent, false);
                holder.txt_main_title = (TextView) convertView.findViewById(R.id.txt_main_title);
                holder.txt_benchmark_value = (TextView) convertView.findViewById(R.id.txt_benchmark_value);
                holder.txt_weightage_set_value = (TextView) convertView.findViewById(R.id.txt_weightage_set_value);
                holder.txt_score_value = (TextView) convertView.findViewById(R.id.txt_score_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            SectionModel model= getItem(position);

            holder.txt_main_title.setText(model.getDescription());
            holder.txt_benchmark_value.setText(model.getBenchmark());
            // A weightage of "25" is shown as "25%".
            holder.txt_weightage_set_value.setText(model.getWeightage()+"%");
            // single_mark 3.14159 with out_off_mark 5 gives "Score\n3.1416/5.0". The format uses
            // the default locale, so the decimal separator follows the device settings.
            holder.txt_score_value.setText("Score\n"+String.format("%.4f",model.getSingle_mark())+"/"+String.format("%.1f",model.getOut_off_mark()));


            return convertView;
        }


    }
    /**
     * Only the first four TextViews are assigned in getView; the other fields stay null.
     */
    private class ViewHolder {
        TextView txt_main_title,txt_benchmark_value,txt_weightage_set_value,txt_score_value;
        TextView txt_achieved_value, txt_weightage_reached_value;
        Button btn_details, btn_supplied;
        LinearLayout colapseView;
    }

    /**
     * Inflates a fresh sheet each time, so the rows and listeners are never reused between
     * openings.
     */
    void popupDay() {

        View view = LayoutInflater.from(this).inflate(R.layout.popup_day, null);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss call is guarded so that a tap while the sheet is already closing
                // does nothing.
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });
        ListView listview = (ListView) view.findViewById(R.id.listview);
        // The array order fixes the period value sent to the server, and the trailing spaces are
        // copied into the label unchanged.
        final String[] periods = new String[]{"Today ", "Weekly ", "Monthly ", "Yearly "};
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.row_popup_chat, periods);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = (String) parent.getItemAtPosition(position);
                // period values are 1-based: today, weekly, monthly, yearly
                chosen_period=position+1;
                // Starts the reload, and with it the progress dialog, before the sheet is
                // dismissed.
                loadPerformance(chosen_period);
                Log.e("result",String.valueOf(position+1));
                // Keeps the visible label in step with chosen_period, which the next onResume
                // reloads.
                txtdaypopup.setText(value);
                bottomsheet.dismissSheet();
            }
        });
        bottomsheet.setShouldDimContentView(true);
        bottomsheet.showWithSheetView(view);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The check is strict, so ViewPump wraps the context only from API 30 up; on older
        // versions the plain base context is attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }
    }
}
