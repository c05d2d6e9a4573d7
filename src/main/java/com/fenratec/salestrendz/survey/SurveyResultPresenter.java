/*
 * Sends survey answers to the server and loads an already conducted survey for display, working on
 * the fields of a SurveyResultActivity it holds. submitData gathers the visit values from
 * preferences, the customer or supplier ids, the location, the selected contact and the selected
 * options into one JSON object and hands it to Survey_IMP. getconductedSurveyInfo asks Survey_IMP
 * for the survey's stored answers by query string, and conductedSurveyinfoResponse turns the reply
 * into question and contact lists for the activity's adapters. getSubmitResponse stores the
 * returned visit id and time in preferences, logs the action to the local database and returns to
 * SurveyListActivity.
 */
package com.fenratec.salestrendz.survey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity.VisitTrackerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResultPresenter implements survey_interface.surveyResultPresenter.submitData, survey_interface.surveyResultPresenter {

    SurveyResultActivity surveyResultActivity;
    /**
     * Relative paths handed to Survey_IMP; the status path ends in "?" so that query parameters
     * can be appended.
     */
    String mUrlSubmit = "survey/answer";
    String mUrlfeatchQuestion = "survey/answer/status?";
    Gson gson;
    GsonBuilder gsonBuilder;
    Survey_IMP survey_imp;
    DatabaseHandler db;
    private final SharedPreferences mPRefs;

    public SurveyResultPresenter(SurveyResultActivity surveyResultActivity, Survey_IMP survey_imp) {
        this.surveyResultActivity = surveyResultActivity;
        this.survey_imp = survey_imp;
        gsonBuilder = new GsonBuilder();
        // Date pattern Gson uses when parsing dates in server replies, for example "3/7/21 04:05
        // PM".
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");

        gson = gsonBuilder.create();
        db = DatabaseHandler.getInstance(surveyResultActivity);
        // A second handle on the default preferences, used for the user and company ids in the
        // tracker entry after a submit.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(surveyResultActivity);
    }

    @Override
    public void submitData() {
        try {
            // The loader is shown first, so each exit path below must call dismissloading,
            // including the caught exceptions.
            surveyResultActivity.showloading();
            // A survey id of 0 counts as missing; submission stops here with a toast.
            if (surveyResultActivity.model != null && surveyResultActivity.model.getSurvey() != null && surveyResultActivity.model.getSurvey().size() > 0 && surveyResultActivity.model.getSurvey().get(0).getSurvey_id() != 0) {
                try {
                    JSONObject object = new JSONObject();
                    // getString with a default of "" yields "" rather than null for an absent key,
                    // so visit_id, visit_intime and type are sent, as empty text when no visit was
                    // stored.
                    if (surveyResultActivity.mPRefs.getString("Visit_in_id", "") != null && surveyResultActivity.mPRefs.getString("Visit_in_Time", "") != null && surveyResultActivity.mPRefs.getString("Visit_in_Type", "") != null) {
                        object.put("visit_id", surveyResultActivity.mPRefs.getString("Visit_in_id", ""));
                        object.put("visit_intime", surveyResultActivity.mPRefs.getString("Visit_in_Time", ""));
                        object.put("type", surveyResultActivity.mPRefs.getString("Visit_in_Type", ""));
                    }

                    object.put("cust_sup_type", surveyResultActivity.cust_sup_type);
                    // Contact fields are added only when a contact was chosen in the horizontal
                    // list.
                    if (surveyResultActivity.adapter != null && surveyResultActivity.adapter.mselectUser != null) {
                        object.put("answer_contact_number", surveyResultActivity.adapter.mselectUser.getContact_person_number());
                        object.put("answer_contact_name", surveyResultActivity.adapter.mselectUser.getContact_person_name());
                        object.put("survey_answer_image", surveyResultActivity.adapter.mselectUser.getContact_person_image());
                    }
                    object.put("latitude", surveyResultActivity.latitude);
                    object.put("longitude", surveyResultActivity.longitude);
                    object.put("survey_id", surveyResultActivity.model.getSurvey().get(0).getSurvey_id());
                    object.put("comp_id", surveyResultActivity.comp_id);
                    object.put("org_id", surveyResultActivity.org_id);
                    object.put("logged_in_userid", surveyResultActivity.user_id);
                    // The one id the activity holds goes into sup_id or cust_id by type, the other
                    // is "0": for type "supplier" and cust_id "42" this sends sup_id "42" and
                    // cust_id "0", and any other type sends the reverse; a null cust_sup_type
                    // throws here and is handled by the NullPointerException catch below.
                    if (surveyResultActivity.cust_sup_type.equals("supplier")) {
                        object.put("sup_id", surveyResultActivity.cust_id);
                        object.put("cust_id", "0");
                    } else {
                        object.put("sup_id", "0");
                        object.put("cust_id", surveyResultActivity.cust_id);
                    }
                    // Null only when building the answers failed; an empty answer list still
                    // submits with an empty questions array.
                    JSONArray array = getSelectedQuestion();
                    if (array != null) {
                        object.put("questions", array);
                        System.out.println("JsonObject Send to server " + object.toString());
                        survey_imp.ServerCall(object.toString(), mUrlSubmit, 1, 1);
                    } else {
                        surveyResultActivity.dismissloading();
                        Toast.makeText(surveyResultActivity, "something went wrong try again", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    surveyResultActivity.dismissloading();
                }
            } else {
                surveyResultActivity.dismissloading();
                Toast.makeText(surveyResultActivity, "Somethings went wrong with survey id please try again", Toast.LENGTH_SHORT).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            surveyResultActivity.dismissloading();
        }
    }

    @Override
    public void getconductedSurveyInfo(int survey_id) {
        surveyResultActivity.showloading();
        // Sends an empty JSON body with every value in the query; for survey 12 the tail reads
        // "&survey_id=12&cust_sup_type_id=<selected id>&type=<type>", so getInentValues must have
        // filled those two fields first.
        survey_imp.ServerCall(new JSONObject().toString(), mUrlfeatchQuestion + "&logged_in_userid=" + surveyResultActivity.user_id + "&comp_id=" + surveyResultActivity.comp_id + "&survey_id=" + survey_id + "&cust_sup_type_id=" + surveyResultActivity.select_cust_sup_id + "&type=" + surveyResultActivity.cust_sup_type, 2, 0);
    }

    @Override
    public void conductedSurveyinfoResponse(String response) {
        // Blank replies only show a toast; the loader is still cleared at the end of the method.
        if (response == null || response.isEmpty() || response.equals("")) {
            Toast.makeText(surveyResultActivity, "Something went wrong ", Toast.LENGTH_SHORT).show();
        } else {
            List<SurveyModelQuestion.Options> mlistoptions = new ArrayList<>();
            List<SurveyModelQuestion.Questions> mlistQuestion = new ArrayList<>();
            SurveyModelQuestion.Survey survey = new SurveyModelQuestion.Survey();
            SurveyModelQuestion model = new SurveyModelQuestion();
            try {
                // The reply is parsed again for each key it reads; a missing "status",
                // "questions", "survey" or "survey_info" key throws JSONException, which is only
                // logged, leaving both lists empty.
                if (response != null && new JSONObject(response).getBoolean("status")) {
                    JSONArray array = new JSONObject(response).getJSONArray("questions");
                    String mQuestionlist = array.toString();
                    // Gson maps each element of "questions" onto a Questions object, and
                    // Arrays.asList wraps the array as a fixed-size list.
                    SurveyModelQuestion.Questions modds[] = gson.fromJson(mQuestionlist, SurveyModelQuestion.Questions[].class);
                    mlistQuestion = Arrays.asList(modds);
                    String SurveyList = new JSONObject(response).getJSONObject("survey").toString();
                    survey = gson.fromJson(SurveyList, SurveyModelQuestion.Survey.class);

                    // The people who answered the survey come from "survey_info" and fill the
                    // horizontal contact list.
                    JSONArray array_user = new JSONObject(response).getJSONArray("survey_info");
                    String mlistuserlist = array_user.toString();
                    CustomerModel.Customer_Contact_DetailsModel model1[] = gson.fromJson(mlistuserlist, CustomerModel.Customer_Contact_DetailsModel[].class);
                    List<CustomerModel.Customer_Contact_DetailsModel> mlistUser = Arrays.asList(model1);
                    if (mlistUser != null) {
                        surveyResultActivity.setUserListAdapter(mlistUser);
                    }

                    if (mlistQuestion != null) {
                        System.out.println("ListSize " + mlistQuestion.size());
                        StringBuilder builder = new StringBuilder();
                        // i counts from 1 for the numbered text while j indexes the list from 0,
                        // so the first question is written as "1 : ...".
                        for (int i = 1, j = 0; j < mlistQuestion.size(); i++, j++) {
                            SurveyModelQuestion.Questions questions = mlistQuestion.get(j);
                            builder.append(i + " : " + questions.getQuestion() + "\n\n");

                            // description questions get a single empty option to hold the typed answer
                            if (questions.getInput_option() != null && questions.getInput_option().equals("description")) {
                                SurveyModelQuestion.Options option = new SurveyModelQuestion.Options();
                                option.setOptions("");
                                List<SurveyModelQuestion.Options> list = new ArrayList<>();
                                list.add(option);
                                questions.setOptions(list);
                            }
                        }
                        // The parsed survey is wrapped as the only entry of a new model; this
                        // model is not stored on the activity, so it does not feed submitData.
                        model.setQuestions(mlistQuestion);
                        List<SurveyModelQuestion.Survey> mlistsurvey = new ArrayList<>();
                        mlistsurvey.add(survey);
                        model.setSurvey(mlistsurvey);
                        surveyResultActivity.tv_questionCount.setText(String.valueOf(mlistQuestion.size()) + " Questions");
                        if (survey != null && mlistsurvey.size() > 0) {
                            surveyResultActivity.setAdapter(mlistQuestion);
                        }
                    }

                } else {
                    Toast.makeText(surveyResultActivity, "Something went wrong ", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including errors, so the loader never stays on after a reply
        // arrives.
        surveyResultActivity.dismissloading();
    }


    /**
     * Builds one entry per question in the activity's mList, each holding its question_id and an
     * "answers" array of only the selected options; a question with no selection gets an empty
     * answers array, and an empty or null mList gives an empty array.
     */
    private JSONArray getSelectedQuestion() {
        try {
            JSONArray array = new JSONArray();
            if (surveyResultActivity.mList != null && surveyResultActivity.mList.size() > 0) {
                for (SurveyModelQuestion.Questions questions : surveyResultActivity.mList) {
                    JSONArray answer = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("question_id", questions.getQuestion_id());

                    for (SurveyModelQuestion.Options options : questions.getOptions()) {
                        if (options.getSelected()) {

                            JSONObject object1 = new JSONObject();
                            // A null or empty option id is sent as "0"; for example, a typed
                            // answer "Good service" with no id becomes option_id "0" with that
                            // text as the answer.
                            if (options.getOption_id() != null && !options.getOption_id().equals("") && !options.getOption_id().isEmpty()) {
                                object1.put("option_id", options.getOption_id());
                            } else {
                                object1.put("option_id", "0");
                            }
                            object1.put("answer", options.getOptions());
                            answer.put(object1);
                        }
                    }
                    object.put("answers", answer);
                    array.put(object);
                }
            }
            return array;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void getSubmitResponse(String response) {
        // Hidden up front so any reply, including a failed or unparsable one, restores the screen.
        surveyResultActivity.dismissloading();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("status")) {
                // Only a successful reply that carries a visit_id leads anywhere; status false, or
                // success without visit_id, leaves the user on this screen with no message.
                if (object.has("visit_id")) {
                    String Visit_in_id_sur = object.getString("visit_id");
                    String Visit_in_Time_sur = object.getString("datetime");
                    System.out.println("SetVisit ID Surver " + Visit_in_id_sur);
                    System.out.println("SetVisit date time in Survey " + Visit_in_Time_sur);
                    // The returned visit id and time replace the stored ones, so the next
                    // submitData sends them as visit_id and visit_intime; the stored visit type is
                    // left unchanged.
                    surveyResultActivity.mPRefs.edit().putString("Visit_in_id",
                            Visit_in_id_sur).putString("Visit_in_Time", Visit_in_Time_sur).apply();
                    Toast.makeText(surveyResultActivity, object.getString("message"), Toast.LENGTH_SHORT).show();
                    surveyResultActivity.dismissloading();
                    // SINGLE_TOP with CLEAR_TOP brings an existing SurveyListActivity to the front
                    // and removes the screens above it, with "finish_flag" = "1" passed along.
                    Intent i = new Intent(surveyResultActivity, SurveyListActivity.class);
                    i.putExtra("map", surveyResultActivity.getIntent().getSerializableExtra("map"));
                    i.putExtra("finish_flag", "1");
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("finish_flag", "1");
                    // Records a "Survey " entry in the local activity tracker with the current UTC
                    // time and no value.
                    VisitTrackerModel model = new VisitTrackerModel();
                    model.name = "Survey ";
                    model.value = "";
                    model.time = Utils.getUTCTime();
                    // USER_ID is stored as text, so it is parsed to an int here, with "0" used
                    // when none is stored.
                    model.user_id = Integer.valueOf(mPRefs.getString("USER_ID", "0"));
                    db.addActivityTracker(model, mPRefs.getString("COMPANY_ID", ""));
                    surveyResultActivity.startActivity(i);
                    surveyResultActivity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(surveyResultActivity, "Something went wrong ", Toast.LENGTH_SHORT).show();
        }

    }
}
