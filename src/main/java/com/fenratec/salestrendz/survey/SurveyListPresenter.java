/*
 * Fetches the surveys for the party selected in SurveyListActivity and filters the "survey" array
 * of the reply before the activity shows it. serverCall shows the loader and builds the query from
 * the activity's fields. getSurveyList handles the reply and always ends by dismissing the loader.
 */
package com.fenratec.salestrendz.survey;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.survey.model.SurveyList_Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListPresenter implements survey_interface.surveyListPresenter {

    SurveyListActivity mactvity;
    String mListURL = "survey/customer/view_survey?";

    Survey_IMP mIMP;

    public SurveyListPresenter(SurveyListActivity surveyListActivity, Survey_IMP service) {
        this.mactvity = surveyListActivity;
        this.mIMP = service;
    }

    public void serverCall() {

        mactvity.showloading();
        JSONObject jsonObject = new JSONObject();

        // The query has the form
        // survey/customer/view_survey?logged_in_userid=U&comp_id=C&cust_sup_type_id=S&account_type_id=T&org_id=O,
        // with values read from the activity when the call is made.
        mIMP.ServerCall(jsonObject.toString(),
                mListURL + "logged_in_userid=" + mactvity.user_id + "&" +
                        "comp_id=" + mactvity.comp_id + "&" +
                        "cust_sup_type_id=" + mactvity.select_cust_sup_id + "&" +
                        "account_type_id=" + mactvity.selected_user_type_id + "&" +
                        "org_id=" + mactvity.org_id, 1, 0);

    }

    @Override
    public void getSurveyList(String response) {

        if (response != null && !response.isEmpty() && !response.equals("")) {

            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();

            try {

                // A missing "survey" array throws JSONException, which leaves the current adapter
                // unchanged.
                List<SurveyList_Model> slistdata = Arrays.asList(gson.fromJson(new JSONObject(response).getJSONArray("survey").toString(), SurveyList_Model[].class));

                List<SurveyList_Model> surveyList = new ArrayList<>();

                // A "conducted" survey is kept only when its type is "publish"; every other status
                // is dropped. getStatus must be non-null for every entry.
                for (SurveyList_Model model : slistdata) {
                    // active surveys are listed whatever their type
                    if ((model.getSurvey_type() != null && model.getSurvey_type().equals("publish") && model.getStatus().equals("conducted"))
                            || model.getStatus().equals("active")) {
                        surveyList.add(model);
                    }
                }

                // An empty filtered list still replaces the adapter, which clears the grid.
                mactvity.setAdapter(surveyList);

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(mactvity, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(mactvity, "Somethings went wrong try again", Toast.LENGTH_SHORT).show();
        }

        mactvity.dismissloading();
    }
}
