/*
 * Same one-year calendar picker as the route-based screen, but Continue opens
 * RouteSalesmanSelectionActivity. It passes the chosen day as epoch milliseconds together with the
 * "user_id" received in this screen's intent, then closes this screen.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.RouteScheduleFragment;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class CalenderYearlyViewActivity1 extends AppCompatActivity {

    private TextView txt_continue;
    private ImageButton btnback;
    private CalendarPickerView calendarPickerView;

    public static RouteScheduleFragment fragmentCommunicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_yearly_view);

        // The calendar range ends one year after the current moment.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        txt_continue = (TextView) findViewById(R.id.txt_continue);
        btnback = (ImageButton) findViewById(R.id.btn_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        calendarPickerView = (CalendarPickerView) findViewById(R.id.calendar_view);

        Date today = new Date();
        // Today is preselected so Continue always has a date to send, even without a tap.
        calendarPickerView.init(today, nextYear.getTime()).withSelectedDate(today);

        txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RouteSalesmanSelectionActivity.class);
                // Sent as a long of epoch milliseconds, so the next screen has to read it back as
                // a long.
                intent.putExtra("selected_date", calendarPickerView.getSelectedDate().getTime());
                intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                startActivity(intent);
                // Finishing drops this picker from the back stack once a day is chosen.
                finish();
            }


        });


    }


}
