/*
 * Shows a finished survey's questions and the contacts tied to it, in one of two modes chosen by
 * the "CallType" intent extra. With "CallType" set, the screen is read-only: it hides the submit
 * button and asks SurveyResultPresenter to load the conducted survey from the server, and the
 * presenter then fills both lists through setUserListAdapter and setAdapter. Without it, the
 * screen reviews answers passed in by intent and offers a confirm-then-submit button. The
 * presenter reads this activity's fields directly, so onCreate and onResume must fill them before
 * a request is built.
 */
package com.fenratec.salestrendz.survey;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.survey.adapter.ServetResultListAdapter;
import com.fenratec.salestrendz.survey.adapter.UserListViewAdapter;
import com.fenratec.salestrendz.survey.model.SurveyList_Model;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyResultActivity extends AppCompatActivity implements survey_interface.surveyResultActivity {

    RecyclerView mrecyview;
    RecyclerView mrecyview_user;
    Button btn_startNow;
    private ProgressBar progressBar;
    SurveyResultPresenter mPresenter;
    /**
     * Questions with their chosen options, from the "ListData" extra; only set in submit mode, and
     * the presenter builds the submitted answers from it.
     */
    List<SurveyModelQuestion.Questions> mList;
    private ScrollView scrollview;
    /**
     * Survey model from the "surveyQuestionmodel" extra; the presenter takes the submitted
     * survey_id from its first survey entry.
     */
    SurveyModelQuestion model;
    TextView tv_title;
    public TextView tv_questionCount;

    String mSurveyName;

    public int mSurveyId;
    /**
     * Set as text in onResume from LocationTracker and sent as-is in the submit payload.
     */
    String latitude, longitude;

    /**
     * Public so the presenter can read the stored visit values and write new ones after a submit.
     */
    public SharedPreferences mPRefs;
    /**
     * Kept as a field because the presenter reads adapter.mselectUser at submit time to attach the
     * chosen contact's name, number and image.
     */
    public UserListViewAdapter adapter;

    String user_id, comp_id, org_id;
    /**
     * Both come from the "map" extra in getInentValues; cust_sup_type decides whether cust_id is
     * sent as sup_id or cust_id.
     */
    public String cust_sup_type;
    public String select_cust_sup_id;
    String cust_id;
    String cust_name;

    private LocationTracker tracker;

    @Override
    public void getListData() {

    }

    /**
     * Both branches set the header title to "Survey"; only a non-empty survey name is shown in
     * upper case in tv_title and the customer-name view, otherwise the customer-name view shows
     * "Survey" and tv_title ends up blank.
     */
    public void HeaderSet(){
        ImageButton mBack = (ImageButton) findViewById(R.id.btn_back);
        TextView mTitle = (TextView)findViewById(R.id.txt_title);
        // This local view shadows the cust_name String field within this method.
        TextView cust_name = (TextView) findViewById(R.id.txt_cust_name);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        if (mSurveyName != null && !mSurveyName.equals("")) {
            mTitle.setText("Survey");
            tv_title.setText(mSurveyName.toUpperCase());
            cust_name.setText(mSurveyName.toUpperCase());
        } else {
            mTitle.setText("Survey");
            tv_title.setText(mSurveyName != null ? mSurveyName.toUpperCase() : "");
            cust_name.setText("Survey");
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes the location on every resume, so the values the presenter sends are the ones
        // read on the last return to this screen; if location or app permission is off, a settings
        // alert is shown and latitude and longitude keep their earlier values.
        tracker = new LocationTracker(this, this);
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else {
            if (!tracker.canAppGetLocation()) {
                tracker.showAppSettingsAlert();
            } else {

                double lat = tracker.getLatitude();
                double lon = tracker.getLongitude();
                latitude = String.valueOf(lat);
                longitude = String.valueOf(lon);

                // A reading of exactly 0.0 for both coordinates is treated as no fix yet and read
                // once more.
                if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {

                    lat = tracker.getLatitude();
                    lon = tracker.getLongitude();
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lon);
                }

                if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {

                    lat = tracker.getLatitude();
                    lon = tracker.getLongitude();
                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(lon);

                }

            }
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_result);
        mrecyview = (RecyclerView) findViewById(R.id.Recyview);
        btn_startNow = (Button) findViewById(R.id.btn_startNow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Preferences are loaded before getInentValues and the presenter, since both the ids below
        // and the presenter depend on them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        tv_questionCount = (TextView) findViewById(R.id.tv_questionCount);
        mrecyview.setHasFixedSize(false);
        mrecyview.setNestedScrollingEnabled(true);
        mrecyview.setLayoutManager(new LinearLayoutManager(this));
        mrecyview_user = (RecyclerView) findViewById(R.id.recyview_user);

        mrecyview_user.setHasFixedSize(false);
        mrecyview_user.setNestedScrollingEnabled(true);
        mrecyview_user.addItemDecoration(new SpacesItemDecoration(0, 0));
        mrecyview_user.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Must run before getconductedSurveyInfo, whose query string uses select_cust_sup_id and
        // cust_sup_type.
        getInentValues();

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Stored as an int, so a missing value becomes the text "-1".
        org_id = String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1));
        mPresenter = new SurveyResultPresenter(this, new Survey_IMP(this, mPRefs));

        // Read-only mode: the button stays hidden (dismissloading also keeps it hidden) and data
        // comes from the server.
        if (getIntent().getStringExtra("CallType") != null) {
            btn_startNow.setVisibility(View.GONE);
            if (getIntent().getStringExtra("CallType").equals("surveylist")) {
                if (getIntent().getSerializableExtra("model_View") != null) {
                    SurveyList_Model model = (SurveyList_Model) getIntent().getSerializableExtra("model_View");
                    mSurveyName = model.getSurvey_name();
                    mPresenter.getconductedSurveyInfo(model.getSurvey_id());
                }
            } else {
                // Any CallType other than "surveylist" expects a SurveyModelQuestion.Survey in
                // "model_View"; unlike the branch above, its presence is not checked.
                SurveyModelQuestion.Survey model = (SurveyModelQuestion.Survey) getIntent().getSerializableExtra("model_View");
                mSurveyName = model.getSurvey_name();
                mPresenter.getconductedSurveyInfo(model.getSurvey_id());
            }
        } else {
            // Submit mode: everything the submission needs arrives through intent extras.
            if (getIntent().getSerializableExtra("ListData") != null) {
                mList = (List<SurveyModelQuestion.Questions>) getIntent().getSerializableExtra("ListData");
                if (mList != null) {
                    setAdapter(mList);
                }
            }
            if (getIntent().getSerializableExtra("surveyQuestionmodel") != null) {
                model = (SurveyModelQuestion) getIntent().getSerializableExtra("surveyQuestionmodel");
                if (model.getSurvey() != null && model.getSurvey().size() > 0) {
                    mSurveyName = model.getSurvey().get(0).getSurvey_name();
                }
            }
            if (getIntent().getSerializableExtra("user_list") != null) {
                // This replaces the cust_name read from the "map" extra, and cust_id is only set
                // here, so a missing "user_list" leaves it null.
                CustomerModel model = (CustomerModel) getIntent().getSerializableExtra("user_list");
                cust_id = String.valueOf(model.getCust_id());
                cust_name = model.getCust_name();
                if (model.getCustomer_contact_details() != null) {
                    setUserListAdapter(model.getCustomer_contact_details());
                }
            }

            // The confirmation dialog cannot be cancelled by tapping outside it; only "Yes" starts
            // presenter.submitData.
            btn_startNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SurveyResultActivity.this);
                    alertDialogBuilder
                            .setMessage("Are you sure you want to submit?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mPresenter.submitData();
                                }
                            })

                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }

        // Runs last so that mSurveyName, set in either branch above, is already known.
        HeaderSet();

    }

    @Override
    public void getInentValues() {
        getIntent().getSerializableExtra("model");
        if (getIntent().getSerializableExtra("map") != null) {
            Map<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            cust_name = map.get("user_name");
            cust_sup_type = map.get("user_type");
            select_cust_sup_id = map.get("user_id");
            System.out.println("Select User ID ID " + select_cust_sup_id);
        } else {
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Read-only mode simply closes; submit mode reopens QuestionAnswerViewActivity with the
        // same extras plus "resultact" = "1", clearing activities above it, before closing this
        // one.
        if (getIntent().getStringExtra("CallType") != null) {
            super.onBackPressed();
            finish();
        } else {
            startActivity(new Intent(this, QuestionAnswerViewActivity.class)
                    .putExtra("SurveyModelQuestionList", model)
                    .putExtra("user_list", getIntent().getSerializableExtra("user_list"))
                    .putExtra("map", getIntent().getSerializableExtra("map"))
                    .putExtra("model", getIntent().getSerializableExtra("model"))
                    .putExtra("resultact", "1")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Opens the answer screen at one question, passing the position as text (position 2 becomes
     * "2"), and closes this screen.
     */
    public void onQuestionClick(int position) {
        startActivity(new Intent(this, QuestionAnswerViewActivity.class)
                .putExtra("SurveyModelQuestionList", model)
                .putExtra("user_list", getIntent().getSerializableExtra("user_list"))
                .putExtra("map", getIntent().getSerializableExtra("map"))
                .putExtra("model", getIntent().getSerializableExtra("model"))
                .putExtra("select_position", String.valueOf(position)));
        finish();
    }

    @Override
    public void setUserListAdapter(List<CustomerModel.Customer_Contact_DetailsModel> list) {
        // Replaces any earlier contact adapter, and with it any contact the user had selected.
        adapter = new UserListViewAdapter(this, list, this);
        mrecyview_user.setAdapter(adapter);
    }

    @Override
    public void setAdapter(List<SurveyModelQuestion.Questions> list) {
        // The count label shows the list size, so 5 questions read as "5 Questions".
        tv_questionCount.setText(String.valueOf(list.size()) + " Questions");
        ServetResultListAdapter resultAdapter = new ServetResultListAdapter(this, list);
        mrecyview.setAdapter(resultAdapter);
    }

    @Override
    public void showloading() {
        btn_startNow.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.GONE);
    }

    @Override
    public void dismissloading() {
        // The button comes back only in submit mode, since read-only mode never offers it.
        if (getIntent().getStringExtra("CallType") == null) {
            btn_startNow.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        scrollview.setVisibility(View.VISIBLE);
    }

    @Override
    public void ServerError(NetworkResponse volleyError, String ErrorMessage) {
        // The response and message are not shown; the user gets a generic toast and the screen is
        // made usable again.
        dismissloading();
        Toast.makeText(this, "something went wrong please try again", Toast.LENGTH_SHORT).show();
    }

}
