/*
 * Lets the user build an analytics filter and returns it to the calling activity as a JSON string.
 * onCreate seeds the organisation from shared preferences and sets a default criteria set. Taps
 * open a period popup, date pickers for a current and a previous range, or the organisation and
 * criteria selection screens, whose results come back through onActivityResult and replace the
 * stored maps. The four date strings, the maps and the period label are shared state that only the
 * apply button reads; it builds one JSON object and finishes with RESULT_OK.
 */
package com.fenratec.salestrendz;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsFilterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request-format dates for the current range (dp1) and the previous range (dp2); each stays
     * null until its picker is confirmed.
     */
    String from_dp1,to_dp1,from_dp2,to_dp2;
    private Button btn_apply;
    private ImageButton btn_back;
    private SharedPreferences mPRefs;

    int org_id;
    String org_name;
    private LinearLayout llview2;
    private RelativeLayout rr_organise_data, rr_organisation, rr_criteria;
    private TextView txt_title, txt_org_data,txt_organisation,txt_subtitle,txt_criteria,txt_organisation_value,txt2,text1,dsds,txt_type,txt_reset;
    private TextView txt_from_dp1, txt_from_dp2, txt_to_dp1, txt_to_dp2, txt_header_title, iv_icon;
    private TextView txt_daily, txt_weekly, txt_monthly, txt_yearly;
    /**
     * Used for the values sent in the JSON; the quoted T and Z in the pattern are printed as
     * literal letters.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Format for the text shown on the four picker views: year, month and day separated by
     * slashes.
     */
    SimpleDateFormat display_date_format = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * The selection maps share two keys: "ids" holds the selection text and "count" holds the
     * number of entries as a string. They are passed to the selection screens and replaced by what
     * those screens return.
     */
    private HashMap<String, String> map_organisation = new HashMap<>();
    private HashMap<String, String> map_organisation_id = new HashMap<>();
    private HashMap<String, String> map_criteria = new HashMap<>();
    /**
     * Filled only when apply is pressed, with the built JSON stored under "ids".
     */
    private HashMap<String, String> map_json = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics_filter);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // init must run first because it binds txt_organisation_value, which is used just below.
        init();
        // Falls back to 0 and the empty string when nothing was stored. The single organisation
        // becomes the initial selection, so apply works without opening the organisation picker.
        org_id = mPRefs.getInt("ORGANISATION_ID", 0);
        org_name = mPRefs.getString("ORGANISATION_NAME", "");
        txt_organisation_value.setText(org_name);
        map_organisation.put("ids", org_name);
        map_organisation.put("count", "1");
        map_organisation_id.put("ids", String.valueOf(org_id));
        map_organisation_id.put("count", "1");
        // The default criteria selects all three kinds, and count matches the three names.
        map_criteria.put("ids", "Order, Collection, Visits");
        map_criteria.put("count", "3");
    }

    void init() {
        llview2 = findViewById(R.id.ll_view2);
        txt_type = findViewById(R.id.txt_type);
        dsds = findViewById(R.id.dsds);
        txt_to_dp2 = findViewById(R.id.txt_to_dp2);
        txt_from_dp2 = findViewById(R.id.txt_from_dp2);
        txt_to_dp1 = findViewById(R.id.txt_to_dp1);
        txt_from_dp1 = findViewById(R.id.txt_from_dp1);
        txt2 = findViewById(R.id.txt2);
        txt_criteria = findViewById(R.id.txt_criteria);
        txt_title = findViewById(R.id.txt_title1);
        text1 = findViewById(R.id.text1);
        txt_org_data = findViewById(R.id.txt_org_data);
        txt_organisation = findViewById(R.id.txt_organisation);
        txt_organisation_value = findViewById(R.id.txt_organisation_value);
        txt_reset  = findViewById(R.id.txt_reset);
        txt_header_title = findViewById(R.id.txt_title);
        txt_subtitle = findViewById(R.id.txt_subtitle);
        iv_icon = findViewById(R.id.iv_icon);
        rr_organise_data = findViewById(R.id.rr_organise_data);
        rr_organisation = findViewById(R.id.rr_organisation);
        rr_criteria = findViewById(R.id.rr_criteria);
        btn_back = findViewById(R.id.btn_back);
        btn_apply = findViewById(R.id.btn_apply);

        txt_to_dp1.setOnClickListener(this);
        txt_to_dp2.setOnClickListener(this);
        txt_from_dp1.setOnClickListener(this);
        txt_from_dp2.setOnClickListener(this);
        rr_organise_data.setOnClickListener(this);
        rr_organisation.setOnClickListener(this);
        rr_criteria.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_apply.setOnClickListener(this);

        iv_icon.setVisibility(View.GONE);
        txt_header_title.setText("OVERVIEW");
        txt_subtitle.setText("Filter");
        // The caller passes the label under either "customer" or "supplier". When neither is
        // present, getStringExtra yields null and the text view is left empty.
        if (getIntent().hasExtra("customer")) {
            txt_type.setText(getIntent().getStringExtra("customer"));
        } else {
            txt_type.setText(getIntent().getStringExtra("supplier"));
        }
        // The organisation row label comes from the "lbl_Organisation" preference, falling back to
        // "Organisation".
        txt_organisation.setText(mPRefs.getString("lbl_Organisation", "Organisation"));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_apply:
                // Builds the request body. organise_data is the period label from the popup,
                // criteria and org_id are the "ids" strings of the selection maps, and period
                // nests the two ranges as now and previous, each with from and to.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("organise_data", txt_org_data.getText().toString());
                    obj.put("criteria", map_criteria.get("ids"));
                    obj.put("user_id", mPRefs.getString("USER_ID", ""));
                    obj.put("comp_id", mPRefs.getString("COMPANY_ID", ""));
                    obj.put("org_id", map_organisation_id.get("ids"));

                    JSONObject obj2 = new JSONObject();
                    JSONObject obj3 = new JSONObject();
                    // A date that was never picked is still null here; org.json's put with a null
                    // value removes the key, so that from or to is simply absent.
                    obj3.put("from", from_dp1);
                    obj3.put("to", to_dp1);
                    obj2.put("now", obj3);
                    // A fresh object is needed here; reusing obj3 would put the same instance
                    // under both now and previous, with the previous dates overwriting the current
                    // ones.
                    obj3 = new JSONObject();
                    obj3.put("from", from_dp2);
                    obj3.put("to", to_dp2);
                    obj2.put("previous", obj3);

                    obj.put("period", obj2);
                    obj.put("format", "json");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response", String.valueOf(obj));
                // The result is sent twice: inside a map with the same keys as the selection maps,
                // and as a plain string under "json_value".
                map_json.put("count", "1");
                map_json.put("ids", String.valueOf(obj));
                Intent intent = new Intent();
                intent.putExtra("map", map_json);
                intent.putExtra("json_value", String.valueOf(obj));
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.rr_organise_data:
                popup_organise_data();
                break;


            case R.id.rr_organisation:
                Intent intent2 = new Intent(getApplicationContext(), SelectOrganisationActivity.class);
                intent2.putExtra("map", map_organisation);
                intent2.putExtra("map_id",map_organisation_id);
                // Request code 2 identifies the organisation picker in onActivityResult. Both maps
                // are passed so the picker can show the current selection.
                startActivityForResult(intent2, 2);
                break;

            case R.id.rr_criteria: {
                Intent intent1 = new Intent(getApplicationContext(), SelectCriteriaActivity.class);
                intent1.putExtra("map", map_criteria);
                // Request code 1 identifies the criteria picker in onActivityResult.
                startActivityForResult(intent1, 1);
                break;
            }

            case R.id.txt_from_dp1:
                // Each picker opens on today's date.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        // monthOfYear is zero-based like Calendar.MONTH, so it goes straight into
                        // set. set changes only the date fields, so the current time of day is
                        // kept in the formatted value.
                        c.set(year, monthOfYear, dayOfMonth);
                        txt_from_dp1.setText(display_date_format.format(c.getTime()));
                        // The visible text and the request value are written together, so both
                        // always describe the same day.
                        from_dp1 = dateFormat.format(c.getTime());
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;

            // Same flow as the start picker above, storing the end of the current range.
            case R.id.txt_to_dp1:
                Calendar c2 = Calendar.getInstance();
                int year2 = c2.get(Calendar.YEAR);
                int month2 = c2.get(Calendar.MONTH);
                int day2 = c2.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        txt_to_dp1.setText(display_date_format.format(c.getTime()));
                        to_dp1 = dateFormat.format(c.getTime());
                    }
                }, year2, month2, day2);
                datePickerDialog2.show();

                break;

            // Start of the previous range, sent under period.previous.
            case R.id.txt_from_dp2:
                Calendar c3 = Calendar.getInstance();
                int year3 = c3.get(Calendar.YEAR);
                int month3 = c3.get(Calendar.MONTH);
                int day3 = c3.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog3 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        txt_from_dp2.setText(display_date_format.format(c.getTime()));
                        from_dp2 = dateFormat.format(c.getTime());
                    }
                }, year3, month3, day3);
                datePickerDialog3.show();

                break;

            // End of the previous range.
            case R.id.txt_to_dp2:
                Calendar c4 = Calendar.getInstance();
                int year4 = c4.get(Calendar.YEAR);
                int month4 = c4.get(Calendar.MONTH);
                int day4 = c4.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog4 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        txt_to_dp2.setText(display_date_format.format(c.getTime()));
                        to_dp2 = dateFormat.format(c.getTime());
                    }
                }, year4, month4, day4);
                datePickerDialog4.show();
                break;

            default:
                break;
        }
    }

    /**
     * Shows a dialog with four period choices. Each choice writes its label into txt_org_data,
     * which apply reads, and then closes the dialog. If no choice is made, txt_org_data keeps the
     * text from the layout.
     */
    void popup_organise_data() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_organise_data);

        // The fields are rebound on every call because each call inflates a new dialog layout.
        txt_daily = dialog.findViewById(R.id.txt_daily);
        txt_weekly = dialog.findViewById(R.id.txt_weekly);
        txt_monthly = dialog.findViewById(R.id.txt_monthly);
        txt_yearly = dialog.findViewById(R.id.txt_yearly);

        txt_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_org_data.setText("Today");
                dialog.dismiss();
            }
        });

        txt_weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_org_data.setText("Weekly");
                dialog.dismiss();
            }
        });

        txt_monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_org_data.setText("Monthly");
                dialog.dismiss();
            }
        });

        txt_yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_org_data.setText("Yearly");
                dialog.dismiss();
            }
        });

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the maps unchanged.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Both maps are replaced by the picker's returned maps, keeping names and ids in
                // step.
                map_organisation = (HashMap<String, String>) data.getSerializableExtra("map");
                map_organisation_id = (HashMap<String, String>) data.getSerializableExtra("map_id");
                // Strips square brackets for display, so a returned "[North, South]" is shown as
                // "North, South".
                String ff = map_organisation.get("ids").replaceAll("[\\[\\]]", "");
                txt_organisation_value.setText(ff);
            }
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                map_criteria = (HashMap<String, String>) data.getSerializableExtra("map");
                // Same bracket stripping for criteria; map_criteria keeps the unstripped string,
                // and that is what apply sends.
                String ff = map_criteria.get("ids").replaceAll("[\\[\\]]", "");
                txt_criteria.setText(ff);
            }
        }
    }


}
