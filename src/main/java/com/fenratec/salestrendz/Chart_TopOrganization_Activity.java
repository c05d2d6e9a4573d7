/*
 * Shows a horizontal bar chart of the top organisations for the signed-in user's company, along
 * with their average amount and a popup for each bar. On every resume, getHoriChatViewData posts
 * the user and company ids from default shared preferences to the analytic endpoint on a
 * background thread. On the UI thread it then fills the parallel lists months (names) and dataSet1
 * (amounts), styles the axes and calls setData to build the bars. Tapping a bar stores its index
 * in selectedIndex and opens showPopup, whose arrows step that shared index through the same two
 * lists.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.github.mikephil.charting.utils.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and the header arrows; the popup's arrows get
 * their own anonymous listeners in showPopup.
 */
public class Chart_TopOrganization_Activity extends AppCompatActivity implements View.OnClickListener {

    private HorizontalBarChart horiChatView;
    private ImageButton ib_next;
    private TextView txt_title;
    private SharedPreferences mPRefs;
    private ImageButton ib_previous;
    private ImageView btb_back;
    private TextView txt2;

    private Entry myEntry = new Entry();

    /**
     * Index of the organisation shown in the popup. It is valid only while it is below
     * months.size(), and the popup's arrows keep it within 0 to months.size() - 1.
     */
    private int selectedIndex;
    private int tempValue;
    /**
     * Holds organisation names in response order: entry i here, dataSet1 entry i and the bar at x
     * = i all describe the same organisation. Each successful load replaces both lists.
     */
    ArrayList<String> months;
    ArrayList<Float> dataSet1;
    /**
     * Read once in init, so the ids sent on every later resume are the ones stored when the
     * activity was created.
     */
    String user_id;
    String comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart__top_organization_);
        // init has to run here because onResume, which always follows onCreate, uses the views and
        // ids that init sets up.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is fetched again on every resume, for example when coming back from the
        // top-customers screen, so the chart always reflects a fresh request.
        getHoriChatViewData();
        Utils.init(getApplicationContext());
    }

    void init() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        horiChatView = findViewById(R.id.horiChatView);
        ib_next = findViewById(R.id.ib_next);
        ib_previous = findViewById(R.id.ib_previous);
        txt_title = findViewById(R.id.txt_title);
        txt2 = findViewById(R.id.txt2);
        // The label comes from the lbl_Organisation preference, defaulting to "Organisation",
        // giving for example "Top Organisation".
        txt_title.setText("Top "+mPRefs.getString("lbl_Organisation","Organisation"));
        horiChatView.setNoDataText("Please provide data to see chart");
        // The left axis is hidden, so amounts are labelled only on the right axis, which is
        // formatted just below.
        horiChatView.getAxisLeft().setEnabled(false);
        horiChatView.getAxisLeft().setDrawZeroLine(true);
        horiChatView.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, so an axis value of 1234.9 is formatted as 1234.
                long valueFormat = (long) value;
                return ((com.fenratec.salestrendz.Utills.Utils.format(valueFormat)));
            }
        });

        btb_back=findViewById(R.id.btn_back);
        btb_back.setOnClickListener(this);

        // Missing ids become empty strings and are still sent in the request.
        user_id=mPRefs.getString("USER_ID","");
        comp_id=mPRefs.getString("COMPANY_ID","");

        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
        TextView textView20=findViewById(R.id.textView20);
        textView20.setText(mPRefs.getString("lbl_Organisation",
                "Organisation"));

        horiChatView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                myEntry = e;
                // The bar's x value is its index into both months and dataSet1. The popup and its
                // previous/next buttons read from both lists through selectedIndex.
                selectedIndex = (int) e.getX();
                tempValue = (int) e.getY();
                showPopup();
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    void getHoriChatViewData() {
        // The progress dialog is shown on the UI thread before the request starts. The null,
        // failure and success branches each dismiss it.
        com.fenratec.salestrendz.Utills.Utils.showProgressDialog(Chart_TopOrganization_Activity.this,"");
        final Map<String, String> params = new HashMap<>();
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks until the server answers, which is why it runs on a separate
                // thread. The bearer value comes from the TOKEN preference, or an empty string if
                // none is stored.
                String response = WebAccess.executePostRequest("analytic/organisation/top", params,(mPRefs.getString("TOKEN", "")));
                if (response != null) {
                    // Dismissing before parsing means the dialog is closed even if a JSONException
                    // is thrown below.
                    com.fenratec.salestrendz.Utills.Utils.dismissProgressDialog();
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        final boolean success = jsonObject.getBoolean("success");
                        // message is read before success is checked, and result only on success. If
                        // a needed field is absent, the JSONException is caught and printed, and no toast is shown.
                        JSONObject success_object = jsonObject.getJSONObject("response");
                        final JSONArray jsonArray = success ? success_object.getJSONArray("result") : null;
                        final String msg=success_object.getString("message");
                        if (success) {
                                // Chart and list updates are posted to the UI thread because views
                                // may only be touched there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // New lists replace the old ones, so a reload on resume
                                        // does not append to the previous data.
                                        dataSet1 = new ArrayList<>();
                                        months = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            try {
                                                // Both values are parsed before either list is
                                                // changed, so a malformed element is skipped without
                                                // leaving the two lists out of step.
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                String orgName = jsonObject1.getString("org_name");
                                                // getInt drops any fractional part, so an amount of
                                                // 99.75 becomes 99.0 here.
                                                Float orgAmount = Float.valueOf(jsonObject1.getInt("org_amount"));
                                                months.add(orgName);
                                                dataSet1.add(orgAmount);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        XAxis xAxis = horiChatView.getXAxis();
                                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                        xAxis.setTextColor(Color.WHITE);
                                        xAxis.setTextSize(com.fenratec.salestrendz.Utills.Utils.getDeviceSize(getApplicationContext()));
                                        xAxis.setLabelRotationAngle(-10);
                                        xAxis.setDrawLabels(true);
                                        // This formatter is replaced by the one set a few lines
                                        // below, which is what finally labels the axis.
                                        xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
                                        xAxis.setDrawGridLines(false);
                                        xAxis.setDrawAxisLine(false);
                                        // A granularity of 1, together with a label count equal to
                                        // the number of organisations, gives one label per bar and
                                        // no labels at fractional positions.
                                        xAxis.setGranularity(1f);
                                        xAxis.setLabelCount(months.size(), false);
                                        xAxis.setGranularityEnabled(true);
                                        xAxis.setValueFormatter(new IAxisValueFormatter() {


                                            // Long organisation names are cut to 15 characters plus an ellipsis
                                            @Override
                                            public String getFormattedValue(float value, AxisBase axis) {
                                                // The axis value is cast to an int and used as an
                                                // index into months; a value off the list gets no label.
                                                if ((int) value < 0 || (int) value >= months.size()) return "";
                                                // Example: a 20-character name
                                                // "abcdefghijklmnopqrst" is shown as
                                                // "abcdefghijklmno…", while a name of 15 or fewer
                                                // characters is shown unchanged.
                                                if (months.get((int) value).length() > 15) {
                                                    return months.get((int) value).substring(0, 15) + "\u2026";
                                                } else {
                                                    return months.get((int) value);
                                                }
                                            }
                                        });

                                        YAxis yAxis = horiChatView.getAxisRight();
                                        yAxis.setDrawTopYLabelEntry(true);
                                        yAxis.setEnabled(true);
                                        yAxis.setDrawGridLines(false);
                                        yAxis.setDrawAxisLine(true);
                                        yAxis.setTextColor(Color.WHITE);
                                        // Asks for about four amount labels; false lets the
                                        // library choose round values instead of forcing exactly
                                        // four.
                                        yAxis.setLabelCount(4, false);

                                        horiChatView.getDescription().setText("");
                                        horiChatView.getLegend().setEnabled(false);
                                        horiChatView.setDrawGridBackground(false);
                                        horiChatView.setPinchZoom(false);
                                        horiChatView.setScaleXEnabled(false);
                                        horiChatView.setScaleYEnabled(false);
                                        horiChatView.setDoubleTapToZoomEnabled(false);
                                        horiChatView.setDragDecelerationEnabled(false);
                                        // Zooming, scaling, dragging momentum and markers are all
                                        // turned off, so the chart stays fixed and a tap only
                                        // selects a bar.
                                        horiChatView.setDrawMarkers(false);

                                        // Runs last because it reads the months and dataSet1 lists
                                        // filled by the loop above.
                                        setData();
                                    }
                                });
                            }
                        else {
                            // On failure the chart is left as it was, and only the server's
                            // message is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    com.fenratec.salestrendz.Utills.Utils.dismissProgressDialog();
                                    Toast.makeText(Chart_TopOrganization_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response only closes the dialog: no message is shown, and the chart
                    // keeps its earlier data or its no-data text.
                    com.fenratec.salestrendz.Utills.Utils.dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Builds one bar per organisation, with x as the list index and y as the amount, and writes
     * the average amount into txt2. It relies on months and dataSet1 having the same length.
     */
    void setData() {

        ArrayList<BarEntry> valueSet = new ArrayList<>();
        float sum= 0;
        for (int i = 0; i < months.size(); i++) {
            BarEntry v1e1 = new BarEntry(i, dataSet1.get(i));
            valueSet.add(v1e1);
            sum += dataSet1.get(i);
        }
        // Example: amounts 100, 200 and 300 sum to 600, giving 600 / 3 = 200 for txt2. With no
        // entries, 0f / 0 gives NaN, which the long cast turns into 0.
        sum = sum / dataSet1.size();
        txt2.setText(com.fenratec.salestrendz.Utills.Utils.format((long)sum));
        BarDataSet barDataset1;
        // No label is given, and the legend is disabled in getHoriChatViewData anyway.
        barDataset1 = new BarDataSet(valueSet, null);
        barDataset1.setColor(Color.parseColor("#F76D3C"));
        barDataset1.setDrawValues(false);
        BarData beautifulBarData1 = new BarData(barDataset1);
        // Bars sit one x unit apart, so a width of 0.35 fills about a third of each slot.
        beautifulBarData1.setBarWidth(0.35f);
        horiChatView.notifyDataSetChanged();
        horiChatView.setData(beautifulBarData1);
        horiChatView.setBackgroundColor(Color.parseColor("#4A4944"));
        horiChatView.animateX(1500);
        horiChatView.animateY(1500);
    }
    /**
     * Opens a full-screen dialog for the bar at selectedIndex, showing its name and amount. Its
     * previous and next arrows move through the same lists by changing selectedIndex.
     */
    private void showPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_chart_view1);

        Log.e("index name====",String.valueOf(selectedIndex));
        // These locals hide the activity fields of the same name. They refer to the dialog's own
        // views, which the arrow listeners then update.
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(months.get(selectedIndex));

        final TextView txt_price = (TextView) dialog.findViewById(R.id.txt_price);
        // The Float is turned into text by String.valueOf, so an amount of 2500 is shown after the
        // currency string as "2500.0".
        String string=String.valueOf(dataSet1.get(selectedIndex));

        txt_price.setText(String.valueOf(getString(R.string.Rs)+string));
        ImageButton ib_previous = (ImageButton) dialog.findViewById(R.id.ib_previous);
        ib_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Index 0 is the first organisation in response order, so there is nothing
                    // before it and only a toast is shown.
                    if (selectedIndex == 0) {
                        Toast.makeText(Chart_TopOrganization_Activity.this, "Lowest Chart Value", Toast.LENGTH_SHORT).show();
                    } else {
                        if (months.size() > selectedIndex) {
                            // Moving through the popup changes the shared selectedIndex. The next bar
                            // selection resets it from that entry's x value.
                            int change = --selectedIndex;
                            txt_title.setText(months.get(change));
                            txt_price.setText(String.valueOf(getString(R.string.Rs)+dataSet1.get(change)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ImageButton ib_next = (ImageButton) dialog.findViewById(R.id.ib_next);
        ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With 5 organisations, index 4 shows the toast, while index 2 moves to 3 and
                    // shows that organisation's name and amount.
                    if ((months.size() - 1) == selectedIndex) {
                        Toast.makeText(Chart_TopOrganization_Activity.this, "Highest Chart Value", Toast.LENGTH_SHORT).show();
                    } else {
                        if ((months.size() - 1) > selectedIndex) {
                            int change = ++selectedIndex;
                            txt_title.setText(months.get(change));
                            txt_price.setText(String.valueOf(getString(R.string.Rs)+dataSet1.get(change)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The window attributes are copied and only their size is changed, so the dialog fills the
        // screen. The transparent background then lets the layout draw its own frame.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        // Two separate ifs are used instead of else-if; a view can match at most one of these ids.
        if (view.getId() == R.id.ib_next) {
            Intent i = new Intent(getApplicationContext(), Chart_TopCustomers_Activity.class);
            startActivity(i);
        }
        if (view.getId()==R.id.btn_back){
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
        // Back always opens the analytics screen; super is not called, so the default back
        // handling does not run.
        Intent i=new Intent(getApplicationContext(),AnalyticsActivity.class);
        startActivity(i);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only when SDK_INT is greater than Q. On Q and earlier
        // the plain context is attached.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }


    }
    /**
     * Joins each element's org_name with newlines, so [{"org_name":"A"},{"org_name":"B"}] gives
     * "A\nB". An element without org_name throws a JSONException to the caller.
     */
    public String getOrderMoreItems(JSONArray jsonArr) throws JSONException {
        List<String> stringarray = new ArrayList<String>();

        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject json_data = jsonArr.getJSONObject(i);
            stringarray.add(json_data.getString("org_name"));
        }
        return TextUtils.join("\n", stringarray);
    }

}
