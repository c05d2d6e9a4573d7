/*
 * Shows the six end-of-day counts from one form-values object, passed in the launching intent
 * under "getdata", together with today's date and a back button. onCreate sets the layout and then
 * initView reads the extra, binds the views, sets the fixed subtitle and fills each count text
 * from the object's getters.
 */
package com.fenratec.salestrendz.EndofDay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.formsmodel.GetFormDetailsModels;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EndofDaySettinActivity extends AppCompatActivity {
    /**
     * Taken from the intent's parcelable extra; initView calls its getters with no null check, so
     * the launching intent must carry "getdata".
     */
    GetFormDetailsModels.FilledValuesBean.FormValuesBean formValuesBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endof_day_settin);
        initView();
    }

    private void initView() {
        if(getIntent()!=null){
            formValuesBean=  getIntent().getParcelableExtra("getdata");
        }
        TextView txtTotalScheduled,txtTotalVisited,txtTotalProductiveVisit,txtTotalCustomer,txtTotalUnscheduleCustomer,txtOrderFromOtherLocation,txtDate,txt_title,txt_subtitle;
        ImageView btn_back;
        txtTotalScheduled = (TextView)findViewById(R.id.txtTotalScheduled);
        txtTotalVisited = (TextView)findViewById(R.id.txtTotalVisited);
        txtTotalProductiveVisit = (TextView)findViewById(R.id.txtTotalProductiveVisit);
        txtTotalCustomer = (TextView)findViewById(R.id.txtTotalCustomer);
        txtTotalUnscheduleCustomer = (TextView)findViewById(R.id.txtTotalUnscheduleCustomer);
        txtOrderFromOtherLocation = (TextView)findViewById(R.id.txtOrderFromOtherLocation);
        txtDate= findViewById(R.id.txtDate);
        txt_title = findViewById(R.id.txt_title);
        txt_subtitle = findViewById(R.id.txt_subtitle);
        // The subtitle is fixed text and the title is hidden below.
        txt_subtitle.setText("EOD Report");
        btn_back= findViewById(R.id.btn_back);
        // The back icon triggers the same behaviour as the system back action.
        btn_back.setOnClickListener(v -> {
            onBackPressed();
        });
        txt_title.setVisibility(View.GONE);

        // Each count is shown as the string the object holds, with no hiding of zero values.
        txtTotalScheduled.setText(formValuesBean.getTotal_scheduled_cust_sup());
        txtTotalVisited.setText(formValuesBean.getTotal_customer_visited());
        txtTotalProductiveVisit.setText(formValuesBean.getTotal_productive_visit());
        txtTotalCustomer.setText(formValuesBean.getNew_customer_created());
        txtTotalUnscheduleCustomer.setText(formValuesBean.getOrder_from_unscheduled_customer());
        txtOrderFromOtherLocation.setText(formValuesBean.getOrder_from_other_location());

//        get current date
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = dateFormat.format(date);
        txtDate.setText(strDate);

    }
}
