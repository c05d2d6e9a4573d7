/*
 * Shows a horizontal grouped bar chart of the top routes for the current user, company and
 * organisation, pairing each route's order amount with its visit count. onCreate binds views and
 * reads ids from default shared preferences through init. Each onResume posts to
 * analytic/route/top on a background thread, then on the UI thread fills three parallel lists of
 * route names, amounts and visits, styles the axes and hands the lists to setData. Tapping a bar
 * stores its route index in selectedIndex and opens showPopup, whose arrows step that shared index
 * through the same lists. The header arrows, back button and organisation row open other screens.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_TopRoute_Activity extends AppCompatActivity implements View.OnClickListener {

    private HorizontalBarChart horiChatView;
    private ImageButton ib_previous, ib_next;
    private TextView txt_title, txt2, txt4, txt_subtitle;
    private ImageView btb_back;
    /**
     * Parallel lists filled from the result array: dataSet1 holds order amounts and dataSet2 visit
     * counts, at the same index as the route name in months. They are rebuilt on each successful
     * load, and setData, the axis formatter and the popup all index into them.
     */
    ArrayList<Float> dataSet1, dataSet2;
    /**
     * Holds route names; index i is route i in the chart and in both data lists.
     */
    ArrayList<String> months;
    private Entry myEntry = new Entry();
    private TextView txt_org_name;
    /**
     * Index of the route shown in the popup, set from a tapped bar and moved by the popup's
     * arrows, whose checks keep it from stepping below 0 or past the last route.
     */
    private int selectedIndex;
    private int tempValue;
    private SharedPreferences mPRefs;
    String user_id, comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chart__top_route_);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are reread on every resume, so a name or label changed on another screen shows
        // when the user comes back.
        txt_org_name.setText(mPRefs.getString("ORGANISATION_NAME","Organisation"));
        txt_subtitle.setText(mPRefs.getString("lbl_Route","Route"));
        // The chart is fetched again on every resume, not only once in onCreate; the header arrow
        // listeners are attached here rather than in init.
        getHoriChatViewData();
        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
    }

    /**
     * Posts the user, company and organisation ids with the saved token and builds the chart from
     * the reply. The network call runs on a new thread, and view changes are posted back with
     * runOnUiThread. A null response only dismisses the progress dialog, leaving the previous
     * chart in place.
     */
    void getHoriChatViewData() {
        Utils.showProgressDialog(this, "");
        final Map<String, String> params = new HashMap<String, String>();
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        // The organisation id falls back to 1 when none has been stored.
        params.put("org_id",String.valueOf(mPRefs.getInt("ORGANISATION_ID",1)));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executePostRequest("analytic/route/top", params,
                        mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    // On any non-null reply the dialog is dismissed before the JSON is parsed, so
                    // a parse failure doesn't leave it showing.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jResponse = new JSONObject(response);
                        boolean success = jResponse.getBoolean("success");
                        // The response object and its message are read before success is
                        // checked, and the result array only on success. A reply lacking any of
                        // these lands in the catch below, and no toast is shown.
                        JSONObject jObjResponse = jResponse
                                .getJSONObject("response");
                        final JSONArray jsonArray = success ? jObjResponse.getJSONArray("result") : null;
                        final String msg = jObjResponse.getString("message");
                        if (success) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Fresh lists replace the old ones, so a reload never appends
                                    // to the previous routes.
                                    dataSet1 = new ArrayList<>();
                                    dataSet2 = new ArrayList<>();
                                    months = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jobj = jsonArray.getJSONObject(i);
                                            // All three fields are read before anything is added,
                                            // so a row with a missing or non-numeric field is
                                            // skipped whole and the three lists stay the same
                                            // length. getInt truncates decimals: an ord_amount of
                                            // 1250.75 is plotted as 1250.
                                            String name = jobj.getString("route_name");
                                            float amount = (float) jobj.getInt("ord_amount");
                                            float visits = (float) jobj.getInt("visits");
                                            months.add(name);
                                            dataSet1.add(amount);
                                            dataSet2.add(visits);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    XAxis xAxis = horiChatView.getXAxis();
                                    xAxis.setGranularity(1f);
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                    xAxis.setTextColor(Color.WHITE);
                                    xAxis.setTextSize(Utils.getDeviceSize(getApplicationContext()));
                                    xAxis.setLabelRotationAngle(-20);
                                    xAxis.setDrawLabels(true);
                                    xAxis.setDrawGridLines(false);
                                    xAxis.setDrawAxisLine(false);
                                    // The count is a hint because force is false, so the library
                                    // may place labels at other steps; the truncating formatter
                                    // below still maps any position inside a group to that group's
                                    // route.
                                    xAxis.setLabelCount(months.size(), false);
                                    xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
                                    // This formatter replaces the one set just above. It maps an
                                    // axis position to a route index by truncating, and cuts names
                                    // longer than 15 characters to 15 plus an ellipsis. A
                                    // 20-character name therefore shows its first 15. A position
                                    // off the list gets no label.
                                    xAxis.setValueFormatter(new IAxisValueFormatter() {

                                        @Override
                                        public String getFormattedValue(float value, AxisBase axis) {
                                            if ((int) value < 0 || (int) value >= months.size()) return "";
                                            if (months.get((int) value).length() > 15) {
                                                return months.get((int) value).substring(0, 15) + "\u2026";
                                            } else
                                                return months.get((int) value);
                                        }
                                    });

                                    // Both axes start at zero, so bars are measured from a common
                                    // baseline rather than from the smallest value.
                                    YAxis rightYAxis = horiChatView.getAxisRight();
                                    rightYAxis.setAxisMinimum(0);
                                    rightYAxis.setDrawTopYLabelEntry(true);
                                    rightYAxis.setEnabled(true);
                                    rightYAxis.setDrawGridLines(false);
                                    rightYAxis.setDrawAxisLine(true);
                                    rightYAxis.setTextColor(Color.WHITE);
                                    rightYAxis.setLabelCount(4, false);

                                    // The left axis carries the amounts (set1) and the right axis
                                    // the visits (set2), so each is scaled on its own; enabling
                                    // the left axis here overrides the disabling done in init.
                                    YAxis leftyAxis = horiChatView.getAxisLeft();
                                    leftyAxis.setAxisMinimum(0);
                                    leftyAxis.setDrawTopYLabelEntry(true);
                                    leftyAxis.setEnabled(true);
                                    leftyAxis.setDrawGridLines(false);
                                    leftyAxis.setDrawAxisLine(true);
                                    leftyAxis.setTextColor(Color.WHITE);
                                    leftyAxis.setLabelCount(4, false);

                                    // Zoom, axis scaling, double-tap zoom and drag fling are
                                    // turned off, so the chart stays at the scale fitted to its
                                    // bars.
                                    horiChatView.setPinchZoom(false);
                                    horiChatView.setScaleXEnabled(false);
                                    horiChatView.setScaleYEnabled(false);
                                    horiChatView.setDoubleTapToZoomEnabled(false);
                                    horiChatView.setDragDecelerationEnabled(false);
                                    horiChatView.setDrawMarkers(false);
                                    horiChatView.getDescription().setText("");
                                    horiChatView.getLegend().setEnabled(false);
                                    horiChatView.setDrawGridBackground(false);
                                    horiChatView.setFitBars(true);
                                    // setData runs only after the lists are complete and the axes
                                    // are configured, on the UI thread.
                                    setData();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The message shown is response.message from the reply.
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(Chart_TopRoute_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.dismissProgressDialog();
                }
            }
        }).start();
    }

    /**
     * Binds views, reads the user and company ids from default shared preferences, and installs
     * the axis formatters and bar tap listener once; the settings that depend on the data are
     * applied later on each load.
     */
    void init() {
        horiChatView = (HorizontalBarChart) findViewById(R.id.horiChatView);
        ib_previous = (ImageButton) findViewById(R.id.ib_previous);
        ib_next = (ImageButton) findViewById(R.id.ib_next);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt4 = (TextView) findViewById(R.id.txt4);
        btb_back = (ImageView) findViewById(R.id.btn_back);
        txt_subtitle = (TextView) findViewById(R.id.textView20);

        btb_back.setOnClickListener(this);

        txt_org_name = (TextView) findViewById(R.id.txt_org_name);
        LinearLayout ll_org = (LinearLayout) findViewById(R.id.ll_org);
        ll_org.setOnClickListener(this);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both ids default to empty strings when absent, and are read only here, so a later change
        // is not seen until init runs again.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        horiChatView.setNoDataText("Please provide data to see chart");

        horiChatView.getAxisLeft().setEnabled(false);
        horiChatView.getAxisLeft().setDrawZeroLine(false);
        txt_title.setText("Top " + mPRefs.getString("lbl_Route", "Route"));

        horiChatView.getAxisRight().setGranularity(0);
        horiChatView.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are truncated to whole numbers before formatting, so 1999.9 is
                // formatted as 1999.
                return Utils.format((long) value);
            }
        });

        horiChatView.getAxisLeft().setGranularity(0);
        horiChatView.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return Utils.format((long) value);
            }
        });

        horiChatView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                myEntry = e;
                // groupBars in setData moves each bar off its whole-number x: with the widths used
                // there, route i's amount bar sits at i + 0.32 and its visit bar at i + 0.68.
                // Truncating either gives i, so tapping either bar of a group selects the same
                // route.
                selectedIndex = (int) e.getX();
                tempValue = (int) e.getY();
                showPopup();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Builds one bar entry per route in each set, shows the per-route average amount and visits in
     * txt2 and txt4, then groups the two sets and animates the chart. It must run after months,
     * dataSet1 and dataSet2 are filled.
     */
    void setData() {
        ArrayList<BarEntry> yValues1 = new ArrayList<>();
        ArrayList<BarEntry> yValues2 = new ArrayList<>();
        float per1 = 0, per2 = 0;

        for (int i = 0; i < months.size(); i++) {
            yValues1.add(new BarEntry(i, dataSet1.get(i)));
            yValues2.add(new BarEntry(i, dataSet2.get(i)));
            per1 = per1 + (dataSet1.get(i));
            per2 = per2 + (dataSet2.get(i));
        }
        // Average over the routes that parsed: amounts 300, 500 and 1000 give 600, passed to
        // Utils.format after truncation to a whole number.
        per1 = per1 / dataSet1.size();
        txt2.setText(Utils.format((long) per1));
        per2 = per2 / dataSet2.size();
        txt4.setText(Utils.format((long) per2));

        BarDataSet set1 = new BarDataSet(yValues1, null);
        set1.setColor(Color.parseColor("#F76D3C"));
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarDataSet set2 = new BarDataSet(yValues2, null);
        set2.setColor(Color.parseColor("#35A2AC"));
        set2.setDrawValues(false);
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);

        BarData data = new BarData(set1, set2);

        float groupSpace = 0.28f;
        float barSpace = 0f; // x2 dataset
        float barWidth = 0.36f; // x2 dataset
        // (0.36 + 0) * 2 + 0.28 = 1.00 -> interval per "group"

        data.setBarWidth(barWidth);
        // Grouping from x = 0 with an interval of 1.0 puts route i's pair inside [i, i + 1), which
        // the truncating label formatter and the tap handler rely on.
        data.groupBars(0, groupSpace, barSpace);
        horiChatView.notifyDataSetChanged();
        horiChatView.setData(data);

        // Both axes animate over 1.5 seconds.
        horiChatView.animateX(1500);
        horiChatView.animateY(1500);

    }

    /**
     * This shows a full-screen dialog for the route at selectedIndex, with its name, amount and visit
     * count.
     */
    private void showPopup() {
        final Dialog alert = new Dialog(Chart_TopRoute_Activity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.popup_chart_view);
        final TextView txt_title = (TextView) alert.findViewById(R.id.txt_title);
        // The tapped bar's index picks the route name here and the matching entries from both data
        // lists below.
        txt_title.setText(months.get(selectedIndex));

        final TextView txt_amount = (TextView) alert.findViewById(R.id.txt_amount);
        // The amount is the float's own text after the currency string, so 1500 shows as 1500.0;
        // visits likewise show as, for example, 12.0.
        txt_amount.setText(String.valueOf(getString(R.string.Rs) + String.valueOf(dataSet1.get(selectedIndex))));

        final TextView txt_visit = (TextView) alert.findViewById(R.id.txt_visit);
        txt_visit.setText(String.valueOf(dataSet2.get(selectedIndex)));

        final ImageButton ib_previous = (ImageButton) alert.findViewById(R.id.ib_previous);
        ib_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // At the first route the index is left as it is and a toast is shown;
                    // otherwise it drops by one and all three texts are refreshed from the lists.
                    if (selectedIndex == 0) {
                        Toast.makeText(Chart_TopRoute_Activity.this, "Lowest Chart Value", Toast.LENGTH_SHORT).show();
                    } else if (months.size() > selectedIndex) {
                        selectedIndex = selectedIndex - 1;
                        txt_title.setText(months.get(selectedIndex));
                        txt_amount.setText(String.valueOf(getString(R.string.Rs) + String.valueOf(dataSet1.get(selectedIndex))));
                        txt_visit.setText(String.valueOf(dataSet2.get(selectedIndex)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        final ImageButton ib_next = (ImageButton) alert.findViewById(R.id.ib_next);
        ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With 5 routes, index 4 is the last: a tap there only shows the toast, while
                    // from index 3 it moves to 4 and refreshes the texts.
                    if (months.size() - 1 == selectedIndex) {
                        Toast.makeText(Chart_TopRoute_Activity.this, "Highest Chart Value", Toast.LENGTH_SHORT).show();
                    } else if (months.size() - 1 > selectedIndex) {
                        selectedIndex = selectedIndex + 1;
                        txt_title.setText(months.get(selectedIndex));
                        txt_amount.setText(String.valueOf(getString(R.string.Rs) + String.valueOf(dataSet1.get(selectedIndex))));
                        txt_visit.setText(String.valueOf(dataSet2.get(selectedIndex)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The dialog fills the screen over a transparent background; the full-size layout is set
        // on the window after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alert.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The popup's arrows share these ids but have their own listeners, so only the header
        // arrows reach this method: next opens Chart_OrdersVisit_Activity and previous opens
        // Chart_TopCustomers_Activity.
        if (v.getId() == R.id.ib_next) {
            Intent intent = new Intent(getApplicationContext(), Chart_OrdersVisit_Activity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.ib_previous) {
            Intent intent = new Intent(getApplicationContext(), Chart_TopCustomers_Activity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.ll_org) {
            // The extra is passed to the picker, and this activity finishes so it is not left
            // beneath it.
            Intent i = new Intent(this, PickOrganisationForChartActivity.class);
            i.putExtra("route", "route");
            startActivity(i);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back opens AnalyticsActivity without calling super, so this activity is not finished and
        // stays on the back stack beneath it.
        Intent intent = new Intent(getApplicationContext(), AnalyticsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above Android 10 (API 29); older versions get the
        // plain context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else
            super.attachBaseContext(newBase);
    }
}
