/*
 * Shows achievement rows for one target, chosen by the target_code intent extra, and lets the user
 * change the date range they cover. initView builds the screen, sets finalDate to today-to-today
 * and calls getAllTargetAchievment, which sends the token, company and user ids, target code and
 * finalDate to the API and refills the shared responseBeanList behind AllTargetsListAdapter. Each
 * successful answer goes through setData, which by target period shows either a date-range picker
 * bounded by the enable dates or a popup of assigned ranges, and both paths rewrite finalDate and
 * fetch again. onWindowFocusChanged has to run before the popup can open, because it supplies the
 * anchor point p.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.TargetAndAchievment.model.AchievmentDetail;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;
import java.text.MessageFormat;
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

public class TargetsListActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,  FiltersAdapter.onClickTime {
    private TextView txtHeader;
    /**
     * Passed to setAutoHighlight on every date picker this screen opens.
     */
    boolean mAutoHighlight;
    TextView  txtRelavent,txtRelaventforEntity;
    private LinearLayout llDate;
    private TextView txtDate;
    private ArrayList<String> arrayList;
    private RelativeLayout rlSpDateRange;
    private Spinner sp_date_range;
    /**
     * Range sent as the date argument of each fetch; it starts as "today - today" and is then set
     * by onDateSet or by a popup choice, keeping a " - " between start and end.
     */
    String finalDate;
    private String target_code;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<AchievmentDetail.ResponseBean.RowsBean> responseBeanList;
    private RecyclerView recyclerTarget;
    RelativeLayout rlPopup;
    private SharedPreferences mPRefs;
    /**
     * Screen position of rlPopup from the last window focus change; it stays null until then, and
     * while it is null the popup cannot open.
     */
    Point p;
    private AllTargetsListAdapter allTargetsListAdapter;
    TextView txtNoTarget, txtTargetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targets_list);
        initView();
    }


    private void initView() {
        recyclerTarget = findViewById(R.id.recyclerTarget);
        recyclerTarget.setLayoutManager(new LinearLayoutManager(TargetsListActivity.this));
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TextView subtitle = findViewById(R.id.txt_subtitle);
        TextView title = findViewById(R.id.txt_title);
        txtNoTarget = findViewById(R.id.txtNoTarget);
        txtTargetName = findViewById(R.id.txtTargetName);
        rlSpDateRange = findViewById(R.id.rlSpDateRange);
        txtRelaventforEntity = findViewById(R.id.txtRelaventforEntity);
        txtRelavent = findViewById(R.id.txtRelavent);
        sp_date_range = findViewById(R.id.sp_date_range);
        rlPopup = findViewById(R.id.rlPopup);
        LinearLayout linear_cardView = findViewById(R.id.linear_cardView);
        TextView txtDone = findViewById(R.id.txtDone);
        txtDone.setVisibility(View.GONE);
        txtHeader = findViewById(R.id.txtHeader);
        linear_cardView.setOnClickListener(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // When an extra is absent, getStringExtra gives null, so target_code can be null and is
        // sent that way in the request.
        if (getIntent() != null) {
            target_code = getIntent().getStringExtra("target_code");
            String target_name = getIntent().getStringExtra("target_name");
            title.setText(target_name);
            txtTargetName.setText(target_name);
            subtitle.setText(target_name);
        }
        // This runs after the intent block, so the title ends up showing the target code and
        // replaces the name set just above.
        title.setText("Target #" + target_code);

        RecyclerView recyclerTargetsTime = findViewById(R.id.recyclerTargetsTime);
        recyclerTargetsTime.setLayoutManager(new LinearLayoutManager(this));
        // These labels double as the switch keys in onClickPos, so renaming one needs the matching
        // case changed as well.
        arrayList = new ArrayList<>();
        arrayList.add("Daily");
        arrayList.add("Weekly");
        arrayList.add("Monthly");
        arrayList.add("Quarterly");
        arrayList.add("Yearly");
        arrayList.add("Show All");
        FiltersAdapter adapter = new FiltersAdapter(arrayList, this);
        recyclerTargetsTime.setAdapter(adapter);
        linear_cardView.setVisibility(View.INVISIBLE);
        // The list is created before the adapter is built, because the adapter and the fetch
        // callback must share one instance.
        if (responseBeanList == null) {
            responseBeanList = new ArrayList<>();
        }
        txtDate = findViewById(R.id.txtDate);
        String currentDate = getCurrentDateTime();
        // Both ends are today's date in dd MMM yyyy form, joined by " - ".
        finalDate = currentDate + " - " + currentDate;
        txtDate.setText(finalDate);
        allTargetsListAdapter = new AllTargetsListAdapter(responseBeanList, this);
        recyclerTarget.setAdapter(allTargetsListAdapter);
        // The fetch runs only when online; otherwise only the no-internet dialog shows and the
        // list stays empty.
        if (Utils.isOnline(getApplicationContext())) {
            getAllTargetAchievment();
        } else {
            Utils.noInternetDialog(getApplicationContext());
        }
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        llDate = findViewById(R.id.llDate);
        // setData replaces this listener when the target period is 10; until then the picker opens
        // on today with no min or max date.
        llDate.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TargetsListActivity.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setAutoHighlight(mAutoHighlight);
            datePickerDialog.show(getFragmentManager(), "DatePicker");
        });
    }

    /**
     * Lists each assigned date range from the given response in a focusable popup; picking one
     * sets finalDate and fetches again.
     */
    private void showPopup(final Activity context, Point p, AchievmentDetail targetListModel) {
        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.date_range_dialog, null);
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setFocusable(true);
        List<String> arrayList = new ArrayList<>();

        RecyclerView recyclerViewDateRange = layout.findViewById(R.id.recyclerViewDateRange);
        recyclerViewDateRange.setLayoutManager(new LinearLayoutManager(context));
        for (int i = 0; i < targetListModel.getResponse().getDates().size(); i++) {
            arrayList.add(targetListModel.getResponse().getDates().get(i).getAssigned_date() + " to " + targetListModel.getResponse().getDates().get(i).getAssigned_end_date());
        }
        // With more than four entries the height is capped at 250 pixels so the list scrolls;
        // otherwise the popup wraps its content.
        if (arrayList.size() > 4) {
            popup.setHeight(250);
        } else {
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        DateDropdownAdapter adapter = new DateDropdownAdapter(arrayList, i -> {
            popup.dismiss();
            // The header shows the "start to end" text, and finalDate then has each "to" replaced
            // by " - ", so "A to B" becomes "A  -  B" before the fetch.
            finalDate = arrayList.get(i);
            txtHeader.setText(finalDate);
            finalDate = finalDate.replace("to", " - ");
            if (Utils.isOnline(getApplicationContext())) {
                getAllTargetAchievment();
            } else {
                Utils.noInternetDialog(getApplicationContext());
            }
        });

        recyclerViewDateRange.setAdapter(adapter);
        // Placed at the rlPopup point from onWindowFocusChanged, shifted 60 pixels right and 10
        // pixels down.
        popup.showAtLocation(rlPopup, Gravity.NO_GRAVITY, p.x + 60, p.y + 10);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Records rlPopup's on-screen coordinates each time window focus changes; the rlPopup
        // click handler checks that p is set before showing the popup.
        int[] location = new int[2];
        rlPopup.getLocationOnScreen(location);
        //Initialize the Point with x, and y positions
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    private void getAllTargetAchievment() {
        // Shows a progress dialog and sends the request asynchronously; missing preferences are
        // sent as empty strings, so an unset TOKEN gives just "Bearer ".
        Utils.showProgressDialog(TargetsListActivity.this, "");
        String tkn = "Bearer " + mPRefs.getString("TOKEN", "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String userID = mPRefs.getString("USER_ID", "");
        Call<ResponseBody> call = apiService.getAchievmentDetails(
                tkn,
                mPRefs.getString("COMPANY_ID", ""),
                "json",
                userID,
                target_code,
                finalDate, "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other code just dismisses the progress dialog and
                // leaves the list as it was.
                if (response.code() == 200) {
                    try {
                        // Old rows are cleared and the adapter is notified before parsing, so a
                        // reply that fails to parse or has a non-true status leaves the list
                        // empty.
                        responseBeanList.clear();
                        allTargetsListAdapter.notifyDataSetChanged();
                        Utils.dismissProgressDialog();
                        // The body is read once as text; the JSON is parsed from that text, and
                        // status is compared against the string "true".
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        System.out.println(response.body().toString());
                        String status = jsonObject.getString("status");
                        Gson gson = new Gson();
                        if (status.equals("true")) {
                            // The same JSONObject is serialised again for Gson; setData runs
                            // before the rows are added, so the date controls update from this
                            // response first.
                            AchievmentDetail targetListModel = gson.fromJson(jsonObject.toString(), AchievmentDetail.class);
                            setData(targetListModel);
                            responseBeanList.addAll(targetListModel.getResponse().getRows());
                            txtRelavent.setText(MessageFormat.format("{0} | {1}", targetListModel.getResponse().getTarget_criteria(), targetListModel.getResponse().getTarget_type()));
                            txtRelaventforEntity.setText(MessageFormat.format("Relevant for  {0} entity", targetListModel.getResponse().getRelevant_entity_count()));
                            allTargetsListAdapter.notifyDataSetChanged();
                            // Visibility is switched only when status is true; any other status
                            // keeps whichever view was already showing.
                            if (responseBeanList.size() == 0) {
                                recyclerTarget.setVisibility(View.GONE);
                                txtNoTarget.setVisibility(View.VISIBLE);
                            } else {
                                recyclerTarget.setVisibility(View.VISIBLE);
                                txtNoTarget.setVisibility(View.GONE);
                            }

                        }
                    } catch (JSONException e) {
                        // Read or parse failures only dismiss the dialog and print the trace, so
                        // the cleared list stays empty.
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the current list untouched, because clearing happens
                // only inside onResponse.
                Utils.dismissProgressDialog();
            }
        });
    }


    /**
     * Fills sp_date_range with a "Select a date" placeholder at index 0, followed by one "start -
     * end" entry per assigned date range; its selection callbacks take no action.
     */
    private void showDateRange(AchievmentDetail targetListModel) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(0, "Select a date");
        for (int i = 0; i < targetListModel.getResponse().getDates().size(); i++) {
            arrayList.add(targetListModel.getResponse().getDates().get(i).getAssigned_date() + " - " + targetListModel.getResponse().getDates().get(i).getAssigned_end_date());
        }
        TargetDatesAdapter adapter = new TargetDatesAdapter(arrayList, this, position -> {

        });
        sp_date_range.setAdapter(adapter);
        // The second argument asks the spinner to animate the move to the placeholder.
        sp_date_range.setSelection(0, true);
        sp_date_range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Picks the range control from target_period: a value of 10 shows llDate with a bounded picker
     * and hides the spinner area, and any other value shows the spinner area and wires rlPopup to
     * the assigned-range popup.
     */
    private void setData(AchievmentDetail targetListModel) {
        // Captured once per response, so the picker opens on the day this response arrived, not
        // the day of the tap.
        Calendar calendar = Calendar.getInstance();
        if (targetListModel.getResponse().getTarget_period() == 10) {
            llDate.setVisibility(View.VISIBLE);
            rlSpDateRange.setVisibility(View.GONE);
            llDate.setOnClickListener(view -> {
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TargetsListActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                Calendar calendar1 = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();

                // Each enable date is split on spaces and its first part on "-", so a value in
                // "YYYY-MM-DD hh:mm" form gives year, month and day; parsing needs three numeric
                // parts, and the month is reduced by one because Calendar months start at 0.
                String fromdate = targetListModel.getResponse().getFrom_enable_date();
                String date[] = fromdate.split(" ");
                String sepdate[] = date[0].split("-");
                int year = Integer.parseInt(sepdate[0]);
                int month = Integer.parseInt(sepdate[1]) - 1;
                int day = Integer.parseInt(sepdate[2]);
                String todate = targetListModel.getResponse().getTo_enable_date();
                String date1[] = todate.split(" ");
                String sepdate1[] = date1[0].split("-");
                int year1 = Integer.parseInt(sepdate1[0]);
                int month1 = Integer.parseInt(sepdate1[1]) - 1;
                int day1 = Integer.parseInt(sepdate1[2]);
                // Only year, month and day are set; the time fields keep the current time from
                // getInstance.
                calendar1.set(year, month, day);
                datePickerDialog.setMinDate(calendar1);
                calendar2.set(year1, month1, day1);
                datePickerDialog.setMaxDate(calendar2);
                datePickerDialog.setAutoHighlight(mAutoHighlight);
                datePickerDialog.show(getFragmentManager(), "DatePicker");
            });

        } else {
            llDate.setVisibility(View.GONE);
            rlSpDateRange.setVisibility(View.VISIBLE);
            // Replaces any earlier rlPopup listener, so the popup always lists the dates from the
            // latest response.
            rlPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (p != null) {
                        showPopup(TargetsListActivity.this,p, targetListModel);
                    }
                }
            });
        }
    }


    private String getCurrentDateTime() {
        // get Calendar instance
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();
        System.out.println("Current time => " + date);
        // Month names follow the default locale; the pattern gives a two-digit day, an abbreviated
        // month and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        return dateFormat.format(date);
    }


    @Override
    public void onClick(View view) {
        // Only the back button acts; clicks on linear_cardView, which is also registered to this
        // listener, do nothing.
        if (view.getId() == R.id.btn_back) onBackPressed();

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Months arrive zero-based and are shifted by one, with no zero padding: monthOfYear 0 and
        // dayOfMonth 5 give "1-5" after the year, and the end date follows after " - ".
        finalDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " - " + yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd;
        txtDate.setText(finalDate);
        if (Utils.isOnline(getApplicationContext())) {
            getAllTargetAchievment();
        } else {
            Utils.noInternetDialog(getApplicationContext());
        }
    }

    @Override
    public void onClickPos(int pos) {
        // Each named period only checks connectivity and shows the dialog when offline; none of
        // them changes finalDate or fetches again, and "Show All" falls to the default, which does
        // nothing.
        switch (arrayList.get(pos)) {
            case "Daily":
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.noInternetDialog(getApplicationContext());
                }
                break;
            case "Weekly":
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.noInternetDialog(getApplicationContext());
                }
                break;
            case "Monthly":
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.noInternetDialog(getApplicationContext());
                }
                break;
            case "Quarterly":
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.noInternetDialog(getApplicationContext());
                }
                break;
            case "Yearly":
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.noInternetDialog(getApplicationContext());
                }
                break;
            default:
                break;
        }
    }
}
