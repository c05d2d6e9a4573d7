/*
 * Drives the visit-out screen between the activity, the network layer and the local database.
 * Construction reads the customer type and id from the launching intent and loads outcome data at
 * once, from the server when online or from the database otherwise; both paths end in the
 * activity's setloadData. buttonClick saves the visit in the same two ways, and the offline path
 * does the same local cleanup as a successful server save. Coordinates sit in fields filled by
 * getLocation, and the date and time pickers write their results straight into the given
 * TextViews.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.ModelVisitPurpose;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class VisitOutPresenter implements VisitOutInterface.Presenter.LoadList {
    String CUST_SUP_TYPE, Customer_id;
    VisitOutImpl visitOutimpl;
    VisitoutActivity visitoutActivity;
    /**
     * Stay 0.0 until getLocation runs, which checkPermission calls only when fine location is
     * already granted.
     */
    private double mlatitude, mlongitude;
    SharedPreferences mPRefs;
    private DatabaseHandler db;

    public VisitOutPresenter(VisitoutActivity visitoutActivity, SharedPreferences prefs, VisitOutImpl visitOutimpl, DatabaseHandler db) {
        this.db = db;
        this.mPRefs = prefs;
        this.visitoutActivity = visitoutActivity;
        this.visitOutimpl = visitOutimpl;
        CUST_SUP_TYPE = visitoutActivity.getIntent().getStringExtra("CUST_SUP_TYPE");
        Customer_id = visitoutActivity.getIntent().getStringExtra("Customer_id");
        // Without CUST_SUP_TYPE nothing is loaded, and the screen shows only the toast.
        if (CUST_SUP_TYPE != null) {

            setLoadData();
        } else {
            Toast.makeText(visitoutActivity, "Something went wrong try again", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void setLoadData() {
        if (Utils.isOnline(visitoutActivity)) {
            // Passing this lets the network layer call getReponse once the reply is parsed.
            visitOutimpl.sendLoadData(this);
        } else {
            LoadLocalData();
        }

    }

    public void LoadLocalData() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        ModelVisitOutCome mVisitOut = new ModelVisitOutCome();
        mVisitOut = db.getVisitOutCome();
        ModelVisitPurpose mForm = new ModelVisitPurpose();

        mForm = db.getVisitOutLabel();
        // Form controls are stored as a JSON string; they are parsed into an array and copied into
        // an ArrayList so the list can grow. When the string is null the toast shows, but
        // setloadData still runs with the bare label.
        if (mForm.getFormControlJson() != null) {
            List<ModelVisitPurpose.FormControl> listFormValues = Arrays.asList(gson.fromJson(mForm.getFormControlJson(), ModelVisitPurpose.FormControl[].class));

            mForm.setForm_controls(new ArrayList<>(listFormValues));
        } else {
            Toast.makeText(visitoutActivity, "Purpose of visit not found ", Toast.LENGTH_SHORT).show();
        }

        visitoutActivity.setloadData(mVisitOut, mForm);

    }

    /**
     * Returns the current UTC wall-clock time as "yyyy-MM-dd HH:mm:ss". The time is formatted in
     * UTC, read back by Date(String) as if it were local, then formatted in local time, so the
     * zone shift cancels out. At 15:30 local in UTC+5:30 the first string holds 10:00:00; it
     * parses to local 10:00, and the result ends in "10:00:00".
     */
    public String timeFinal() {
        Date df = new Date();
        SimpleDateFormat value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = new Date(sdf.format(df));
        System.out.println("Time Zone@@@@ " + TimeZone.getDefault());
        System.out.println("Time Zone@@@@ " + value.format(d));

        return value.format(d);
    }

    @Override
    public void getReponse(ModelVisitOutCome mResponse, ModelVisitPurpose mReason) {
        visitoutActivity.setloadData(mResponse, mReason);
    }

    @Override
    public void buttonClick(String visit_outcome, String edit_visit_notes, String s_date, String s_time, String notify_date, String purpose) {
        String user_id = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        // A null purpose is sent or stored as "".
        if (purpose == null) {
            purpose = "";
        }
        if (Utils.isOnline(visitoutActivity)) {
            visitOutimpl.senddata(visit_outcome, edit_visit_notes, s_date, s_time, notify_date, purpose, mlatitude, mlongitude, CUST_SUP_TYPE, user_id, comp_id);
        } else {
            // The offline row id comes from the clock; the remainder by Integer.MAX_VALUE keeps it
            // non-negative and within int range.
            int visitoot_id = (int) ((System.currentTimeMillis() % Integer.MAX_VALUE));

            String user_id1 = mPRefs.getString("USER_ID", "");
            // Visit_in_id from preferences ties the stored row to its visit-in, and timeFinal
            // stamps it in UTC.
            String utout_id = mPRefs.getString("Visit_in_id", "");
            long id = db.addVisitOutDone(visitoot_id, utout_id, visit_outcome, edit_visit_notes, s_date, s_time, notify_date, purpose, mlatitude, mlongitude, user_id1, timeFinal(), CUST_SUP_TYPE);
            // A return of -1 is treated as a failed insert, which keeps the screen open.
            if (id != -1) {
                // Same cleanup as a successful server save; Customer_id and the user id must both
                // parse as integers.
                db.deleteVisitBackup(Integer.parseInt(Customer_id));
                db.deleteActivityComaplted(Integer.parseInt(user_id1));
                Toast.makeText(visitoutActivity, "Records Save Succesfully", Toast.LENGTH_SHORT).show();
                visitoutActivity.finish();
            } else {
                Toast.makeText(visitoutActivity, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            }
        }


    }

    public void getLocation() {
        // simpleLocation belongs to the activity and must already exist when this runs.
        mlatitude = visitoutActivity.simpleLocation.getLatitude();
        mlongitude = visitoutActivity.simpleLocation.getLongitude();
    }

    @Override
    public Boolean validation(String visit_outcome, String edit_visit_notes, String s_date, String i, String notify_date, String s) {
        // Only visit_outcome is checked: null or "" shows a toast and returns false, and any other
        // value passes whatever the other arguments hold.
        if (visit_outcome == null) {
            Toast.makeText(visitoutActivity, "Please select_target_name visit Outcome", Toast.LENGTH_SHORT).show();
            return false;
        } else if (visit_outcome.equals("") && visit_outcome.isEmpty()) {
            Toast.makeText(visitoutActivity, "Please select_target_name visit Outcome", Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }


    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(visitoutActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1; coordinates are not read here when permission is missing.
            ActivityCompat.requestPermissions(visitoutActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,},
                    1);
        } else {

            getLocation();
            // Permission granted
        }
    }

    public void TimePicker(final TextView tv_time) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        // The picker opens at the current hour and minute, and updateTime formats the chosen time
        // into tv_time.
        TimePickerDialog mTimePicker = new TimePickerDialog(visitoutActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                updateTime(selectedHour, selectedMinute, tv_time);
            }
        }, hour, minute, false);// false = 12-hour format

        mTimePicker.show();
    }

    /**
     * On selection the month, which DatePicker counts from 0, is raised by 1, and day and month
     * are zero-padded. Picking day 5 of March writes "05-03-" followed by the four-digit year into
     * tv_Date.
     */
    public String datePicker(TextView tv_Date) {
        final String[] mValues = {null};
        final Calendar myCalendar = Calendar.getInstance();
        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mday = myCalendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datepicker = new DatePickerDialog(visitoutActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                String month1, dateday;
                month = month + 1;

                if (month < 10) {
                    month1 = "0" + month;
                } else {
                    month1 = String.valueOf(month);
                }
                if (day < 10) {
                    dateday = "0" + day;
                } else {
                    dateday = String.valueOf(day);
                }

                mValues[0] = dateday + "-" + month1 + "-" + year;
                tv_Date.setText(mValues[0]);

                if (mValues != null && mValues[0] != null) {
                    HashMap<String, String> mData = new HashMap<>();
                } else {
                    Toast.makeText(visitoutActivity, "No date Selected", Toast.LENGTH_SHORT).show();

                }

            }
        }, mYear, mMonth, mday);
        // The minimum is now, so today stays selectable and earlier days are blocked.
        datepicker.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datepicker.show();

        System.out.println("Values Return  " + mValues[0]);
        return mValues[0];
    }

    /**
     * Converts 24-hour input to 12-hour text with "am" or "pm" and two-digit minutes: 13:05 gives
     * "1:05pm", 0:07 gives "12:07am", 12:30 gives "12:30pm" and 9:40 gives "9:40am". Hours are not
     * padded.
     */
    private void updateTime(int hours, int mins, TextView tv_time) {
        String timeSet = "am";
        if (hours > 12) {
            hours -= 12;
            timeSet = "pm";
        } else if (hours == 0) {
            hours += 12;
        } else if (hours == 12)
            timeSet = "pm";
        else
            timeSet = "am";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        String aTime = new StringBuilder().append(hours).append(':').append(minutes).append(timeSet).toString();
        tv_time.setText(aTime);
    }
}
