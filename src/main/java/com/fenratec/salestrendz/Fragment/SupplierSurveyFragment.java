/*
 * Lists the surveys available for one supplier, taken from the host activity's "id" intent extra.
 * Each resume reloads the ids from default shared preferences. When online, it fetches the list on
 * a background thread, builds SurveyModel objects directly from the JSON and installs a new
 * adapter on the UI thread. When offline, it shows the no-internet dialog and leaves the list as
 * it was. A null or unparsable response ends in stopRefreshing, which stops the spinner and shows
 * a toast.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SurveyDetailActivity;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SurveyModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierSurveyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private DatabaseHandler db;

    /**
     * count holds the number of results from the last load and feeds the total label; it is
     * written on the worker thread and read on the UI thread.
     */
    int sup_id,count,org_id;
    private ListView listSurvey;
    private TextView txt_total_survey;
    private SurveyAdapter adapter;
  /**
   * Replaced by a new list for each parsed response and wrapped in a new adapter.
   */
  List<SurveyModel> surveyModels;
    View empty_view;
    String user_id,comp_id;
    private SharedPreferences mPRefs;
    private SwipeRefreshLayout swipeRefreshLayout;

    public SupplierSurveyFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView =inflater.inflate(R.layout.fragment_supplier_survey, container, false);
        db = DatabaseHandler.getInstance(getActivity());
        init(rootView);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Supplier Survey Fragment");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");
        sup_id=getActivity().getIntent().getIntExtra("id",0);
        org_id=mPRefs.getInt("ORGANISATION_ID",0);
        // Posted so the spinner and the load start on the UI thread after the current layout pass.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadSurveyOptionList();
                }
            });
        }else {
            // No cached data exists for this screen, so offline the list keeps what it last
            // showed, which is nothing on first display.
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }}

    /**
     * Each call starts its own thread; every outcome ends on the UI thread with the spinner
     * stopped, as long as the fragment is still attached.
     */
    void loadSurveyOptionList() {
        Thread loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // sup_id limits the surveys to this supplier; org_id is 0 when it is absent from
                // preferences.
                String url="survey/lists?logged_in_userid="+user_id+"&comp_id="+comp_id+"&org_id="+org_id+"&sup_id="+sup_id;

                String AuthToken = mPRefs.getString("TOKEN", "");
               String resp= WebAccess.executeGetRequest(url,AuthToken);
                if (resp != null) {
                    try {
                        JSONObject json = new JSONObject(resp);
                        // The list and count are reset before success is checked, so a response
                        // with success false shows an empty list and a total of 0.
                        surveyModels=new ArrayList<>();
                        count=0;
                        if(json.getBoolean("success")){

                            json=json.getJSONObject("response");
                            JSONArray jsonArray=json.getJSONArray("result");
                            for (int i=0; i<jsonArray.length();i++){
                                JSONObject jsonSurvey=jsonArray.getJSONObject(i);
                                SurveyModel surveyModel=new SurveyModel();
                                // getInt and getString throw JSONException when a field is
                                // missing, which abandons the whole response, including entries
                                // already parsed.
                                surveyModel.setSurvey_mast_id(jsonSurvey.getInt("survey_mast_id"));
                                surveyModel.setSurvey_mast_name(jsonSurvey.getString("survey_mast_name"));
                                surveyModel.setTotal_ques_count(jsonSurvey.getInt("total_ques_count"));
                                surveyModel.setStatus(jsonSurvey.getString("status"));


                               // count is reset to 0 on each load and otherwise
                               // equals the array length, e.g. 3 results give "Total
                               // Survey(s) Conducted: 3".
                               count= jsonArray.length();
                                surveyModels.add(surveyModel);

                            }

                        }
                        // Skipped when the fragment has been detached, since getActivity then
                        // returns null.
                        if(getActivity()!=null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    swipeRefreshLayout.setRefreshing(false);
                                    txt_total_survey.setText(MessageFormat.format("Total Survey(s) Conducted: {0}", count));
                                    // A new adapter is built around the new list on each load
                                    // instead of refilling the old one.
                                    adapter=new SurveyAdapter(getContext(),surveyModels);
                                    listSurvey.setAdapter(adapter);
                                   adapter.notifyDataSetChanged();
                                    // With the empty view set, ll_empty is shown when the new list
                                    // has no entries.
                                    listSurvey.setEmptyView(empty_view);

                                }
                            });

                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged and the spinner is stopped. The list is left as
                        // it was.
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }
            }
        });
        loadThread.start();
    }

    /**
     * Used for a null response and for malformed JSON; the toast takes its context from the swipe
     * layout.
     */
    private void stopRefreshing() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(swipeRefreshLayout.getContext(), "Unable to load surveys", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * No adapter is set here, so the list has none until the first response is posted.
     */
    void init(View view){
        txt_total_survey=(TextView)view.findViewById(R.id.txt_total_survey);
        listSurvey=(ListView)view.findViewById(R.id.listview_survey);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
       empty_view=view.findViewById(R.id.ll_empty);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same load as onResume; offline it only stops the spinner and
        // shows the dialog.
        if(Utils.isOnline(getActivity())){
            swipeRefreshLayout.setRefreshing(true);
            loadSurveyOptionList();
        }else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }

    }

    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }
    /**
     * Built around the list from one load; each row shows the survey name, question count and
     * status, and tapping a row opens that survey's detail screen.
     */
    private class SurveyAdapter extends BaseAdapter {

        Context context;
        List<SurveyModel> surveyModels;
        private LayoutInflater inflater;
        SurveyAdapter(Context context, List<SurveyModel> surveyModels) {
            this.context = context;
            this.surveyModels = surveyModels;
        }

        @Override
        public int getCount() {
            return surveyModels.size();
        }

        @Override
        public Object getItem(int position) {
            return surveyModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return surveyModels.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {

                // Rows are inflated once and then reused; the ViewHolder in the view's tag caches
                // the child views.
                view = vi.inflate(R.layout.row_survey, null);
                holder = new ViewHolder();

                holder.txtSurvey = (TextView) view.findViewById(R.id.txt_survey);

                holder.txtSurveyDate = (TextView) view.findViewById(R.id.txt_survey_date);
                holder.txtSurveyByName = (TextView) view.findViewById(R.id.txt_survey_by_name);
                holder.txtSurveyQuestion = (TextView) view.findViewById(R.id.txt_survey_no_question);
                holder.btnSurvey = (Button) view.findViewById(R.id.btn_survey);


                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

          // Declared final so the click listener created below can capture this row's model.
          final  SurveyModel surveyModel= (SurveyModel) getItem(position);

            holder.txtSurvey.setText(surveyModel.getSurvey_mast_name());
            holder.txtSurveyByName.setText("By: missing");
            holder.txtSurveyDate.setText("Date: missing");
            holder.txtSurveyQuestion.setText(MessageFormat.format("No of Question: {0}", surveyModel.getTotal_ques_count()));

            // The status string from the server becomes the button label.
            holder.btnSurvey.setText(surveyModel.getStatus());
            // A new listener is set each time the row is bound, so a recycled row opens the survey
            // it is currently showing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), SurveyDetailActivity.class);
                    // The detail screen receives the supplier id, the survey id and that survey's
                    // status.
                    intent.putExtra("selected_sup_id", sup_id);
                    intent.putExtra("survey_mast_id", surveyModel.getSurvey_mast_id());
                    intent.putExtra("survey_status", surveyModel.getStatus());
                    startActivity(intent);

                }
            });

            return view;
        }


        private class ViewHolder {
            TextView txtSurvey,  txtSurveyDate, txtSurveyQuestion, txtSurveyByName;
            Button btnSurvey;
            LinearLayout llRowSurvey;
        }
    }
}
