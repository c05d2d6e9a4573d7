/*
 * Screen listing the surveys available for one selected customer or supplier in a two-column grid.
 * It reads the logged-in user, company and organisation ids from default shared preferences, and
 * the selected party from the "map" intent extra. It then has SurveyListPresenter fetch surveys on
 * every onResume, so the list reloads whenever the screen returns to the front. The presenter
 * drives showloading, setAdapter and dismissloading. CallSurveyDetails and callResultActivity
 * forward the same map to the next screen.
 */
package com.fenratec.salestrendz.survey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.survey.adapter.ServetListAdapter;
import com.fenratec.salestrendz.survey.model.SurveyList_Model;

import java.util.HashMap;
import java.util.List;

public class SurveyListActivity extends AppCompatActivity implements survey_interface.surveyListActivity {

    /**
     * Public because SurveyListPresenter reads these when building its query.
     */
    public String select_cust_sup_id, org_id, muser_type;
    RecyclerView mrecyview;
    ProgressBar progressBar;
    String comp_id, user_id;
    private HashMap<String, String> hashMap;
    SurveyListPresenter mpresenter;
    TextView txt_cust_name;
    private String cust_name;
    private SharedPreferences mPRefs;
    ServetListAdapter adapter;
    public String selected_user_type_id;

    final int[] flag = {0};
    String finish_flag = "0";

    public void HeaderSet() {
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);

        txt_title.setText("Survey");
        txt_cust_name.setText(cust_name);

        back.setOnClickListener((view) -> {
            onBackPressed();
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list2);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // The organisation id is stored as an int; when it is missing this becomes the string
        // "-1".
        org_id = String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1));

        progressBar = findViewById(R.id.progressBar);
        mrecyview = findViewById(R.id.recyview);

        // Must run before the first onResume request, which sends select_cust_sup_id and
        // selected_user_type_id.
        getIntentValues();

        mrecyview.setHasFixedSize(true);
        mrecyview.setNestedScrollingEnabled(false);

        SpacesItemDecoration decoration = new SpacesItemDecoration(1, 2);
        mrecyview.addItemDecoration(decoration);

        // Two columns per row.
        mrecyview.setLayoutManager(new GridLayoutManager(this, 2));

        mpresenter = new SurveyListPresenter(this, new Survey_IMP(this, mPRefs));

        HeaderSet();
    }

    @Override
    public void setAdapter(List<SurveyList_Model> dataset) {
        adapter = new ServetListAdapter(SurveyListActivity.this, dataset, this);
        mrecyview.setAdapter(adapter);
    }

    @Override
    public void getIntentValues() {
        // "user_id" in the map is the selected customer or supplier, not the logged-in user read
        // from preferences.
        if (getIntent().getSerializableExtra("map") != null) {
            hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");

            cust_name = hashMap.get("user_name");
            muser_type = hashMap.get("user_type");
            select_cust_sup_id = hashMap.get("user_id");
            selected_user_type_id = hashMap.get("selected_user_type_id");
            System.out.println("Select inLIst "+select_cust_sup_id);

        } else {
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void CallSurveyDetails(SurveyList_Model model) {

        // The survey and the map travel on as "model" and "map", which the details screen later
        // forwards to the answering screen.
        startActivity(new Intent(this, SurveyDetailsActivity.class)
                .putExtra("model", model)
                .putExtra("map", hashMap)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        );

    }

    public void callResultActivity(SurveyList_Model model) {

        // The survey goes under "model_View" and CallType marks the list screen as the caller.
        startActivity(new Intent(this, SurveyResultActivity.class)
                .putExtra("model_View", model)
                .putExtra("map", hashMap)
                .putExtra("CallType", "surveylist")
        );

    }

    @Override
    public void showloading() {
        progressBar.setVisibility(View.VISIBLE);
        mrecyview.setVisibility(View.GONE);

    }

    @Override
    public void dismissloading() {
        progressBar.setVisibility(View.GONE);
        mrecyview.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and shows the grid again, so the old list stays visible after a
     * failed reload.
     */
    @Override
    public void ServerError(NetworkResponse error, String anInterface) {
        dismissloading();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {

        // Reloads on every resume, including the first, after onCreate.
        mpresenter.serverCall();

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
