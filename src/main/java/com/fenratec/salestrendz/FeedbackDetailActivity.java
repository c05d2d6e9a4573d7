/*
 * Shows one feedback entry passed in intent extras: number, date, rating, subject and comments,
 * plus a fixed "not coming" text in the by-name field. onCreate only calls init, which binds the
 * views, hides the right title action, sets the click listeners and fills the fields. onClick
 * handles back, and the "against activity" row opens ShowAgainstActivity with the "activity_list"
 * extra forwarded unchanged.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FeedbackDetailActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnBack;
    private TextView txtMain, txtRightTitle, edtshowfeedbackcomments, txtfeedbackbyname, txtshowfeedbackfor, txtshowfeedbackdatevalue, txtshowfeedbackno, txtfeedbackdatevalue;
    private RatingBar rateshowfeedback;
    private LinearLayout llshowfeedbackdate, llshowfeedbackfor, llshowfeedbackagainstactivity;
    private ImageView imgshowfeedbackdate;
    private RoundedImageView ivshowfeedbackfor;
    private ImageView imgfeedbackdate;

    Calendar cal = Calendar.getInstance();
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        init();

    }

    /**
     * The rating extra must be a numeric string such as "4.5", which gives 4.5 stars. A missing
     * extra makes Float.parseFloat throw NullPointerException, and non-numeric text throws
     * NumberFormatException, stopping onCreate.
     */
    void init() {
        edtshowfeedbackcomments = (TextView) findViewById(R.id.edt_show_feedback_comments);
        txtfeedbackbyname = (TextView) findViewById(R.id.txt_feedback_by_name);
        llshowfeedbackagainstactivity = (LinearLayout) findViewById(R.id.ll_show_feedback_against_activity);
        rateshowfeedback = (RatingBar) findViewById(R.id.rate_show_feedback);
        llshowfeedbackfor = (LinearLayout) findViewById(R.id.ll_show_feedback_for);
        txtshowfeedbackfor = (TextView) findViewById(R.id.txt_show_feedback_for);

        ivshowfeedbackfor = (RoundedImageView) findViewById(R.id.iv_show_feedback_for);
        llshowfeedbackdate = (LinearLayout) findViewById(R.id.ll_show_feedback_date);

        imgshowfeedbackdate = (ImageView) findViewById(R.id.img_show_feedback_date);
        txtshowfeedbackdatevalue = (TextView) findViewById(R.id.txt_show_feedback_date_value);
        txtshowfeedbackno = (TextView) findViewById(R.id.txt_show_feedback_no);
        txtRightTitle = (TextView) findViewById(R.id.txt_done);
        txtMain = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        txtRightTitle.setVisibility(View.GONE);
        txtMain.setText("FEEDBACK");

        btnBack.setOnClickListener(this);

        // The whole row is clickable, not just its label, and onClick matches on the row's id.
        llshowfeedbackagainstactivity.setOnClickListener(this);

        //FeedbackNo set
        txtshowfeedbackno.setText(getIntent().getStringExtra("feedback_no"));
        //feedbackDate set
        txtshowfeedbackdatevalue.setText(Utils.getDate(getIntent().getStringExtra("feedback_date")));
        //feedback rating set
        rateshowfeedback.setRating(Float.parseFloat(getIntent().getStringExtra("feedback_rating")));
        //feedback for set
        txtshowfeedbackfor.setText(getIntent().getStringExtra("feedback_for"));

        //feedback comments set
        if (getIntent().getStringExtra("feedback_comments").isEmpty()) {
            // Empty comments get a placeholder; the "feedback_comments" extra must be present,
            // since isEmpty on a missing extra throws NullPointerException.
            edtshowfeedbackcomments.setText("Comment not available");
        } else {
            edtshowfeedbackcomments.setText(getIntent().getStringExtra("feedback_comments"));
        }

        //feedback by name set
        txtfeedbackbyname.setText("not coming");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is used only on SDK levels above 29; older devices get the plain
        // base context.
        if (Build.VERSION.SDK_INT > 29)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View view) {

        // Only the back button and the activity row have this activity as their listener; any
        // other id falls through with no action.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_show_feedback_against_activity:
                Intent intent = new Intent(FeedbackDetailActivity.this, ShowAgainstActivity.class);
                // The activity list is passed on exactly as received, as a string, for
                // ShowAgainstActivity to read.
                intent.putExtra("activity_list", getIntent().getStringExtra("activity_list"));
                startActivity(intent);
                break;

        }
    }
}
