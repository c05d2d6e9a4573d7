/*
 * Reads the ids from preferences and the party from the "map" extra, builds a
 * SurveyDetailsPresenter over a Survey_IMP, wires the add-contact, photo and submit buttons to it,
 * and asks it for the questions. The survey_interface callbacks then update the screen:
 * setQuestionList fills the question text, setUserListAdapter fills the contact strip, and the
 * loading toggles swap spinners with content. Picking a profile photo goes through the gallery
 * result and the permission result, and both lead back into the presenter.
 */
package com.fenratec.salestrendz.survey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.survey.adapter.UserListViewAdapter;
import com.fenratec.salestrendz.survey.model.SurveyList_Model;

import java.util.HashMap;
import java.util.List;

/**
 * Survey detail before it is conducted: the survey's questions, the contacts of the customer or
 * supplier (one must be picked), and a side drawer to add a contact. Started by
 * SurveyListActivity with the "model" and "map" extras; "Start now" opens the question screen.
 */
public class SurveyDetailsActivity extends AppCompatActivity implements survey_interface.surveyDetailsActivity {

    /**
     * Request code that onActivityResult checks for the gallery pick.
     */
    public static final int RESULT_LOAD_IMAGE = 1;

    /**
     * Read from preferences; org_id becomes "-1" when no organisation id is stored, and the other
     * two become "" when missing.
     */
    public String user_id, comp_id, org_id;
    /**
     * Taken from the "map" extra as user_type and user_id.
     */
    public String cust_sup_type, select_cust_sup_id;
    /**
     * File path of the picked photo; it stays null until the gallery returns a path.
     */
    public String imagePath;
    public SurveyList_Model surveyList_model;
    public SurveyDetailsPresenter mpresenter;
    public UserListViewAdapter adapter;
    public Button btn_startNow;
    public TextView tv_title, tv_questionCount;
    public DrawerLayout drawer_layout;
    private TextView tv_questions;
    private RecyclerView recyview_user;
    private ProgressBar progressBar, progressBar_addUser;
    private View scrollview;
    private String cust_name;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_details);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1));

        drawer_layout = findViewById(R.id.drawer_layout);
        btn_startNow = findViewById(R.id.btn_startNow);
        tv_title = findViewById(R.id.tv_title);
        tv_questionCount = findViewById(R.id.tv_questionCount);
        tv_questions = findViewById(R.id.tv_questions);
        progressBar = findViewById(R.id.progressBar);
        progressBar_addUser = findViewById(R.id.progressBar_addUser);
        scrollview = findViewById(R.id.scrollview);
        recyview_user = findViewById(R.id.recyview_user);
        recyview_user.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Fills cust_name and the party fields, which later lines read, so it has to run first.
        getInentValues();

        mpresenter = new SurveyDetailsPresenter(this, new Survey_IMP(this, mPRefs));

        // Gravity.END opens the add-contact drawer on the end side.
        findViewById(R.id.btn_addUser).setOnClickListener(view -> drawer_layout.openDrawer(Gravity.END));
        findViewById(R.id.profile_imageview).setOnClickListener(view -> mpresenter.addProfileImages());
        findViewById(R.id.btn_submitUser).setOnClickListener(view -> mpresenter.onClickAddCustomer());

        ImageButton back = findViewById(R.id.btn_back);
        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_cust_name = findViewById(R.id.txt_cust_name);
        txt_title.setText("Survey");
        txt_cust_name.setText(cust_name);
        back.setOnClickListener(view -> onBackPressed());

        // The question load starts last, after every view and listener is in place.
        mpresenter.getQuestionFromServer();
    }

    @Override
    public void getInentValues() {
        surveyList_model = (SurveyList_Model) getIntent().getSerializableExtra("model");
        if (getIntent().getSerializableExtra("map") != null) {
            HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            cust_name = map.get("user_name");
            cust_sup_type = map.get("user_type");
            select_cust_sup_id = map.get("user_id");
        } else {
            Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void setQuestionList(String json) {
        // The received text is shown as is.
        tv_questions.setText(json);
    }

    @Override
    public void setUserListAdapter(List<CustomerModel.Customer_Contact_DetailsModel> userlist) {
        // Each call builds a new adapter and replaces the previous one.
        adapter = new UserListViewAdapter(this, userlist, this);
        recyview_user.setAdapter(adapter);
    }

    @Override
    public void setQuestionFragement() {
    }

    @Override
    public void setQuestionFragement(Fragment fragment) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result that carries data is handled.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // MediaStore's DATA column gives the file path. If the cursor is null or has no row,
            // imagePath keeps its previous value.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                }
                cursor.close();
            }
            ((ImageView) findViewById(R.id.profile_imageview)).setImageURI(selectedImage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 2 and 3 are the storage permissions asked by addProfileImages; it asks for the
        // next one or opens the gallery.
        if ((requestCode == 2 || requestCode == 3) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A denied or empty result does nothing; only a granted first permission goes back
            // into addProfileImages.
            mpresenter.addProfileImages();
        }
    }

    @Override
    public void showloading() {
        // Content is hidden while loading, so the spinner is the only thing on screen.
        progressBar.setVisibility(View.VISIBLE);
        scrollview.setVisibility(View.GONE);
    }

    @Override
    public void dismissloading() {
        progressBar.setVisibility(View.GONE);
        scrollview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showloading_addUser() {
        progressBar_addUser.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissloading_addUser() {
        progressBar_addUser.setVisibility(View.GONE);
    }

    @Override
    public void ServerError(NetworkResponse nw, String s) {
        // Both spinners are hidden, because the failure may come from either the question load or
        // adding a contact.
        dismissloading();
        dismissloading_addUser();
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
