/*
 * Lists the surveys for one customer or supplier and opens a survey's details when its row is
 * tapped. onResume reads the user, company, organisation, customer and supplier ids from default
 * shared preferences. onResume and pull-to-refresh then start a background GET request. A non-zero
 * supplier id is used before the customer id. The JSON reply is parsed into SurveyModel objects on
 * the worker thread, and the UI thread then replaces the list, the total count and the adapter.
 * Any failed request or parse only stops the refresh spinner and keeps the rows already shown.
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

public class CustSupSurveyActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener
{
    SharedPreferences mPRefs;

    /**
     * Filled on every onResume from shared preferences; a missing organisation id defaults to 1,
     * and missing customer or supplier ids default to 0, meaning "not set".
     */
    String user_id,comp_id;
    int org_id,cust_id,sup_id;

    private ListView listSurvey;
    private TextView txt_total_survey;

    private SurveyAdapter adapter;
    /**
     * Replaced as a whole by each successful load, and the same list is handed to the adapter that
     * is built alongside it.
     */
    List<SurveyModel> surveyModels;
    int count;

    private SwipeRefreshLayout swipeRefreshLayout;
    View empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_survey);

        init();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer / Supplier Survey");

        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);

        // The spinner and request are posted to the refresh layout's queue so they run on the UI
        // thread after the current pass, and the network call itself is pushed to a separate
        // thread.
        if (Utils.isOnline(this))
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);

                                            // The supplier id takes precedence over the customer
                                            // id; when both are 0 no request is made and the
                                            // spinner is cleared.
                                            if (sup_id != 0) {
                                                loadSurveyOptionList("sup_id", sup_id, mPRefs.getString("TOKEN", ""));
                                            } else if (cust_id != 0) {
                                                loadSurveyOptionList("cust_id", cust_id, mPRefs.getString("TOKEN", ""));
                                            } else {
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                    }
            );
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(this);
        }
    }

    /**
     * user_type becomes the name of the last query parameter, so it must be "sup_id" or "cust_id"
     * to match what the row click later forwards.
     */
    void loadSurveyOptionList(final String user_type, final int id, final String token)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The URL is built by plain concatenation, e.g. user "5", company "2", org 1,
                // supplier 9 gives "survey/lists?logged_in_userid=5&comp_id=2&org_id=1&sup_id=9".
                String survey_list_url = "survey/lists?"
                        + "logged_in_userid=" + user_id + "&"
                        + "comp_id=" + comp_id + "&"
                        + "org_id=" + org_id + "&"
                        + user_type + "=" + id;

                String response = WebAccess.executeGetRequest(survey_list_url, token);
                // A null response leaves the current list untouched and only clears the spinner.
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        final List<SurveyModel> models = new ArrayList<>();
                        // When "success" is false the list stays empty but is still published, so
                        // the screen shows a count of 0 and the empty view.
                        if (object.getBoolean("success"))
                        {
                            JSONObject jsonObjectResponse = object.getJSONObject("response");
                            JSONArray array = jsonObjectResponse.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                // Every key below is required; one missing or mistyped field
                                // throws JSONException, which drops the whole batch rather than
                                // skipping that row.
                                JSONObject obj = array.getJSONObject(i);

                                SurveyModel model = new SurveyModel();
                                model.setSurvey_mast_id(obj.getInt("survey_mast_id"));
                                model.setSurvey_mast_name(obj.getString("survey_mast_name"));
                                model.setTotal_ques_count(obj.getInt("total_ques_count"));
                                model.setStatus(obj.getString("status"));
                                models.add(model);
                            }
                        }

                        // Views may only be touched on the main thread, so the parsed list is
                        // handed over through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                swipeRefreshLayout.setRefreshing(false);
                                surveyModels = models;
                                // count equals the number of results returned.
                                count = models.size();
                                txt_total_survey.setText(MessageFormat.format("Total Survey(s) Conducted: {0}", count));
                                // A fresh adapter is created per load instead of mutating the old
                                // one, so a load still in flight never changes the list being
                                // drawn.
                                adapter = new SurveyAdapter(CustSupSurveyActivity.this, surveyModels);
                                listSurvey.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // With the empty view set, the ListView shows ll_empty whenever
                                // the adapter reports zero rows.
                                listSurvey.setEmptyView(empty_view);
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                } else {
                    stopRefreshing();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread, so it hops to the UI thread before touching the spinner.
     */
    private void stopRefreshing()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Runs once from onCreate, before the first onResume, so swipeRefreshLayout already exists
     * when onResume posts to it.
     */
    void init()
    {
        txt_total_survey = (TextView) findViewById(R.id.txt_total_survey);

        listSurvey = (ListView) findViewById(R.id.listview_survey);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        empty_view = findViewById(R.id.ll_empty);

        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        TextView txtIcon = (TextView)findViewById(R.id.iv_icon);
        txtIcon.setVisibility(View.GONE);

        TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_subtitle.setText("SURVEY");

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("name"));
    }

    /**
     * Uses the ids cached by the last onResume rather than reading shared preferences again, with
     * the same supplier-first rule.
     */
    @Override
    public void onRefresh()
    {
        if (Utils.isOnline(this))
        {
            swipeRefreshLayout.setRefreshing(true);

            if (sup_id != 0) {
                loadSurveyOptionList("sup_id", sup_id, mPRefs.getString("TOKEN", ""));
            } else if (cust_id != 0) {
                loadSurveyOptionList("cust_id", cust_id, mPRefs.getString("TOKEN", ""));
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the back button is routed here; any other view is ignored.
        switch (v.getId())
        {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private class SurveyAdapter extends BaseAdapter {
        List<SurveyModel> surveyModels;
        Context context;

        private SurveyAdapter(Context context, List<SurveyModel> surveyModels) {
            this.context = context;
            this.surveyModels = surveyModels;
        }

        @Override
        public int getCount() {
            return this.surveyModels.size();
        }

        @Override
        public SurveyModel getItem(int position) {
            return this.surveyModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the one at this position, which
            // matches the position as long as entries are distinct.
            return this.surveyModels.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;

            // Rows are inflated only when no recycled view is offered; recycled rows reuse the
            // ViewHolder stored in their tag to avoid repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_survey, null);

                holder = new ViewHolder();

                holder.txtSurvey = (TextView) convertView.findViewById(R.id.txt_survey);
                holder.txtSurveyDate = (TextView) convertView.findViewById(R.id.txt_survey_date);
                holder.txtSurveyByName = (TextView) convertView.findViewById(R.id.txt_survey_by_name);
                holder.txtSurveyQuestion = (TextView) convertView.findViewById(R.id.txt_survey_no_question);
                holder.btnSurvey = (Button) convertView.findViewById(R.id.btn_survey);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SurveyModel surveyModel = getItem(position);

            holder.txtSurvey.setText(surveyModel.getSurvey_mast_name());
            holder.txtSurveyByName.setText("By: missing");
            holder.txtSurveyDate.setText("Date: missing");
            holder.txtSurveyQuestion.setText("No of Question: " + String.valueOf(surveyModel.getTotal_ques_count()));
            // The button shows the server's status text verbatim, and the same string is passed on
            // to the detail screen.
            holder.btnSurvey.setText(surveyModel.getStatus());

            // The listener is reattached on every bind so a recycled row opens the survey now
            // shown in it, not the one it first displayed.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(CustSupSurveyActivity.this, SurveyDetailActivity.class);
                    // Same supplier-first rule as the request, so the detail screen gets the id
                    // the list was loaded for; with both ids 0 neither extra is added.
                    if (sup_id != 0){
                        intent.putExtra("selected_sup_id", sup_id);
                    }else if (cust_id != 0){
                        intent.putExtra("selected_cust_id", cust_id);
                    }
                    intent.putExtra("survey_mast_id", surveyModel.getSurvey_mast_id());
                    intent.putExtra("survey_status", surveyModel.getStatus());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder
        {
            TextView txtSurvey, txtSurveyByName, txtSurveyQuestion, txtSurveyDate;
            Button btnSurvey;
        }
    }

    public void setColorScheme(int colorResource)
    {
        swipeRefreshLayout.setColorScheme(colorResource);
    }
}
