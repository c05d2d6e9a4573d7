/*
 * Shows one activity summary record, passed as the serializable "model" extra, on a read-only
 * details screen whose toolbar arrow goes back. Each string field is copied into its TextView, and
 * a field that is null or empty shows "-" instead. Total visits is written through String.valueOf
 * with no blank check. If the extra is absent, no field is filled and the layout keeps its
 * defaults.
 */
package com.fenratec.salestrendz.DashBoard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.Model_ActivitySummary;

public class SummaryDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout.
     */
    private void setToolabar(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Details");
        //Set the toolbar on your activity.
        setSupportActionBar(toolbar);
        //show the back button on toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow does the same as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_details);
        setToolabar();


        // Reads the extra only once it is non-null. The cast requires the sender to have put a
        // Model_ActivitySummary.
        if (getIntent().getSerializableExtra("model") != null) {
            Model_ActivitySummary model_activitySummary = (Model_ActivitySummary) getIntent().getSerializableExtra("model");
            if (model_activitySummary != null){
                ((TextView)findViewById(R.id.tv_name)).setText(model_activitySummary.getUser_name());
                // Null and empty both count as missing and show "-". A value made only of spaces
                // is shown as it is.
                if (model_activitySummary.getDesignation() != null && !model_activitySummary.getDesignation().equals("") && !model_activitySummary.getDesignation().isEmpty()){
                    ((TextView)findViewById(R.id.tv_organastionName)).setText(model_activitySummary.getDesignation());
                } else {
                    ((TextView)findViewById(R.id.tv_organastionName)).setText("-");
                }
                // Order total is shown as the raw string received, with no number formatting.
                if (model_activitySummary.getOrder_total() != null && !model_activitySummary.getOrder_total().equals("") && !model_activitySummary.getOrder_total().isEmpty()){
                    ((TextView)findViewById(R.id.tv_orderAmount)).setText(model_activitySummary.getOrder_total());
                } else {
                    ((TextView)findViewById(R.id.tv_orderAmount)).setText("-");
                }
                ((TextView)findViewById(R.id.tv_visit)).setText(String.valueOf(model_activitySummary.getTotal_visits()));
                if (model_activitySummary.getCollection_total() != null && !model_activitySummary.getCollection_total().equals("") && !model_activitySummary.getCollection_total().isEmpty()){
                    ((TextView)findViewById(R.id.tv_collcetion)).setText(model_activitySummary.getCollection_total());
                } else {
                    ((TextView)findViewById(R.id.tv_collcetion)).setText("-");
                }
                // Returns total is shown in the view with id tv_stocktoken.
                if (model_activitySummary.getTotal_returns() != null && !model_activitySummary.getTotal_returns().equals("") && !model_activitySummary.getTotal_returns().isEmpty()){
                    ((TextView)findViewById(R.id.tv_stocktoken)).setText(model_activitySummary.getTotal_returns());
                } else {
                    ((TextView)findViewById(R.id.tv_stocktoken)).setText("-");
                }
                // Check-in and check-out times are shown as received, without parsing or
                // reformatting.
                if (model_activitySummary.getCheckin_date_time() != null && !model_activitySummary.getCheckin_date_time().equals("") && !model_activitySummary.getCheckin_date_time().isEmpty()){
                    ((TextView)findViewById(R.id.tv_checkin)).setText(model_activitySummary.getCheckin_date_time());
                } else {
                    ((TextView)findViewById(R.id.tv_checkin)).setText("-");
                }
                if (model_activitySummary.getCheckout_date_time() != null && !model_activitySummary.getCheckout_date_time().equals("") && !model_activitySummary.getCheckout_date_time().isEmpty()){
                    ((TextView)findViewById(R.id.tv_checkout)).setText(model_activitySummary.getCheckout_date_time());
                } else {
                    ((TextView)findViewById(R.id.tv_checkout)).setText("-");
                }
            }
        }
    }
}
