/*
 * Shows the forms filled on one date for a given end-of-day setting and lets the user open each
 * entry read-only. initView reads the setting id and subtitle from the intent, sets today's date,
 * starts the fetch and attaches FormDetailListAdapter to the shared filledValuesBeanList. Choosing
 * a date in the picker replaces formattedDateNew and fetches again. Each successful response
 * clears and refills the same list in place, so the adapter only needs notifyDataSetChanged.
 * Tapping a row opens a full-screen dialog that lists that entry's values through FormViewAdapter.
 */
package com.fenratec.salestrendz.forms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenratec.salestrendz.EndofDay.EndofDaySettinActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.forms.adapter.FormDetailListAdapter;
import com.fenratec.salestrendz.forms.adapter.FormViewAdapter;
import com.fenratec.salestrendz.forms.formsmodel.GetFormDetailsModels;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormDetailListActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, FormDetailListAdapter.onFormClick {
    TextView txtNoForm, txtRelavent;
    FormDetailListAdapter formDetailListAdapter;
    /**
     * Created once with the activity and never updated, so the picker always opens on the day the
     * screen was created, not on the last chosen date.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * A single list instance shared with the adapter; it is cleared and refilled in place and
     * never replaced.
     */
    List<GetFormDetailsModels.FilledValuesBean> filledValuesBeanList;
    /**
     * The date sent to the server, always in yyyy-MM-dd form; it is set at start and again by
     * onDateSet.
     */
    String formattedDateNew;
    private TextView txtDate;
    private SharedPreferences mPRefs;
    /**
     * Sent as a string with each fetch; it is 0 when the intent lacks the extra.
     */
    private int eodr_setting_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_detail_list);
        initView();
    }

    private void initView() {
        ImageView btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(v -> onBackPressed());
        RelativeLayout rlPopup = findViewById(R.id.rlPopup);
        rlPopup.setOnClickListener(this);

        RecyclerView recyclerForms = findViewById(R.id.recyclerForms);

        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_subtitle = findViewById(R.id.txt_subtitle);
        txt_title.setVisibility(View.GONE);
        txtNoForm = findViewById(R.id.txtNoForm);
        txtRelavent = findViewById(R.id.txtRelavent);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (getIntent() != null) {
            eodr_setting_id = getIntent().getIntExtra("eodr_setting_id", 0);
            txt_subtitle.setText(getIntent().getStringExtra("reporttitle"));
        }
        if (filledValuesBeanList == null) {
            filledValuesBeanList = new ArrayList<>();
        }


        txtDate = findViewById(R.id.txtDate);
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // Two formats of the same moment: the long one for the label, the ISO one for the request.
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        formattedDateNew = df1.format(currentTime);
        String formattedDate = df.format(currentTime);

        txtDate.setText(formattedDate);
        if (Utils.isOnline(getApplicationContext())) {
            getFormDetails();
        } else {
            Utils.noInternetDialog(getApplicationContext());
        }

        // The adapter is attached after the request is enqueued; Retrofit delivers its callback
        // later on the main thread, so the adapter exists by the time onResponse notifies it.
        formDetailListAdapter = new FormDetailListAdapter(filledValuesBeanList, this);
        recyclerForms.setLayoutManager(new LinearLayoutManager(this));
        recyclerForms.setAdapter(formDetailListAdapter);

    }


    private void getFormDetails() {
        Utils.showProgressDialog(FormDetailListActivity.this, "");
        ApiService service = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String user_id = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String company_id = mPRefs.getString("COMPANY_ID", "");
        // Credentials come from default preferences, and any missing one is sent as an empty
        // string.
        Call<ResponseBody> responseBodyCall = service.getFormDetails("Bearer " + token, company_id, user_id, formattedDateNew, String.valueOf(eodr_setting_id));
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // Clearing first means a failed parse further down still leaves an empty
                        // list, which the catch then shows as no forms.
                        filledValuesBeanList.clear();
                        Utils.dismissProgressDialog();
                        String eodData = response.body().string();
                        JSONObject eodObject = new JSONObject(eodData);
                        boolean status = eodObject.getBoolean("status");
                        // A false status keeps the list empty, which gives the "no form" text and
                        // a count of 0.
                        if (status) {
                            System.out.println(response.body().toString());
                            Gson gson = new Gson();
                            GetFormDetailsModels getFormDetailsModels = gson.fromJson(eodObject.toString(), GetFormDetailsModels.class);
                            filledValuesBeanList.addAll(getFormDetailsModels.getFilled_values());

                        }
                        formDetailListAdapter.notifyDataSetChanged();
                        if (filledValuesBeanList.size() == 0) {
                            txtNoForm.setVisibility(View.VISIBLE);
                        } else {
                            txtNoForm.setVisibility(View.GONE);
                        }
                        // For example, three filled entries give "Relevant for 3 Sales".
                        txtRelavent.setText("Relevant for " + filledValuesBeanList.size() + " Sales");


                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        formDetailListAdapter.notifyDataSetChanged();
                        txtNoForm.setVisibility(View.VISIBLE);
                        txtRelavent.setText("Relevant for 0 Sales");
                    }
                } else {
                    // Non-200 codes and failures only close the dialog; the previous list and
                    // labels stay on screen.
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only the date area has a case here; any other view routed to this listener does nothing.
        switch (v.getId()) {
            case R.id.rlPopup:

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        FormDetailListActivity.this, this,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                // set Max date on datepicker
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

                break;
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based, so index 2 becomes "3" and then "03"; day 7 becomes "07",
        // giving year-03-07.
        String month = monthOfYear + 1 + "";
        if (Integer.parseInt(month) < 10) {
            month = "0" + month;
        }
        String day = dayOfMonth + "";
        if (Integer.parseInt(day) < 10) {
            day = "0" + day;
        }
        String formattedDate = year + "-" + month + "-" + day;
        formattedDateNew = formattedDate;
        // From here on the label shows the yyyy-MM-dd form rather than the long format used at
        // start.
        txtDate.setText(formattedDateNew);
        // Each chosen date triggers a new fetch, which replaces the list contents for that day.
        if (Utils.isOnline(getApplicationContext())) {
            getFormDetails();
        } else {
            Utils.noInternetDialog(getApplicationContext());
        }
    }

    @Override
    public void onClickPos(int posclick) {
        // The row index from the adapter selects the entry in the same list the adapter displays.
        endofDayDialog(filledValuesBeanList.get(posclick).getForm_values());
    }

    private void endofDayDialog(List<GetFormDetailsModels.FilledValuesBean.FormValuesBean> form_values) {
        // A fresh dialog is built on each tap; the form layout is reused as a viewer by hiding its
        // title and submit button.
        Dialog dialog = new Dialog(FormDetailListActivity.this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_end_of_day_form);
        Window window = dialog.getWindow();
        RecyclerView recyview = dialog.findViewById(R.id.recyview);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        TextView txtcancel = dialog.findViewById(R.id.txt_cancel);
        txtcancel.setOnClickListener(v -> dialog.dismiss());
        TextView txtFormName = dialog.findViewById(R.id.txtFormName);
        txtFormName.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        ImageView ivViewFormSetting = dialog.findViewById(R.id.ivViewFormSetting);
        ivViewFormSetting.setOnClickListener(v -> {
            // Only the first value entry is passed to the settings screen. An empty form_values
            // list opens nothing.
            if (form_values.isEmpty()) {
                return;
            }
            GetFormDetailsModels.FilledValuesBean.FormValuesBean ss = form_values.get(0);
            Intent eodSettingIntent = new Intent(FormDetailListActivity.this, EndofDaySettinActivity.class);
            eodSettingIntent.putExtra("getdata", ss);
            startActivity(eodSettingIntent);
        });
        recyview.setLayoutManager(new LinearLayoutManager(this));
        // The values are shown through FormViewAdapter, which receives this entry's list directly.
        FormViewAdapter formViewAdapter = new FormViewAdapter(form_values, FormDetailListActivity.this);
        recyview.setAdapter(formViewAdapter);
        // The window is stretched to the full screen and its default dialog background is made
        // transparent.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

}
