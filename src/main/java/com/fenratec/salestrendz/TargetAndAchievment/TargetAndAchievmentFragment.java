/*
 * Shows how far a user has got toward their sales targets: it loads the targets for a date range
 * from the server, lets the user pick one in a side drawer owned by the host activity, and shows
 * that target's amounts, percentage, days left and a two-bar chart. getAllTarget sends the stored
 * token, company id, user id, optional user filter, user type and the finalDate range. It hands
 * the parsed TargetAndDetail and a flat list of date-range strings to setDAta, which fills the
 * views and binds the date controls. Choosing a range, either with the date picker (onDateSet) or
 * from the range popup (showPopup), rewrites finalDate and calls getAllTarget again. onAttach must
 * run before initView, because the host casts, preferences and colours all go through the stored
 * context.
 */
package com.fenratec.salestrendz.TargetAndAchievment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.google.gson.Gson;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.ManagerSubActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.TargetAndAchievment.model.TargetAndDetail;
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
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One fragment acts as the click handler for its own views and for the host drawer's close and
 * Done buttons, as the target-list callback, and as the range picker's listener. The host must be
 * one of the four sub-activities checked by instanceof throughout, or the drawer calls do nothing.
 */
public class TargetAndAchievmentFragment extends Fragment implements View.OnClickListener, SelectTimeAdapter.onClick, DatePickerDialog.OnDateSetListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate. ARG_PARAM1 carries the role
     * string compared with "salesman", ARG_PARAM2 the user id sent as the filter, and ARG_PARAM3
     * the user type id.
     */
    private static final String ARG_PARAM1 = "Param";
    private static final String ARG_PARAM2 = "Param1";
    private static final String ARG_PARAM3 = "Param3";
    /**
     * Host activity, stored in onAttach and cast by instanceof to reach its drawer, target list
     * and title views.
     */
    private Context context;
    RelativeLayout rlParent;
    private List<TargetAndDetail.ResponseBean.TargetListWithDetailsBean> responseBeanArrayList;
    /**
     * param is the user id sent as the filter (an empty string sends an empty filter).
     * user_type_id comes from the arguments but is replaced with "4" when the role is "salesman".
     */
    private String param, user_type_id;
    private String param1;
    private LinearLayout llChart, llTarget, llAmountTarget;
    private TextView txtNoTarget;
    private HorizontalBarChart chart;
    private TextView txtTotalTarget, txtAchieved, txtShortFail, txtDays;
    private SeekBar seekBarTarget;
    private SelectTimeAdapter selectTimeAdapter;
    private TextView txtDate;
    TextView txtTargetName;
    private LinearLayout llDate;
    /**
     * Set by onDateSet and cleared by setDAta; while it is true, the next load keeps showing the
     * target at positionofDrawer instead of the first one.
     */
    private boolean isDateSelect = false;
    private TextView txtPercentage;
    /**
     * Index of the target last picked in the drawer. setDAta resets it to 0 when a reload returns
     * a shorter list.
     */
    private int positionofDrawer;
    private RelativeLayout rlPopup;
    /**
     * Range sent to the API as "start - end". initView starts it at today for both ends in
     * yyyy-MM-dd. onDateSet and the range popup overwrite it before each reload.
     */
    private String finalDate = "";
    /**
     * Passed to every date picker through setAutoHighlight.
     */
    boolean mAutoHighlight;
    private RelativeLayout rlSpDateRange;
    private TargetAndDetail targetAndDetail;
    /**
     * Screen position of rlPopup, written by the window-focus listener. A click on the range row
     * opens no popup until this has been set.
     */
    Point p;
    private SharedPreferences mPRefs;
    BarDataSet barDataSet = null;
    /**
     * Kept so that setDAta can remove the previous listener before adding a new one, and
     * onDestroyView can remove the last one. Otherwise each reload would stack another listener on
     * the view tree.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView both binds the views and starts the first network load, so it must finish
        // before the view is returned.
        View view = inflater.inflate(R.layout.target_achievment, container, false);
        initView(view);
        return view;
    }
    /**
     * The parameter order differs from the key names: the first argument is the role, the second
     * the user id filter, and the third the user type id.
     */
    public static TargetAndAchievmentFragment newInstance(String param1, String param, String param3) {
        TargetAndAchievmentFragment fragment = new TargetAndAchievmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the three fields stay null. getAllTarget calls equals on param and
        // param1, so the fragment has to be created through newInstance.
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM2);
            user_type_id = getArguments().getString(ARG_PARAM3);
            param1 = getArguments().getString(ARG_PARAM1);
        }
    }
    private void initView(View v) {
        // Default preferences supply TOKEN, COMPANY_ID and USER_ID for every request. This uses
        // the context stored in onAttach.
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        RelativeLayout rlOrderAmtTarget = (RelativeLayout) v.findViewById(R.id.rlOrderAmtTarget);
        rlOrderAmtTarget.setOnClickListener(this);
        ImageView ivClose = (ImageView) v.findViewById(R.id.ivClose);
        llChart = (LinearLayout) v.findViewById(R.id.llChart);
        llTarget = (LinearLayout) v.findViewById(R.id.llTarget);
        llAmountTarget = (LinearLayout) v.findViewById(R.id.llAmountTarget);
        txtNoTarget = (TextView) v.findViewById(R.id.txtNoTarget);
        rlPopup = (RelativeLayout) v.findViewById(R.id.rlPopup);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        rlPopup = (RelativeLayout) v.findViewById(R.id.rlPopup);
        txtDays = (TextView) v.findViewById(R.id.txtDays);
        rlSpDateRange = (RelativeLayout) v.findViewById(R.id.rlSpDateRange);
        txtTargetName = (TextView) v.findViewById(R.id.txtTargetName);
        txtPercentage = (TextView) v.findViewById(R.id.txtPercentage);
        rlParent = (RelativeLayout) v.findViewById(R.id.rlParent);
        if (responseBeanArrayList == null) {
            responseBeanArrayList = new ArrayList<>();
        }
        // Wires the host's shared drawer. selectTimeAdapter is still null on the first creation;
        // setDAta installs the real adapter after the first response. Only the salesman host has
        // its drawer locked closed, so there it opens only through the rlOrderAmtTarget click. The
        // customer host gets only the close listener and no target list.
        if (context instanceof SalesManSubActivity) {
            ((SalesManSubActivity) context).ivClose.setOnClickListener(this);
            ((SalesManSubActivity) context).recyclerTargetsTime.setLayoutManager(new LinearLayoutManager(getContext()));
            ((SalesManSubActivity) context).recyclerTargetsTime.setAdapter(selectTimeAdapter);
            ((SalesManSubActivity) context).txtDone.setOnClickListener(this);
            ((SalesManSubActivity) context).txtTitle.setText("Select Target Name");
            ((SalesManSubActivity) context).drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (context instanceof CustomerSubActivity) {
            ((CustomerSubActivity) context).ivClose.setOnClickListener(this);
        } else if (context instanceof ManagerSubActivity) {
            ((ManagerSubActivity) context).recyclerTargetsTime.setLayoutManager(new LinearLayoutManager(getContext()));
            ((ManagerSubActivity) context).recyclerTargetsTime.setAdapter(selectTimeAdapter);
            ((ManagerSubActivity) context).ivClose.setOnClickListener(this);
            ((ManagerSubActivity) context).txtTitle.setText("Select Target Name");
        } else if (context instanceof SupplierSubActivity) {
            ((SupplierSubActivity) context).recyclerTargetsTime.setLayoutManager(new LinearLayoutManager(context));
            ((SupplierSubActivity) context).ivClose.setOnClickListener(this);
            ((SupplierSubActivity) context).txtTitle.setText("Select Target Name");
        }
        txtTotalTarget = (TextView) v.findViewById(R.id.txtTotalTarget);
        txtAchieved = (TextView) v.findViewById(R.id.txtAchieved);
        txtShortFail = (TextView) v.findViewById(R.id.txtShortFail);
        ivClose.setOnClickListener(this);
        seekBarTarget = (SeekBar) v.findViewById(R.id.seekBarTarget);
        // Makes the thumb drawable transparent so the bar reads as a plain progress bar. mutate()
        // gives this seek bar its own copy, so other views sharing the drawable keep their thumb.
        seekBarTarget.getThumb().mutate().setAlpha(0);
        chart = v.findViewById(R.id.chart1);
        txtDate = (TextView) v.findViewById(R.id.txtDate);
        // dd-MM-yyyy is only for the visible label. The request uses yyyy-MM-dd, so the first load
        // covers just today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        String currentDate = sdf1.format(new Date());
        finalDate = currentDate + " - " + currentDate;
        txtDate.setText(currentDateandTime);
        LimitLine ll1 = new LimitLine(140f, "Critical Blood Pressure");
        ll1.setLineColor(Color.RED);
        llDate = (LinearLayout) v.findViewById(R.id.llDate);
        // The first load runs only when online; otherwise a no-internet dialog is shown and the
        // panels keep their layout defaults.
        if (Utils.isOnline(context)) {
            getAllTarget();
        } else {
            Utils.noInternetDialog(context);
        }
        // Disabled so the user cannot drag it; its progress is set only from the target's
        // percentage.
        seekBarTarget.setEnabled(false);
    }

    /**
     * Builds the two chart entries: x=0 is the target amount and x=1 is the achieved amount. These
     * x values are the indexes IndexAxisValueFormatter uses to pick the "Target" and achieved
     * labels.
     */
    private ArrayList<BarEntry> getData(Float targetAmount1,Float achAmount1) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        entries.add(new BarEntry(0f, targetAmount1));
        entries.add(new BarEntry(1f, achAmount1));
        return entries;
    }

    /**
     * The close icons and Done share one branch that closes whichever right drawer the host has;
     * the manager host uses right_drawer_new. The rlOrderAmtTarget branch opens it. For the
     * salesman host, it first shows the drawer layout, hides the report filter and shows the
     * target layout. The customer host has no opening branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
            case R.id.txtDone:
                if (context instanceof SalesManSubActivity) {
                    ((SalesManSubActivity) context).drawer_layout.closeDrawer(((SalesManSubActivity) context).right_drawer);
                } else if (context instanceof CustomerSubActivity) {
                    ((CustomerSubActivity) context).drawer_layout.closeDrawer(((CustomerSubActivity) context).right_drawer);
                } else if (context instanceof ManagerSubActivity) {
                    ((ManagerSubActivity) context).drawer_layout.closeDrawer(((ManagerSubActivity) context).right_drawer_new);
                } else if (context instanceof SupplierSubActivity) {
                    ((SupplierSubActivity) context).drawer_layout.closeDrawer(((SupplierSubActivity) context).right_drawer);
                }
                break;
            case R.id.rlOrderAmtTarget:
                if (context instanceof SalesManSubActivity) {
                    ((SalesManSubActivity) context).drawer_layout.setVisibility(View.VISIBLE);
                    ((SalesManSubActivity) context).fragment_salesreport_filter.setVisibility(View.GONE);
                    ((SalesManSubActivity) context).layout_target.setVisibility(View.VISIBLE);
                    ((SalesManSubActivity) context).drawer_layout.openDrawer(((SalesManSubActivity) context).right_drawer);
                } else if (context instanceof ManagerSubActivity) {
                    ((ManagerSubActivity) context).drawer_layout.openDrawer(((ManagerSubActivity) context).right_drawer_new);
                } else if (context instanceof SupplierSubActivity) {
                    ((SupplierSubActivity) context).drawer_layout.openDrawer(((SupplierSubActivity) context).right_drawer);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // removeOnWindowFocusChangeListener exists only from API 18 (JELLY_BEAN_MR2), the same
        // level at which setDAta adds the listener. It must be removed while getView() still
        // returns the view.
        if (focusChangeListener != null && getView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusChangeListener);
        }
        focusChangeListener = null;
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    /**
     * Fetches the target list for the current finalDate and hands it to setDAta. Every path ends
     * by dismissing the progress dialog it opens.
     */
    private void getAllTarget() {
        String userId = "";
        // The filter user id stays empty unless a non-empty param was passed.
        if (!param.equals("")) {
            userId = param;
        }
        if (param1.equals("salesman"))
            user_type_id = "4";
        if (param1.equals("salesman"))
            user_type_id = "4";
        // The stored token is sent as a Bearer authorization value. A missing token sends "Bearer
        // " with nothing after it.
        String token = "Bearer " + mPRefs.getString("TOKEN", "");
        Utils.showProgressDialog(context,  "");
        ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        // Arguments in order: token, company id, the literal "json", the logged-in user id, the
        // filter user id, the user type and the date range.
        apiService.getTargets(token, mPRefs.getString("COMPANY_ID", ""), "json", mPRefs.getString("USER_ID", ""),
                userId, String.valueOf(user_type_id), finalDate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String urll = call.request().url().toString();
                Log.d("url", urll);
                Log.d("url", urll);
                // Only HTTP 200 is parsed. Any other code just hides the dialog and leaves the
                // panels showing the previous data.
                if (response.code() == 200) {
                    try {
                        Utils.dismissProgressDialog();
                        Gson gson = new Gson();
                        // The body stream can be read only once, so the text is kept in jsonres
                        // and used for both parses. A read failure is caught as IOException below.
                        String jsonres = response.body().string();
                        Log.d("response", jsonres);
                        JSONObject obj = new JSONObject(jsonres);
                        // First pass with org.json: it flattens each target's "dates" array into
                        // "assigned_date to assigned_end_date" strings, target by target. For
                        // example, targets with two ranges and one range give three strings. The
                        // range popup indexes this list. A missing key throws JSONException, which
                        // is caught below before any view changes.
                        JSONArray json = obj.getJSONObject("response").getJSONArray("Target_list_with_details");
                        List<String> dateStrings = new ArrayList<String>();
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject jsonObject = json.getJSONObject(i);
                            JSONArray jsonArray = jsonObject.getJSONArray("dates");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                TargetAndDetail.ResponseBean.TargetListWithDetailsBean.DatesBean datesBean = gson.fromJson(jsonObject1.toString(), TargetAndDetail.ResponseBean.TargetListWithDetailsBean.DatesBean.class);
                                dateStrings.add(datesBean.getAssigned_date() + " to " + datesBean.getAssigned_end_date());
                            }
                        }

                        // Second pass: Gson maps the whole reply into the model. The result is
                        // kept in the field so the click handlers in setDAta read the latest load.
                        targetAndDetail = gson.fromJson(obj.toString(), TargetAndDetail.class);
                        // An empty list hides the chart and amount panels and shows the no-target
                        // text. setDAta is reached only when at least one target exists.
                        if (targetAndDetail.getResponse().getTarget_list_with_details().size() == 0) {
                            llChart.setVisibility(View.GONE);
                            llTarget.setVisibility(View.GONE);
                            txtNoTarget.setVisibility(View.VISIBLE);
                            llAmountTarget.setVisibility(View.GONE);
                        } else {
                            llChart.setVisibility(View.VISIBLE);
                            llTarget.setVisibility(View.VISIBLE);
                            txtNoTarget.setVisibility(View.GONE);
                            llAmountTarget.setVisibility(View.VISIBLE);
                            setDAta(targetAndDetail, dateStrings);
                        }
                    } catch (JSONException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
                Utils.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgressDialog();
            }
        });
    }
    /**
     * Rebuilds the drawer list for the new data, then picks which target to show. After a picker
     * reload it shows the saved drawer index; otherwise it shows the first target. Finally it
     * re-registers the listener that records where the range popup should open.
     */
    private void setDAta(TargetAndDetail targetAndDetail, List<String> dateStrings) {
        // This inline handler, not the fragment's own onClickPos, is what the drawer list gets. It
        // refreshes every panel for the tapped target and rebinds the date row to it.
        selectTimeAdapter = new SelectTimeAdapter(targetAndDetail.getResponse().getTarget_list_with_details(), new SelectTimeAdapter.onClick() {
            @Override
            public void onClickPos(int pos) {
                if (context instanceof SalesManSubActivity) {
                    ((SalesManSubActivity) context).drawer_layout.closeDrawer(((SalesManSubActivity) context).right_drawer);
                } else if (context instanceof CustomerSubActivity) {
                    ((CustomerSubActivity) context).drawer_layout.closeDrawer(((CustomerSubActivity) context).right_drawer);
                } else if (context instanceof ManagerSubActivity) {
                    ((ManagerSubActivity) context).drawer_layout.closeDrawer(((ManagerSubActivity) context).right_drawer_new);
                } else if (context instanceof SupplierSubActivity) {
                    ((SupplierSubActivity) context).drawer_layout.closeDrawer(((SupplierSubActivity) context).right_drawer);
                }
                txtTargetName.setText(targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getTarget_name());
                // Saved so that a later picker reload keeps showing this target.
                positionofDrawer = pos;
                txtPercentage.setText(MessageFormat.format("{0}%", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getPercentage()));
                // The cast drops any fraction, so 72.9 moves the bar to 72 while the text above
                // still shows 72.9%.
                seekBarTarget.setProgress((int) targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getPercentage());
                txtDays.setText(MessageFormat.format("{0} days to achieve your target", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getDays_left()));
                txtTotalTarget.setText(targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAssigned_value() + "");
                txtAchieved.setText(targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAchieved_value() + "");
                txtShortFail.setText(String.format("%s", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getPending_val()));
                // The chart is rebuilt only when the target has an assigned value; otherwise the
                // previous bars stay on screen.
                if (targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAssigned_value() != null) {
                    barDataSet = new BarDataSet(getData(Float.parseFloat(String.valueOf(targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAssigned_value())),
                            Float.parseFloat(String.valueOf(targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAchieved_value()))), "Target,Achievement");
                    barDataSet.setBarBorderWidth(0.9f);
                    BarData theData = new BarData(barDataSet);
                    // Colours are applied in entry order: red for the target bar at x=0, green for
                    // the achieved bar at x=1.
                    barDataSet.setColors(ContextCompat.getColor(context, R.color.red), ContextCompat.getColor(context, R.color.txt_green));
                    XAxis xAxis = chart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    String[] values = new String[] { "Target", "Achievment" };
                    IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(values);
                    // A granularity of 1 keeps axis labels at whole x values, so exactly indexes 0
                    // and 1 get a label from the formatter.
                    xAxis.setGranularity(1);
                    xAxis.setValueFormatter(formatter);
                    chart.setData(theData);
                    chart.setFitBars(true);
                    // The chart animates both axes over 5000 ms each time a target is shown.
                    chart.animateXY(5000, 5000);
                    chart.invalidate();
                }

                // The calendar is captured when the target is chosen and gives the picker's
                // initially highlighted date.
                final Calendar calendar = Calendar.getInstance();
                llDate.setOnClickListener(v -> {
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TargetAndAchievmentFragment.this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    Calendar minCal = Calendar.getInstance();
                    // from_enables_date and to_enables_date are split on '-' as year, month, day.
                    // Calendar months count from 0, so the month part 3 with day 15 becomes MONTH
                    // 2, day 15. Dates outside this window cannot be picked.
                    String[] minFrom = targetAndDetail.getResponse().getTarget_list_with_details().get(pos)
                            .getDetails().getFrom_enables_date().split("-");
                    int fromYear = Integer.parseInt(minFrom[0]);
                    int fromMonth = Integer.parseInt(minFrom[1]);
                    int fromDay = Integer.parseInt(minFrom[2]);
                    Calendar maxCal = Calendar.getInstance();
                    String[] maxFrom = targetAndDetail.getResponse().getTarget_list_with_details().get(pos)
                            .getDetails().getTo_enables_date().split("-");
                    int toYear = Integer.parseInt(maxFrom[0]);
                    int toMonth = Integer.parseInt(maxFrom[1]);
                    int toDay = Integer.parseInt(maxFrom[2]);
                    minCal.set(fromYear, fromMonth - 1, fromDay);
                    datePickerDialog.setMinDate(minCal);
                    maxCal.set(toYear, toMonth - 1, toDay);
                    datePickerDialog.setMaxDate(maxCal);
                    datePickerDialog.setAutoHighlight(mAutoHighlight);
                    // The picker is shown through the activity's framework FragmentManager, not
                    // the support one, because that is the manager this dialog's show method
                    // takes.
                    datePickerDialog.show(getActivity().getFragmentManager(), "DatePicker");
                });
            }
        });

        // The customer host has no target list, so nothing is attached for it.
        if (context instanceof SalesManSubActivity) {
            ((SalesManSubActivity) context).recyclerTargetsTime.setAdapter(selectTimeAdapter);
        } else if (context instanceof SupplierSubActivity) {
            ((SupplierSubActivity) context).recyclerTargetsTime.setAdapter(selectTimeAdapter);
        } else if (context instanceof ManagerSubActivity) {
            ((ManagerSubActivity) context).recyclerTargetsTime.setAdapter(selectTimeAdapter);
        }

        selectTimeAdapter.notifyDataSetChanged();

        // After onDateSet, the new list is shown at the previously chosen index. If the list got
        // shorter, it falls back to 0; for example, index 3 with a new list of two targets shows
        // index 0.
        if (isDateSelect) {
            if (targetAndDetail.getResponse().getTarget_list_with_details().size() > 0) {
                if (positionofDrawer >= targetAndDetail.getResponse().getTarget_list_with_details().size()) {
                    positionofDrawer = 0;
                }
                txtTotalTarget.setText(MessageFormat.format("{0}", targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getAssigned_value()));
                txtAchieved.setText(MessageFormat.format("{0}", targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getAchieved_value()));
                txtShortFail.setText(MessageFormat.format("{0}", targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getPending_val()));
                txtDays.setText(MessageFormat.format("{0} days to achieve your target", targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getDays_left()));
                txtTargetName.setText(targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getTarget_name());
                txtPercentage.setText(MessageFormat.format("{0}%", targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getPercentage()));
                seekBarTarget.setProgress((int) targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getPercentage());
                if (targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getAssigned_value() != null) {
                    barDataSet = new BarDataSet(getData(Float.parseFloat(String.valueOf(targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getAssigned_value())),
                            Float.parseFloat(String.valueOf(targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getAchieved_value()))), "Target,Achievement");
                    barDataSet.setBarBorderWidth(0.9f);
                    BarData theData = new BarData(barDataSet);
                    barDataSet.setColors(ContextCompat.getColor(context, R.color.red), ContextCompat.getColor(context, R.color.txt_green));
                    XAxis xAxis = chart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    String[] values = new String[] { "Target", "Achievement" };
                    IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(values);
                    xAxis.setGranularity(1);
                    xAxis.setValueFormatter(formatter);
                    chart.setData(theData);
                    chart.setFitBars(true);
                    chart.animateXY(5000, 5000);
                    chart.invalidate();
                }
                // Cleared so that a later reload, such as one from the range popup, goes back to
                // showing the first target.
                isDateSelect = false;
                final Calendar calendar = Calendar.getInstance();
                // The handler reads positionofDrawer when clicked, not when bound, so it follows
                // whichever target was picked most recently.
                llDate.setOnClickListener(v -> {
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TargetAndAchievmentFragment.this, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    Calendar minCal = Calendar.getInstance();
                    String[] minFrom = targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getFrom_enables_date().split("-");
                    int fromYear = Integer.parseInt(minFrom[0]);
                    int fromMonth = Integer.parseInt(minFrom[1]);
                    int fromDay = Integer.parseInt(minFrom[2]);
                    Calendar maxCal = Calendar.getInstance();
                    String[] maxFrom = targetAndDetail.getResponse().getTarget_list_with_details().get(positionofDrawer).getDetails().getTo_enables_date().split("-");
                    int toYear = Integer.parseInt(maxFrom[0]);
                    int toMonth = Integer.parseInt(maxFrom[1]);
                    int toDay = Integer.parseInt(maxFrom[2]);
                    minCal.set(fromYear, fromMonth - 1, fromDay);
                    datePickerDialog.setMinDate(minCal);
                    maxCal.set(toYear, toMonth - 1, toDay);
                    datePickerDialog.setMaxDate(maxCal);
                    datePickerDialog.setAutoHighlight(mAutoHighlight);
                    datePickerDialog.show(getActivity().getFragmentManager(), "DatePicker");
                });
            }
        } else {
            // Default path: show the first target. Only this path switches between the single date
            // row and the range dropdown, so after a picker reload the row keeps its previous
            // visibility.
            if (targetAndDetail.getResponse().getTarget_list_with_details().size() > 0) {
                txtTotalTarget.setText(MessageFormat.format(" {0}", targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getAssigned_value()));
                txtAchieved.setText(MessageFormat.format("{0}", targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getAchieved_value()));
                txtShortFail.setText(MessageFormat.format("{0}", targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getPending_val()));
                if (targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getAssigned_value() != null) {
                    barDataSet = new BarDataSet(getData(Float.parseFloat(String.valueOf(targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getAssigned_value())),
                            Float.parseFloat(String.valueOf(targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getAchieved_value()))), "Target,Achievement");
                    barDataSet.setBarBorderWidth(0.9f);
                    BarData theData = new BarData(barDataSet);
                    barDataSet.setColors(ContextCompat.getColor(context, R.color.red), ContextCompat.getColor(context, R.color.txt_green));
                    XAxis xAxis = chart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    String[] values = new String[] { "Target", "Achievment" };
                    IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(values);
                    xAxis.setGranularity(1);
                    xAxis.setValueFormatter(formatter);
                    chart.setData(theData);
                    chart.setFitBars(true);
                    chart.animateXY(5000, 5000);
                    chart.invalidate();
                }
                txtDays.setText(MessageFormat.format("{0} days to achieve your target", targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getDays_left()));
                txtTargetName.setText(targetAndDetail.getResponse().getTarget_list_with_details().get(0).getTarget_name());
                txtPercentage.setText(MessageFormat.format("{0}%", targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getPercentage()));
                seekBarTarget.setProgress((int) targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getPercentage());
                // A first target whose period value is 10 gets the date-picker row. Any other
                // value hides it and shows the dropdown of assigned ranges.
                if (targetAndDetail.getResponse().getTarget_list_with_details().get(0).getTarget_period() == 10) {
                    llDate.setVisibility(View.VISIBLE);
                    rlSpDateRange.setVisibility(View.GONE);

                    final Calendar calendar = Calendar.getInstance();
                    llDate.setOnClickListener(v -> {
                        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TargetAndAchievmentFragment.this, calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        );
                        Calendar minCal = Calendar.getInstance();
                        String[] minFrom = targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getFrom_enables_date().split("-");
                        int fromYear = Integer.parseInt(minFrom[0]);
                        int fromMonth = Integer.parseInt(minFrom[1]);
                        int fromDay = Integer.parseInt(minFrom[2]);
                        Calendar maxCal = Calendar.getInstance();
                        String[] maxFrom = targetAndDetail.getResponse().getTarget_list_with_details().get(0).getDetails().getTo_enables_date().split("-");
                        int toYear = Integer.parseInt(maxFrom[0]);
                        int toMonth = Integer.parseInt(maxFrom[1]);
                        int toDay = Integer.parseInt(maxFrom[2]);
                        minCal.set(fromYear, fromMonth - 1, fromDay);
                        datePickerDialog.setMinDate(minCal);
                        maxCal.set(toYear, toMonth - 1, toDay);
                        datePickerDialog.setMaxDate(maxCal);
                        datePickerDialog.setAutoHighlight(mAutoHighlight);
                        datePickerDialog.show(getActivity().getFragmentManager(), "DatePicker");
                    });
                } else {
                    llDate.setVisibility(View.GONE);
                    rlSpDateRange.setVisibility(View.VISIBLE);
                    // A tap before the focus listener has recorded p does nothing, because the
                    // popup needs that screen position to be placed.
                    rlPopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (p != null) {
                                showPopup(context, p, targetAndDetail, dateStrings);
                            }
                        }
                    });
                }
            }

        }
        // The same API 18 guard as in onDestroyView. The old listener is removed first so that
        // each load leaves exactly one registered listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getView() != null) {
            if (focusChangeListener != null) {
                getView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusChangeListener);
            }
            focusChangeListener =
                    new ViewTreeObserver.OnWindowFocusChangeListener() {
                        @Override
                        public void onWindowFocusChanged(boolean hasFocus) {
                            // getLocationOnScreen gives absolute coordinates, which is what
                            // showAtLocation expects. p is refreshed on every focus change,
                            // including after rotation or returning to the screen.
                            int[] location = new int[2];
                            rlPopup.getLocationOnScreen(location);
                            //Initialize the Point with x, and y positions
                            p = new Point();
                            p.x = location[0];
                            p.y = location[1];
                        }
                    };
            getView().getViewTreeObserver().addOnWindowFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * Lists the ranges collected by getAllTarget in a popup near rlPopup. Tapping one reloads the
     * data for that range and shows the first target.
     */
    private void showPopup(final Context context, Point p, TargetAndDetail targetAndDetail, List<String> dateStrings) {
        // Inflate the date range layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.date_range_dialog, null);
        // Creating the PopupWindow
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // With more than four ranges, the height is fixed at 250 px so the list scrolls; otherwise
        // the popup wraps its content.
        if (dateStrings.size() > 4) {
            popup.setHeight(250);
        } else {
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A focusable popup takes key input, so the back key closes it.
        popup.setFocusable(true);
        // Some offset to align the popup a bit to the right, and a bit down, relative to button's position.
        int OFFSET_X = 30;
        int OFFSET_Y = 10;
        RecyclerView recyclerViewDateRange = layout.findViewById(R.id.recyclerViewDateRange);
        recyclerViewDateRange.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewDateRange.setAdapter(new DateDropdownAdapter(dateStrings, new DateDropdownAdapter.onClickDates() {
            @Override
            public void onClickPosition(int pos) {
                popup.dismiss();
                // Turns the stored "start to end" string into the request form by replacing "to"
                // with " - ". For example, "A to B" becomes "A  -  B", with doubled spaces around
                // the dash.
                finalDate = dateStrings.get(pos);
                finalDate = finalDate.replace("to", " - ");
                if (Utils.isOnline(context)) {
                    // isDateSelect is false on this path, so setDAta shows the first target of the
                    // new list.
                    getAllTarget();
                } else {
                    Utils.noInternetDialog(context);
                }
            }
        }));
        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(rlPopup, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
    }

    @Override
    public void onClickPos(int pos) {
        if (context instanceof SalesManSubActivity) {
            ((SalesManSubActivity) context).drawer_layout.closeDrawer(((SalesManSubActivity) context).right_drawer);
        } else if (context instanceof CustomerSubActivity) {
            ((CustomerSubActivity) context).drawer_layout.closeDrawer(((CustomerSubActivity) context).right_drawer);
        } else if (context instanceof ManagerSubActivity) {
            ((ManagerSubActivity) context).drawer_layout.closeDrawer(((ManagerSubActivity) context).right_drawer_new);
        } else if (context instanceof SupplierSubActivity) {
            ((SupplierSubActivity) context).drawer_layout.closeDrawer(((SupplierSubActivity) context).right_drawer);
        }
        txtTotalTarget.setText(MessageFormat.format("₹ {0}", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAssigned_value()));
        txtAchieved.setText(MessageFormat.format("₹ {0}", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getAchieved_value()));
        txtShortFail.setText(MessageFormat.format("₹ {0}", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getPending_val()));
        txtPercentage.setText(MessageFormat.format("{0}%", targetAndDetail.getResponse().getTarget_list_with_details().get(pos).getDetails().getPercentage()));
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                          int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        finalDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " - " + yearEnd + "-" + (monthOfYearEnd + 1) + "-" + dayOfMonthEnd;
        txtDate.setText(finalDate);
        isDateSelect = true;
        if (Utils.isOnline(context)) {
            getAllTarget();
        } else {
            Utils.noInternetDialog(context);
        }
    }
}
