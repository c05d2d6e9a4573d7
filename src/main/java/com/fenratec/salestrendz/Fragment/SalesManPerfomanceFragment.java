/*
 * Shows a salesman's performance metrics in a list, for a period the user picks from a bottom
 * sheet. The salesman id comes from the host activity's intent, and the user id, company id and
 * token come from default shared preferences. A load starts on resume or when the fragment becomes
 * visible, but only while it is both resumed and visible and the device is online. loadPerformance
 * fetches JSON on a background thread, flattens it into SectionModel rows, and then swaps in a new
 * customAdapter on the UI thread.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesManPerfomanceFragment extends Fragment {
    private ListView listview;
    private BottomSheetLayout bottomsheet;
    private TextView txtdaypopup;
    String user_id,comp_id;
    private SharedPreferences mPRefs;
    customAdapter adapter;
    List<SectionModel> chatRangeModels;
    LinearLayout empty_view;
    /**
     * Read from the host activity's intent extra "id", and 0 if the extra is absent; it is sent as
     * the user_id query parameter.
     */
    int salesman_id;
    /**
     * Holds the last chosen period, 1-based (1 is "Today"). It starts at 1 and is reused by every
     * reload triggered by resume or visibility, so a reload keeps the user's selection.
     */
    int period_value = 1;

    public SalesManPerfomanceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_salesman_performance, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int usertypeid = mPRefs.getInt("USER_TYPE_ID", 1);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // This is read before init so that it is set before any load can start in onResume.
        salesman_id = getActivity().getIntent().getIntExtra("id", 0);
        // init must finish here, because onResume and setUserVisibleHint dereference listview,
        // empty_view and txtdaypopup.
        init(rootView);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Salesman Performance Fragment");
        // The listener is reassigned on each resume, and the one set most recently replaces any
        // earlier one.
        txtdaypopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDay();
            }
        });


        // In a pager, a fragment can be resumed while off screen, so this skips the network call
        // unless it is visible. If it becomes visible later, setUserVisibleHint loads instead.
        if (getUserVisibleHint()){

            if (Utils.isOnline(getActivity())) {
                loadPerformance(period_value);

            } else {
                Utils.noInternetDialog(getActivity());
                listview.setEmptyView(empty_view);
            }

        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This covers the other order of events: when visibility arrives after resume, this loads.
        // The isResumed check ensures onCreateView and init have already run.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {

            if (Utils.isOnline(getActivity())) {
                loadPerformance(period_value);

            } else {
                Utils.noInternetDialog(getActivity());
                // When offline, no request is made and the empty view is attached to the list.
                listview.setEmptyView(empty_view);
            }
        }
    }


    void  init(View view){
        listview=(ListView)view.findViewById(R.id.listview);
        empty_view=(LinearLayout)view.findViewById(R.id.ll_empty);
        TextView txt_list=(TextView)view.findViewById(R.id.txt_show_list);
        txtdaypopup=(TextView)view.findViewById(R.id.txt_day_popup);
        bottomsheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
    }

    /**
     * type becomes period_value in the query. The progress dialog shown here must be dismissed on
     * every outcome: by the success Runnable, by dismissProgressOnUi on a parse error or a null
     * response, and only while the fragment is still attached to an activity.
     */
    void loadPerformance(final int type){
        Utils.showProgressDialog(getContext(),"");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is read from preferences at request time, and an empty string is sent
                // if none is stored.
                String json = WebAccess
                        .executeGetRequest("user/edit/form?user_id=" + salesman_id
                                        +"&logged_in_userid="+user_id
                                        + "&comp_id=" + comp_id
                                        +"&period_value="+type,
                                mPRefs.getString("TOKEN", ""));

                if (null != json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final List<SectionModel> models = new ArrayList<SectionModel>();

                        // When success is false, models stays empty but is still posted, so the
                        // list is cleared and the empty view shows.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject resObj = jsonObject
                                    .getJSONObject("response");
                            JSONArray resultArray = resObj
                                    .getJSONArray("result");
                            // Rows from every result's performance_matrix_lists are concatenated
                            // in order. For example, results holding 2 and 3 entries produce 5
                            // rows, with the first result's entries first.
                            for (int j = 0; j < resultArray.length(); j++) {

                                JSONObject regObj = resultArray
                                        .getJSONObject(j);

                                JSONArray performance_array = regObj
                                        .getJSONArray("performance_matrix_lists");
                                for (int k = 0; k < performance_array.length(); k++) {
                                    JSONObject performence_object = performance_array
                                            .getJSONObject(k);
                                    SectionModel model=new SectionModel();
                                    model.setDescription(performence_object.getString("description"));
                                    model.setBenchmark(performence_object.getString("benchmark"));
                                    // Any missing key or non-numeric mark throws JSONException,
                                    // which drops the whole response. No partial list is shown,
                                    // and the previous adapter stays in place.
                                    model.setSingle_mark(performence_object.getDouble("single_mark"));
                                    model.setWeightage(performence_object.getString("weightage"));
                                    model.setOut_off_mark(performence_object.getDouble("out_off_mark"));
                                    models.add(model);
                                }
                            }
                        }
                        // When the fragment has been detached while the request ran, getActivity
                        // is null and the UI update is skipped.
                        if (getActivity()!=null)getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                // A new adapter is built on each load instead of mutating the old
                                // one's list, so the background list is only handed over on the UI
                                // thread.
                                chatRangeModels = models;
                                adapter=new customAdapter(getContext(),models);
                                listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listview.setEmptyView(empty_view);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgressOnUi();
                    }


                } else {
                    dismissProgressOnUi();
                }

            }
        }).start();
    }

    /**
     * Used on the null-response and parse-error paths. It leaves the current adapter unchanged and
     * only hides the progress and attaches the empty view.
     */
    private void dismissProgressOnUi() {
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                listview.setEmptyView(empty_view);
            }
        });
    }

    /**
     * Builds a fresh sheet view on each call, so nothing is carried over between showings.
     */
    void popupDay() {
        View sheetMenuView = LayoutInflater.from(getContext()).inflate(R.layout.popup_day, null);
        TextView txt_cancel=(TextView)sheetMenuView.findViewById(R.id.btn_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });
        ListView mRecyclerView = (ListView) sheetMenuView.findViewById(R.id.listview);
        // The array order defines the period number through position+1. For example, tapping
        // "Monthly " at position 2 sends period_value 3.
        String madapter[] = {"Today ","Weekly ","Monthly ","Yearly "};

        ArrayAdapter<String> adapter = new  ArrayAdapter<String>(
                getActivity(), R.layout.row_popup_chat, madapter);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String resultMenu = (String) parent.getItemAtPosition(position);
                // period values are 1-based: today, weekly, monthly, yearly
                period_value = position+1;
                loadPerformance(position+1);
                Log.e("result",String.valueOf(position+1));
                // The chosen label, including its trailing space, replaces the trigger text so the
                // current period is visible.
                txtdaypopup.setText(resultMenu);
                bottomsheet.dismissSheet();

            }
        });



        bottomsheet.setShouldDimContentView(true);

        bottomsheet.showWithSheetView(sheetMenuView);

    }
    /**
     * Keeps a reference to the list it was given, so getCount and getItem read whatever that list
     * holds.
     */
    private class customAdapter extends BaseAdapter {

        List<SectionModel> models;
        Context context;

        public customAdapter(Context context, List<SectionModel> models) {
            this.models=models;
            this.context=context;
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
            // The id is just the position, because the rows have no stable identifier.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row already carries its ViewHolder as the tag, which avoids repeated
            // findViewById calls. Only newly inflated rows look the views up.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_salesman_performance,
                        parent, false);
                holder.txt_main_title=(TextView)convertView.findViewById(R.id.txt_main_title);
                holder.txt_benchmark_value=(TextView)convertView.findViewById(R.id.txt_benchmark_value);
                holder.txt_weightage_set_value=(TextView)convertView.findViewById(R.id.txt_weightage_set_value);
                holder.txt_score_value=(TextView)convertView.findViewById(R.id.txt_score_value);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SectionModel item=getItem(position);
            holder.txt_main_title.setText(item.getDescription());
            holder.txt_benchmark_value.setText(item.getBenchmark());
            // The weightage string is shown as received with a percent sign appended, for example
            // "20" becomes "20%".
            holder.txt_weightage_set_value.setText(item.getWeightage()+"%");
            // The score rounds single_mark to 4 decimals and out_off_mark to 1, using the default
            // locale's separator. For example, 3.14159 and 5 give "Score" followed by a newline
            // and "3.1416/5.0".
            holder.txt_score_value.setText("Score\n" + String.format("%.4f",item.getSingle_mark()) + "/" + String.format("%.1f",item.getOut_off_mark()));

            return convertView;
        }


    }
    /**
     * Stored as a row's tag. Only the title, benchmark, weightage and score views are filled by
     * getView.
     */
    private class ViewHolder {
        TextView txt_main_title,
                txt_benchmark_value,
                txt_weightage_set_value,
                txt_weightage_reached_value,
                txt_score_value,
                txt_achieved_value;
        LinearLayout colapseView;
        Button btn_supplied,btn_details;
    }



   
}
