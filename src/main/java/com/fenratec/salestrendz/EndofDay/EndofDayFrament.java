/*
 * Loads and shows one user's end-of-day report for a single day: six visit and order counts, a
 * list of filled form values, and the last check-in and check-out times. When the view is created,
 * it reads the user id argument, binds the views, sets the day to today and, if the device is
 * online, requests the report. Picking another day in the date dialog replaces that day and
 * requests again. getFormDetails sends the saved token, company id and user id with the day and
 * the argument id, and on a 200 response whose status is true it parses the JSON with Gson and
 * hands it to setData. formattedDateNew is the day string every request sends, and
 * formValuesBeanList is the list the adapter was built on, so it is cleared and refilled rather
 * than replaced.
 */
package com.fenratec.salestrendz.EndofDay;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenratec.salestrendz.EndofDay.adapter.FormViewInSelfAdapter;
import com.fenratec.salestrendz.EndofDay.model.EndofDaySelfModel;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EndofDayFrament extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Key under which newInstance stores the id that onCreateView reads back into userIds.
     */
    private static final String ARG_PARAM1 = "ARG_PARAM1";
    /**
     * Set in onAttach, which runs before onCreateView, so init, the date dialog and every request
     * can use it.
     */
    private Context context;
    SharedPreferences mPRefs;
    private TextView txtTotalScheduled, txtTotalVisited, txtTotalProductiveVisit, txtTotalCustomer, txtTotalUnscheduleCustomer, txtOrderFromOtherLocation, txtNoForm, txtDate;
    private RelativeLayout rlTotalScheduledCust, rlTotalProductiveVisit, rlTotalCustomerVisited, rlNewCustomerCreated, rlOrderFromUnscedule, rlOrderFromOtherLocation;
    private LinearLayout llTotalCount;
    private View viewTotalScheduled, viewCustomerVisited, viewNewCustomerCreated, viewtotalProductiveVisit, viewUnscheduledCust, viewOrderFromOtherLoc;
    RecyclerView recyclerForms;
    /**
     * Id from the fragment arguments, sent as the last parameter of each report request.
     */
    private String userIds;
    /**
     * Day in yyyy-MM-dd form sent with each request; init sets it to today and onDateSet replaces
     * it with the picked day.
     */
    String formattedDateNew;
    /**
     * Created once with the instance and not moved by onDateSet, so the date dialog always opens
     * on the day this fragment was created.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * The single list the adapter holds; init creates it only when null, so the same instance
     * survives the view being rebuilt.
     */
    List<EndofDaySelfModel.FilledFormBean.FormValuesBean> formValuesBeanList;
    TextView txtCheckInTime, txtCheckOutTime, txtForm;
    FormViewInSelfAdapter formViewInSelfAdapter;
    LinearLayout llTime;
    View viewTime, viewTimeUp;

    /**
     * Puts param1 in the argument bundle so that onCreateView can read it through getArguments.
     */
    public static EndofDayFrament newInstance(String param1) {
        EndofDayFrament fragment = new EndofDayFrament();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.end_of_day_fragment, container, false);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Requires the fragment to have been built through newInstance, since this line calls
        // getString on the result of getArguments.
        userIds = getArguments().getString(ARG_PARAM1);
        init(view);
        return view;
    }

    private void init(View view) {

        recyclerForms = view.findViewById(R.id.recyclerForms);
        recyclerForms.setLayoutManager(new LinearLayoutManager(context));
        // Allocates the list only on first use, so a rebuilt view reuses the list already filled
        // by an earlier response.
        if (formValuesBeanList == null) {
            formValuesBeanList = new ArrayList<>();
        }
        llTotalCount = view.findViewById(R.id.llTotalCount);
        RelativeLayout rlDate = view.findViewById(R.id.rlDate);
        rlTotalScheduledCust = view.findViewById(R.id.rlTotalScheduledCust);
        rlTotalProductiveVisit = view.findViewById(R.id.rlTotalProductiveVisit);
        rlTotalCustomerVisited = view.findViewById(R.id.rlTotalCustomerVisited);
        rlNewCustomerCreated = view.findViewById(R.id.rlNewCustomerCreated);
        rlOrderFromUnscedule = view.findViewById(R.id.rlOrderFromUnscedule);
        rlOrderFromOtherLocation = view.findViewById(R.id.rlOrderFromOtherLocation);
        txtTotalScheduled = view.findViewById(R.id.txtTotalScheduled);
        txtTotalVisited = view.findViewById(R.id.txtTotalVisited);
        txtTotalProductiveVisit = view.findViewById(R.id.txtTotalProductiveVisit);
        txtTotalCustomer = view.findViewById(R.id.txtTotalCustomer);
        txtTotalUnscheduleCustomer = view.findViewById(R.id.txtTotalUnscheduleCustomer);
        txtOrderFromOtherLocation = view.findViewById(R.id.txtOrderFromOtherLocation);
        // The adapter gets the same list instance, so the later clear and addAll followed by
        // notifyDataSetChanged are what refresh the rows.
        formViewInSelfAdapter = new FormViewInSelfAdapter(formValuesBeanList, context);
        recyclerForms.setAdapter(formViewInSelfAdapter);
        txtDate = view.findViewById(R.id.txtDate);
        txtNoForm = view.findViewById(R.id.txtNoForm);
        viewTotalScheduled = view.findViewById(R.id.viewTotalScheduled);
        viewCustomerVisited = view.findViewById(R.id.viewCustomerVisited);
        viewNewCustomerCreated = view.findViewById(R.id.viewNewCustomerCreated);
        viewtotalProductiveVisit = view.findViewById(R.id.viewtotalProductiveVisit);
        viewNewCustomerCreated = view.findViewById(R.id.viewNewCustomerCreated);
        viewUnscheduledCust = view.findViewById(R.id.viewUnscheduledCust);
        viewOrderFromOtherLoc = view.findViewById(R.id.viewOrderFromOtherLoc);
        llTime = view.findViewById(R.id.llTime);
        viewTime = view.findViewById(R.id.viewTime);
        viewTimeUp = view.findViewById(R.id.viewTimeUp);
        txtCheckInTime = view.findViewById(R.id.txtCheckInTime);
        txtCheckOutTime = view.findViewById(R.id.txtCheckOutTime);
        // Tapping the date row opens a picker whose result comes back to onDateSet on this
        // fragment.
        rlDate.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // Caps the picker at the current moment, so future days cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        });

        txtForm = view.findViewById(R.id.txtForm);
//        get current date
        Date date = Calendar.getInstance().getTime();
        // The label uses the day, the full month name in the device's default locale and the year,
        // while the request string below uses Locale.US so its digits stay in plain yyyy-MM-dd
        // form.
        DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        String strDate = dateFormat.format(date);
        txtDate.setText(strDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formattedDateNew = sdf.format(date);

        // Without a connection only the no-internet dialog is shown, and the report stays empty
        // until another day is picked while online.
        if (Utils.isOnline(context)) {
            getFormDetails();
        } else {
            Utils.noInternetDialog(context);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    //    Get Form Details
    private void getFormDetails() {
        // Each response path and onFailure dismisses this dialog.
        Utils.showProgressDialog(context, "");
        // The header value is "Bearer " followed by the token saved under TOKEN in the default
        // preferences.
        String booking_token = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService getResponse = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String company_id = mPRefs.getString("COMPANY_ID", "");
        String user_id = mPRefs.getString("USER_ID", "");
        // Arguments in order: auth header, company id and user id from preferences, the selected
        // day, and the id passed to newInstance.
        Call<ResponseBody> call = getResponse.getEndDaySelf(booking_token, company_id, user_id, formattedDateNew, String.valueOf(userIds));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.d("url", call.request().url().toString());
                // Only a 200 response is parsed; for any other code the error body is read and
                // dropped, and the screen keeps what it showed before.
                if (response.code() == 200) {
                    try {
                        // Clearing first stops a newly picked day's rows from being appended to
                        // the previous day's; this also runs when status is false or parsing
                        // fails, so those cases leave the list empty.
                        formValuesBeanList.clear();
                        formViewInSelfAdapter.notifyDataSetChanged();
                        Utils.dismissProgressDialog();
                        // An OkHttp response body can be read as a string once, so the JSON is
                        // parsed from this copy.
                        String response_string = response.body().string();
                        JSONObject object = new JSONObject(response_string);
                        // A missing "status" or "message" key throws JSONException. That is caught
                        // below, which hides the counts and shows the no-form text.
                        boolean status = object.getBoolean("status");
                        String strMsg = object.getString("message");

                        if (status) {

                            System.out.println(response.body().toString());
                            // Gson maps the same JSON a second time into the typed model that
                            // setData reads.
                            EndofDaySelfModel responseModel = new Gson().fromJson(object.toString(), EndofDaySelfModel.class);
                            setData(responseModel);
                        } else {
                            // Only this message hides the totals, list, heading and time rows; any
                            // other false-status message just shows the no-form text and leaves
                            // the other sections as they were.
                            if (strMsg.contains("did not filled any form")) {
                                llTotalCount.setVisibility(View.GONE);
                                recyclerForms.setVisibility(View.GONE);
                                txtForm.setVisibility(View.GONE);
                                llTime.setVisibility(View.GONE);
                                viewTime.setVisibility(View.GONE);
                                viewTimeUp.setVisibility(View.GONE);
                            }
                            txtNoForm.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // On malformed JSON the totals are hidden and the no-form text is shown;
                        // the list and time rows keep their previous visibility.
                        e.printStackTrace();
                        llTotalCount.setVisibility(View.GONE);
                        txtNoForm.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        // A failure while reading the body is only logged, after the list has
                        // already been cleared.
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                    String response_string = null;
                    try {
                        response_string = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                Utils.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the progress dialog: no message is shown and the
                // previous contents stay.
                Utils.dismissProgressDialog();
            }
        });
    }

    /**
     * Every count below is read from element 0, and only when form_values has at least one entry.
     */
    private void setData(EndofDaySelfModel responseModel) {
        // Appends to the list that onResponse just cleared, so after this call the list holds only
        // this day's entries.
        formValuesBeanList.addAll(responseModel.getFilled_form().getForm_values());
        formViewInSelfAdapter.notifyDataSetChanged();
        // Guards every get(0) below against an empty form_values list.
        if (!responseModel.getFilled_form().getForm_values().isEmpty()) {
        // Each count is compared as a string with "0". A zero hides its row and divider, and any
        // other value shows the row, the divider and the llTotalCount container. Example:
        // scheduled "0" and visited "4" hides the scheduled row and shows the visited row and the
        // container. If all six are "0", llTotalCount keeps whatever visibility it had before.
        if (responseModel.getFilled_form().getForm_values().get(0).getTotal_scheduled_cust_sup().equals("0")) {
            rlTotalScheduledCust.setVisibility(View.GONE);
            viewTotalScheduled.setVisibility(View.GONE);
        } else {
            viewTotalScheduled.setVisibility(View.VISIBLE);
            llTotalCount.setVisibility(View.VISIBLE);
            rlTotalScheduledCust.setVisibility(View.VISIBLE);
        }
        if (responseModel.getFilled_form().getForm_values().get(0).getTotal_customer_visited().equals("0")) {
            rlTotalCustomerVisited.setVisibility(View.GONE);
            viewCustomerVisited.setVisibility(View.GONE);
        } else {
            viewCustomerVisited.setVisibility(View.VISIBLE);
            llTotalCount.setVisibility(View.VISIBLE);
            rlTotalCustomerVisited.setVisibility(View.VISIBLE);
        }
        if (responseModel.getFilled_form().getForm_values().get(0).getTotal_productive_visit().equals("0")) {
            rlTotalProductiveVisit.setVisibility(View.GONE);
            viewtotalProductiveVisit.setVisibility(View.GONE);
        } else {
            llTotalCount.setVisibility(View.VISIBLE);
            viewtotalProductiveVisit.setVisibility(View.VISIBLE);
            rlTotalProductiveVisit.setVisibility(View.VISIBLE);
        }
        if (responseModel.getFilled_form().getForm_values().get(0).getNew_customer_created().equals("0")) {
            rlNewCustomerCreated.setVisibility(View.GONE);
            viewNewCustomerCreated.setVisibility(View.GONE);
        } else {
            viewNewCustomerCreated.setVisibility(View.VISIBLE);
            llTotalCount.setVisibility(View.VISIBLE);
            rlNewCustomerCreated.setVisibility(View.VISIBLE);
        }
        if (responseModel.getFilled_form().getForm_values().get(0).getOrder_from_unscheduled_customer().equals("0")) {
            rlOrderFromUnscedule.setVisibility(View.GONE);
            viewUnscheduledCust.setVisibility(View.GONE);
        } else {
            llTotalCount.setVisibility(View.VISIBLE);
            rlOrderFromUnscedule.setVisibility(View.VISIBLE);
            viewUnscheduledCust.setVisibility(View.VISIBLE);
        }
        if (responseModel.getFilled_form().getForm_values().get(0).getOrder_from_other_location().equals("0")) {
            rlOrderFromOtherLocation.setVisibility(View.GONE);
            viewOrderFromOtherLoc.setVisibility(View.GONE);
        } else {
            viewOrderFromOtherLoc.setVisibility(View.VISIBLE);
            llTotalCount.setVisibility(View.VISIBLE);
            rlOrderFromOtherLocation.setVisibility(View.VISIBLE);
        }
        // Texts are set for all six rows, including those hidden above.
        txtTotalScheduled.setText(responseModel.getFilled_form().getForm_values().get(0).getTotal_scheduled_cust_sup());
        txtTotalVisited.setText(responseModel.getFilled_form().getForm_values().get(0).getTotal_customer_visited());
        txtTotalProductiveVisit.setText(responseModel.getFilled_form().getForm_values().get(0).getTotal_productive_visit());
        txtTotalCustomer.setText(responseModel.getFilled_form().getForm_values().get(0).getNew_customer_created());
        txtTotalUnscheduleCustomer.setText(responseModel.getFilled_form().getForm_values().get(0).getOrder_from_unscheduled_customer());
        txtOrderFromOtherLocation.setText(responseModel.getFilled_form().getForm_values().get(0).getOrder_from_other_location());
        }
        // With no entries, the no-form text replaces the list, heading and time rows; otherwise
        // those are shown. llTotalCount is not changed here, so it keeps the state set above.
        if (responseModel.getFilled_form().getForm_values().size() == 0) {
            txtNoForm.setVisibility(View.VISIBLE);
            recyclerForms.setVisibility(View.GONE);
            txtForm.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
            viewTimeUp.setVisibility(View.GONE);
        } else {
            txtNoForm.setVisibility(View.GONE);
            recyclerForms.setVisibility(View.VISIBLE);
            txtForm.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.VISIBLE);
            viewTime.setVisibility(View.VISIBLE);
            viewTimeUp.setVisibility(View.VISIBLE);
        }
        // Shows the check-in time converted by Utils.getConvertDatenew, or "NA" when the value is
        // null; getLast_checkin_details itself must be present.
        if(responseModel.getLast_checkin_details().getCheckin_date_time()!=null) {
            txtCheckInTime.setText(Utils.getConvertDatenew(responseModel.getLast_checkin_details().getCheckin_date_time()));
        }else{
            txtCheckInTime.setText("NA");
        }
        // Same rule as check-in: the converted check-out time, or "NA" when the value is null.
        if(responseModel.getLast_checkin_details().getCheckout_date_time()!=null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("hh:mm aa");
            txtCheckOutTime.setText(Utils.getConvertDatenew(responseModel.getLast_checkin_details().getCheckout_date_time()));
        }else{
            txtCheckOutTime.setText("NA");
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Rebuilds the request day from the picker values, updates the label and requests the
        // report again.
        String formattedDate = "";

        // DatePicker months are zero-based, so 1 is added to get the calendar month.
        month = month + 1;
        String datemonth;

        // Pads single digits to two characters. Example: month index 2 becomes 3, then "03"; day
        // 15 stays "15".
        if (month < 10) {
            datemonth = String.valueOf(month);
            datemonth = "0" + datemonth;
        } else {
            datemonth = String.valueOf(month);
        }

        if (dayOfMonth < 10) {
            formattedDate = String.valueOf(dayOfMonth);
            formattedDate = "0" + formattedDate;
        } else {
            formattedDate = String.valueOf(dayOfMonth);
        }
        // Produces the same yyyy-MM-dd shape that init builds with SimpleDateFormat, so the
        // request format does not depend on how the day was chosen.
        formattedDateNew = year + "-" + datemonth + "-" + formattedDate;
        // After a pick, the label shows this numeric form rather than the long "dd MMMM yyyy" form
        // that init sets.
        txtDate.setText(formattedDateNew);
        // Same online check as init: the report is fetched only when connected, otherwise the
        // no-internet dialog is shown.
        if (Utils.isOnline(context)) {
            getFormDetails();
        } else {
            Utils.noInternetDialog(context);
        }
    }
}
