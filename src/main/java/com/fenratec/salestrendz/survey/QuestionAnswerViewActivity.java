/*
 * Reads a display name from one of two extras, then reads the question model and places a
 * QuestionFragment built from it in the container. The loading and error callbacks of the survey
 * interface toggle the progress bar and show a toast. If the question model is missing, the screen
 * closes before any fragment is made.
 */
package com.fenratec.salestrendz.survey;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.survey.framents.QuestionFragment;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

import java.util.HashMap;

/**
 * Hosts QuestionFragment, which steps through the questions of the "SurveyModelQuestionList"
 * extra and then opens the result screen. cust_name is shown in the fragment's header.
 */
public class QuestionAnswerViewActivity extends AppCompatActivity implements survey_interface.surveyQuestionAnswerViewActivity,
        QuestionFragment.OnFragmentInteractionListenerQuestionAnswer {

    /**
     * Stays null when neither extra is present; when both are present, "user_list" takes priority.
     */
    public String cust_name;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer_view);
        progressBar = findViewById(R.id.progressBar);

        if (getIntent().getSerializableExtra("user_list") != null) {
            cust_name = ((CustomerModel) getIntent().getSerializableExtra("user_list")).getCust_name();
        } else if (getIntent().getSerializableExtra("map") != null) {
            cust_name = ((HashMap<String, String>) getIntent().getSerializableExtra("map")).get("user_name");
        }

        SurveyModelQuestion model = (SurveyModelQuestion) getIntent().getSerializableExtra("SurveyModelQuestionList");
        // Without a model there is nothing to show, so the screen closes, and the return stops the
        // fragment from being made.
        if (model == null) {
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so no second copy is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new QuestionFragment(model.getQuestions(), model))
                    .commit();
        }
    }

    @Override
    public void getListData() {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void showloading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissloading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void ServerError(NetworkResponse nw, String s) {
        // The spinner is hidden before the toast, so a failed request does not leave it spinning.
        dismissloading();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
