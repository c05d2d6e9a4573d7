/*
 * Lists the surveys for one customer or supplier, whose id arrives as an intent extra, and opens
 * SurveyDetailActivity for a tapped survey. Each onResume and each pull-to-refresh rereads the
 * session values or the intent and calls loadSurveyOptionList. That method fetches survey/lists on
 * a worker thread, parses the JSON into SurveyModel objects and then switches to the UI thread to
 * show the total and bind a new SurveyAdapter. The fields count and surveyModels are written by
 * the worker and read by the UI-thread runnable.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.SurveyModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogNewSurveyActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView txt_total_survey;
    int count;
    private ListView listSurvey;
    View empty_view;
    SharedPreferences mPRefs;
    String user_id, comp_id;
    /**
     * cust_id and sup_id are overwritten from the intent on every load and every row tap; they
     * stay 0 only until then.
     */
    int org_id,cust_id = 0,sup_id=0;
    private SurveyAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    List<SurveyModel> surveyModels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_new_survey);
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Survey Fragment");
        // Preferences are read here rather than in init, so values that changed while the screen
        // was paused are picked up on return, including after coming back from
        // SurveyDetailActivity; mPRefs is first set here, before any load uses it.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);

        if (Utils.isOnline(this)) {
            // Posting to the refresh layout delays setRefreshing until the view's message queue
            // runs it, after the pending layout, so the spinner is set on a laid-out view.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    // The supplier id is checked first, so it wins when both extras are present;
                    // the request parameter name matches the extra, sup_id or cust_id.
                    if (getIntent().hasExtra("selected_sup_id")) {
                        sup_id =  getIntent().getIntExtra("selected_sup_id",1);
                        loadSurveyOptionList("sup_id", sup_id);
                    } else if (getIntent().hasExtra("selected_cust_id")) {
                        cust_id =  getIntent().getIntExtra("selected_cust_id",1);
                        loadSurveyOptionList("cust_id", cust_id);
                    }
                }
            });

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(this);
        }
    }

    void loadSurveyOptionList(final String user_type_id, final int id) {
        new Thread(new Runnable() {
            public void run() {
                // Builds the query from the session values plus one id: for example, user_type_id
                // cust_id with id 42 ends the URL with &cust_id=42. The TOKEN preference is passed
                // with the request and is an empty string when unset.
                String response = WebAccess.executeGetRequest("survey/lists?logged_in_userid=" + user_id + "&comp_id=" +
                        comp_id + "&org_id=" + org_id + "&"+user_type_id+"=" + id, mPRefs.getString("TOKEN", ""));
                // A null response skips both parsing and the UI update.
                if (response != null) {
                    try {
                        final JSONObject jsonResponse = new JSONObject(response);
                        // Each call makes a fresh list; when success is false it stays empty, so
                        // the list view falls back to the empty view.
                        surveyModels = new ArrayList<SurveyModel>();
                        if (jsonResponse.getBoolean("success")){
                            JSONObject propertyObject = jsonResponse.getJSONObject("response");
                            JSONArray array = propertyObject.getJSONArray("result");

                            for (int i = 0; i < array.length(); i++){
                                // A missing or mistyped key here throws JSONException, which drops
                                // the whole response before the UI runnable is posted.
                                JSONObject object = array.getJSONObject(i);
                                SurveyModel surveyModel = new SurveyModel();
                                surveyModel.setSurvey_mast_id(object.getInt("survey_mast_id"));
                                surveyModel.setSurvey_mast_name(object.getString("survey_mast_name"));
                                surveyModel.setTotal_ques_count(object.getInt("total_ques_count"));
                                surveyModel.setStatus(object.getString("status"));

                                count = array.length();
                                surveyModels.add(surveyModel);
                            }

                        }
                        // Views may only be touched on the main thread, so the spinner, the total
                        // and the adapter are updated through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                txt_total_survey.setText(MessageFormat.format("Total Survey(s) Conducted: {0}",count));
                                // A new adapter is built on each load, so it always reads the list
                                // parsed by this call.
                                adapter = new SurveyAdapter(LogNewSurveyActivity.this,surveyModels);
                                listSurvey.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                listSurvey.setEmptyView(empty_view);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    void init() {
        txt_total_survey = findViewById(R.id.txt_total_survey);
        listSurvey = (ListView) findViewById(R.id.listview_survey);

        empty_view = findViewById(R.id.ll_empty);
        ImageButton imageButton = (ImageButton) findViewById(R.id.btn_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        TextView iv_icon = (TextView) findViewById(R.id.iv_icon);
        TextView txt_subtitle =  findViewById(R.id.txt_subtitle);
        TextView txt_title =  findViewById(R.id.txt_title);
        iv_icon.setVisibility(View.GONE);
        txt_subtitle.setText("SURVEY");
        txt_title.setText(getIntent().getStringExtra("name"));
        imageButton.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Runs the same load as onResume, but directly, since the layout is already on screen when
        // the user pulls.
        if (Utils.isOnline(this)) {
            swipeRefreshLayout.setRefreshing(true);
            if (getIntent().hasExtra("selected_sup_id")) {
                sup_id =  getIntent().getIntExtra("selected_sup_id",1);
                loadSurveyOptionList("sup_id", sup_id);
            } else if (getIntent().hasExtra("selected_cust_id")) {
                cust_id =  getIntent().getIntExtra("selected_cust_id",1);
                loadSurveyOptionList("cust_id", cust_id);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back){
            onBackPressed();
        }

    }

    public void setColorScheme(int resource) {
        swipeRefreshLayout.setColorScheme(resource);
    }

    private class SurveyAdapter extends BaseAdapter {
        Context context;
        List<SurveyModel> surveyModels;

        private SurveyAdapter(Context context,List<SurveyModel> models){
            this.context = context;
            this.surveyModels = models;
        }

        @Override
        public int getCount() {
            return surveyModels.size();
        }

        @Override
        public SurveyModel getItem(int position) {
            return surveyModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first index that holds this model, which equals position unless
            // the same model appears earlier in the list.
            return surveyModels.indexOf(getItem(position));
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            SurveyAdapter.ViewHolder holder;

            // Rows are recycled: a view is inflated and its ViewHolder stored as the tag only when
            // none is passed in; otherwise the held views are reused.
            if (view == null) {
                view = mInflater.inflate(R.layout.row_survey, null);
                holder = new SurveyAdapter.ViewHolder();
                holder.txtSurvey = (TextView) view.findViewById(R.id.txt_survey);
                holder.txtSurveyDate = (TextView) view.findViewById(R.id.txt_survey_date);
                holder.txtSurveyByName = (TextView) view.findViewById(R.id.txt_survey_by_name);
                holder.txtSurveyQuestion = (TextView) view.findViewById(R.id.txt_survey_no_question);
                holder.btnSurvey = (Button) view.findViewById(R.id.btn_survey);
                view.setTag(holder);

            }else {
                holder = (SurveyAdapter.ViewHolder) view.getTag();
            }

            final SurveyModel surveyModel = getItem(position);
            holder.txtSurvey.setText(surveyModel.getSurvey_mast_name());
            holder.txtSurveyByName.setText("By: missing");
            holder.txtSurveyDate.setText("Date: missing");
            holder.txtSurveyQuestion.setText("No of Question: " + surveyModel.getTotal_ques_count());
            holder.btnSurvey.setText(surveyModel.getStatus());
            // The listener is set on every bind, so a recycled row opens the survey it shows now
            // and not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LogNewSurveyActivity.this, SurveyDetailActivity.class);
                    // Forwards whichever id extra this screen received, supplier first, along with
                    // the survey's id and status.
                    if (getIntent().hasExtra("selected_sup_id")) {
                        sup_id =  getIntent().getIntExtra("selected_sup_id",1);
                        intent.putExtra("selected_sup_id", sup_id);
                    } else if (getIntent().hasExtra("selected_cust_id")) {
                        cust_id =  getIntent().getIntExtra("selected_cust_id",1);
                        intent.putExtra("selected_cust_id", cust_id);
                    }

                    intent.putExtra("survey_mast_id", surveyModel.getSurvey_mast_id());
                    intent.putExtra("survey_status", surveyModel.getStatus());
                    startActivity(intent);
                }
            });

            return view;

        }

        private class ViewHolder {

            TextView txtSurveyDate, txtSurveyQuestion, txtSurveyByName, txtSurvey;
            Button btnSurvey;
        }
    }
}
