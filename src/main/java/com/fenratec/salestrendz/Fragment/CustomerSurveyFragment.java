/*
 * Lists the surveys for one customer, taken from the hosting activity's intent extra "id", in a
 * swipe-to-refresh list. Each resume re-reads the session values from preferences. When online, a
 * worker thread fetches the survey list, parses it into models and passes them to the UI thread,
 * where a new adapter is built and the total count is shown. Nothing is stored locally, so offline
 * the screen only shows a no-internet dialog. Tapping a row opens the survey detail screen with
 * the customer id, survey id and status.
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

import com.fenratec.salestrendz.Custom.MyApplication;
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

public class CustomerSurveyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listSurvey;
    private TextView txt_total_survey;

    /**
     * Loaded in onResume rather than init, so loadSurveyOptionList relies on a resume having run
     * first.
     */
    private SharedPreferences mPRefs;
    String user_id, comp_id, sup_id;
    /**
     * Defaults to 1 when the intent has no "id" extra.
     */
    int cust_id;
    int org_id;
    /**
     * Written on the worker thread during parsing and then set to the final list size on the UI
     * thread.
     */
    int count;
    List<SurveyModel> surveyModels;
    /**
     * Replaced with a new instance on every successful load.
     */
    private SurveyAdapter adapter;
    View empty_view;
    public CustomerSurveyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_survey, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getApplication().trackScreenView("Customer Survey Fragment");

        // Session values are re-read on every resume, so changed user, company or organisation
        // preferences are used by the next load.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = getActivity().getIntent().getIntExtra("id", 1);
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        if (Utils.isOnline(getActivity())) {
            // Posted to the view's message queue so the spinner is switched on after the current
            // pass rather than directly inside onResume.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    loadSurveyOptionList();
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    void loadSurveyOptionList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query carries user, company, organisation and customer ids, and the TOKEN
                // preference (empty if absent) is sent as the second argument.
                String response = WebAccess.executeGetRequest("survey/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&org_id=" + org_id + "&cust_id=" + cust_id, mPRefs.getString("TOKEN",""));
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Models are collected here and published to the UI thread in one
                        // assignment, so the shown list is swapped whole.
                        final List<SurveyModel> newModels = new ArrayList<>();
                        // When success is false the list stays empty, so the screen shows zero
                        // surveys and the empty view.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                            JSONArray jarray_result = jsonObject_response.getJSONArray("result");
                            for (int i = 0; i < jarray_result.length(); i++) {
                                JSONObject jsonObject_survey = jarray_result.getJSONObject(i);
                                SurveyModel surveyModel = new SurveyModel();
                                // getInt and getString throw on a missing key. That abandons the
                                // whole response, and the catch below only logs, so no UI update
                                // runs for it.
                                surveyModel.setSurvey_mast_id(jsonObject_survey.getInt("survey_mast_id"));
                                surveyModel.setSurvey_mast_name(jsonObject_survey.getString("survey_mast_name"));
                                surveyModel.setTotal_ques_count(jsonObject_survey.getInt("total_ques_count"));
                                surveyModel.setStatus(jsonObject_survey.getString("status"));
                                count = jarray_result.length();
                                newModels.add(surveyModel);
                            }
                        }
                        // Skipped when the fragment is detached, since getActivity is then null.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                    surveyModels = newModels;
                                    // For example, a result array of 4 entries gives "Total
                                    // Survey(s) Conducted: 4".
                                    count = newModels.size();
                                    txt_total_survey.setText(MessageFormat.format("Total Survey(s) Conducted: {0}", count));
                                    // A fresh adapter wraps the new list, and surveyModels and the
                                    // adapter refer to the same list object.
                                    adapter = new SurveyAdapter(CustomerSurveyFragment.this.getContext(), surveyModels);
                                    listSurvey.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    listSurvey.setEmptyView(empty_view);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Only views are wired here; preferences and ids are read in onResume.
     */
    void init(View view) {
        txt_total_survey = (TextView) view.findViewById(R.id.txt_total_survey);
        listSurvey = (ListView) view.findViewById(R.id.listview_survey);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // This must follow the lookup above, because setColorScheme dereferences
        // swipeRefreshLayout.
        setColorScheme(R.color.theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        empty_view = view.findViewById(R.id.ll_empty);
    }

    @Override
    public void onRefresh() {
        // A pull while offline shows the no-internet dialog, the same as a resume does.
        if (Utils.isOnline(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSurveyOptionList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            Utils.noInternetDialog(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setColorScheme(int resId) {
        swipeRefreshLayout.setColorScheme(resId);
    }

    /**
     * Receives its list at construction and is recreated on each load.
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
            // Returns the index of the first element equal to the item, which is the position
            // itself unless an earlier element is equal to it.
            return surveyModels.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Rows are inflated only without a recycled view. Otherwise the ViewHolder stored in
            // the tag is reused, which avoids repeating the findViewById lookups on each bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_survey, null);
                holder = new ViewHolder();
                holder.txtSurvey = (TextView) convertView.findViewById(R.id.txt_survey);
                holder.txtSurveyDate = (TextView) convertView.findViewById(R.id.txt_survey_date);
                holder.txtSurveyByName = (TextView) convertView.findViewById(R.id.txt_survey_by_name);
                holder.txtSurveyQuestion = (TextView) convertView.findViewById(R.id.txt_survey_no_question);
                holder.btnSurvey = (Button) convertView.findViewById(R.id.btn_survey);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            final SurveyModel surveyModel = (SurveyModel) getItem(position);
            holder.txtSurvey.setText(surveyModel.getSurvey_mast_name());
            holder.txtSurveyByName.setText("By: " + "missing");
            holder.txtSurveyDate.setText("Date: " + "missing");
            holder.txtSurveyQuestion.setText(MessageFormat.format("No of Question: {0}", surveyModel.getTotal_ques_count()));
            holder.btnSurvey.setText(surveyModel.getStatus());
            // A new click listener is set on each bind, so a recycled row opens the survey it
            // currently shows rather than the one it was first inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SurveyDetailActivity.class);
                    // cust_id is read at tap time from the fragment field, which onResume sets on
                    // every resume.
                    intent.putExtra("selected_cust_id", cust_id);
                    intent.putExtra("survey_mast_id", surveyModel.getSurvey_mast_id());
                    // The status string is passed on exactly as the server sent it, the same text
                    // shown on the row's button.
                    intent.putExtra("survey_status", surveyModel.getStatus());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView txtSurvey;
            TextView txtSurveyDate;
            TextView txtSurveyByName;
            TextView txtSurveyQuestion;
            Button btnSurvey;
            LinearLayout llRowSurvey;
        }
    }
}
