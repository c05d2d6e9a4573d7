/*
 * Fetches top-customer analytics from the web service on a background thread and draws, for each
 * customer, an order-amount bar and a visit-count bar as a grouped horizontal bar chart, with both
 * averages shown in two text views. Customer names, amounts and visits are kept in three lists
 * that share an index, so position i in each list describes the same customer. Tapping a bar
 * stores its customer index in selectedIndex and opens a popup that shows that customer and can
 * step to neighbouring customers. The header buttons move to other chart screens or to an
 * organisation picker.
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
import android.view.ViewGroup;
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

public class Chart_TopCustomers_Activity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton ib_previous;
    private ImageButton ib_next;
    private HorizontalBarChart horiChatView;
    /**
     * Customer names in server order, despite the field name; index i lines up with dataSet1
     * (amounts) and dataSet2 (visits), and all three are rebuilt on each successful fetch.
     */
    ArrayList<String> months;
    ArrayList<BarEntry> dataEntries;
    ArrayList<BarEntry> dataEntrie1;
    ArrayList<Float> dataSet1;
    private Entry myEntry = new Entry();
    /**
     * Index of the customer shown in the popup; the chart selection listener sets it and the
     * popup's step buttons change it.
     */
    private int selectedIndex;
    private int tempValue;
    private int tempOrder;
    ArrayList<Float> dataSet2;
    private TextView txt_org_name;
    private TextView txt_subtitle;
    private TextView txt2;
    private TextView txt4;
    private SharedPreferences mPrefs;
    String user_id, comp_id;
    /**
     * Holds the same default preferences as mPrefs, but is assigned only in init, so it is null
     * until init has run.
     */
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(R.layout.fragment_chart__top_customers_);
        // mPrefs must already be assigned here, because init reads the customer label from it for
        // the title.
        init();
    }

    @Override
    protected void onResume() {
        // mPRefs was assigned by init during onCreate, which runs before the first onResume.
        String customer=mPRefs.getString("lbl_Customer","Customer");
        super.onResume();
        txt_org_name.setText(mPRefs.getString("ORGANISATION_NAME", "Organisation"));
        // Data is fetched again on every resume, so coming back to this screen reloads the chart.
        getHoriChatViewData();
        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
        txt_subtitle.setText(customer);
    }

    void init() {
        horiChatView = (HorizontalBarChart) findViewById(R.id.horiChatView);
        ib_previous = (ImageButton) findViewById(R.id.ib_previous);
        ib_next = (ImageButton) findViewById(R.id.ib_next);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_subtitle = (TextView) findViewById(R.id.textView20);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt_org_name = (TextView) findViewById(R.id.txt_org_name);
        // The title uses the customer label from preferences, falling back to "Customer", so a
        // label of "Client" shows as "Top Client".
        txt_title.setText("Top " + mPrefs.getString("lbl_Customer", "Customer"));

        ImageView btn_back = findViewById(R.id.btn_back);
        final LinearLayout ll_org = findViewById(R.id.ll_org);

        btn_back.setOnClickListener(this);
        ll_org.setOnClickListener(this);


        horiChatView.setNoDataText("Please provide data to see chart");

        // The left axis starts hidden and is enabled again once the fetch succeeds.
        horiChatView.getAxisLeft().setEnabled(false);
        horiChatView.getAxisLeft().setDrawZeroLine(false);
        horiChatView.getAxisRight().setGranularity(0f);
        // Values are truncated to long before formatting, so an axis value of 1234.9 is formatted
        // as 1234.
        horiChatView.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return Utils.format((long) value);
            }
        });
        horiChatView.getAxisLeft().setGranularity(0f);
        horiChatView.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return Utils.format((long) value);
            }
        });

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        horiChatView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // the x value of the selected bar is the customer index
                myEntry = e;
                selectedIndex = (int) e.getX();
                tempValue = (int) e.getY();
                tempOrder = (int) e.getY();
                showPopup();

            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    void getHoriChatViewData() {

        Utils.showProgressDialog(this, "");

        // Filled on the UI thread before the worker starts, and only read inside it; it is final
        // so the Runnable can capture it.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        // With no stored organisation the request is sent with org_id "1".
        params.put("org_id", String.valueOf(mPRefs.getInt("ORGANISATION_ID", 1)));

        // The network call runs off the UI thread; all view and list updates are posted back with
        // runOnUiThread.
        Thread background = new Thread(new Runnable() {

            public void run() {
                String response =
                        WebAccess.executePostRequest("analytic/customer/top", params, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    // Closing the dialog here, before parsing, means it also closes when the JSON
                    // below fails to parse.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonRootObject = new JSONObject(response);
                        boolean success = jsonRootObject.getBoolean("success");
                        // The message and the result array are both read before success is
                        // checked, so a reply that lacks either throws and is only logged by the
                        // outer catch, with no toast.
                        final String msg = jsonRootObject.getJSONObject("response").getString("message");
                        final JSONArray jsonArray = jsonRootObject.getJSONObject("response").getJSONArray("result");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Fresh lists replace the old ones, so a refetch on resume
                                    // does not append duplicates.
                                    dataSet1 = new ArrayList<>();
                                    dataSet2 = new ArrayList<>();
                                    months = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = null;
                                        try {
                                            object = jsonArray.getJSONObject(i);
                                            String name = object.getString("cust_name");
                                            // getInt drops any fractional part, so an amount of
                                            // 999.75 is stored as 999.0.
                                            float amount = (float) object.getInt("ord_amount");
                                            float visits = (float) object.getInt("visits");
                                            // The three adds come after all reads, so a row that
                                            // fails to parse is added to none of the lists and the
                                            // indexes stay aligned.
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
                                    xAxis.setLabelRotationAngle(-20f);
                                    xAxis.setDrawLabels(true);
                                    xAxis.setDrawGridLines(false);
                                    xAxis.setDrawAxisLine(false);
                                    // One label per customer is requested; with force set to false
                                    // the chart may still show fewer labels.
                                    xAxis.setLabelCount(months.size(), false);

                                    xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
                                    // This formatter takes the place of the
                                    // IndexAxisValueFormatter set just above, so only the
                                    // truncating formatter is in effect.
                                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                                        @Override
                                        public String getFormattedValue(float value, AxisBase axis) {
                                            String label = "";
                                            // Names longer than 15 characters are cut to their
                                            // first 15 characters plus an ellipsis. A 20-character
                                            // name shows as 15 characters followed by "…". A value
                                            // off the list gets no label.
                                            if ((int) value < 0 || (int) value >= months.size()) return label;
                                            if (months.get((int) value).length() > 15) {
                                                label = months.get((int) value).substring(0, 15) + "\u2026";
                                            } else {
                                                label = months.get((int) value);
                                            }
                                            return label;
                                        }
                                    });

                                    // The right axis carries the visit bars and the left axis
                                    // carries the amount bars (see the axis dependencies in
                                    // setData), so each set is scaled on its own axis.
                                    YAxis yAxis = horiChatView.getAxisRight();
                                    yAxis.setDrawTopYLabelEntry(true);
                                    yAxis.setEnabled(true);
                                    yAxis.setDrawGridLines(false);
                                    yAxis.setDrawAxisLine(true);
                                    yAxis.setTextColor(Color.WHITE);
                                    yAxis.setLabelCount(4, false);

                                    // This re-enables the left axis that init disabled.
                                    YAxis yAxis2 = horiChatView.getAxisLeft();
                                    yAxis2.setDrawTopYLabelEntry(true);
                                    yAxis2.setEnabled(true);
                                    yAxis2.setDrawGridLines(false);
                                    yAxis2.setDrawAxisLine(true);
                                    yAxis2.setTextColor(Color.WHITE);
                                    yAxis2.setLabelCount(4, false);

                                    // Zooming and scaling are turned off so that each group stays
                                    // one x unit wide and the index labels stay under their bars.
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
                                    // setData reads the lists filled above, so it has to run after
                                    // the loop on this same UI-thread pass.
                                    setData();
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(Chart_TopCustomers_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A null response only closes the dialog; the chart keeps its previous data or
                    // its no-data text.
                    Utils.dismissProgressDialog();
                }
            }
        });
        background.start();


    }

    void setData() {
        dataEntries = new ArrayList<>();
        dataEntrie1 = new ArrayList<>();
        float average1 = 0, average2 = 0;
        // Bar x starts at the list index; groupBars later shifts each entry inside its group.
        for (int i = 0; i < months.size(); i++) {
            dataEntries.add(new BarEntry(i, dataSet1.get(i)));
            dataEntrie1.add(new BarEntry(i, dataSet2.get(i)));
            average1 = average1 + dataSet1.get(i);
            average2 = average2 + dataSet2.get(i);
        }

        // Plain mean over all customers; with an empty result 0/0 gives NaN, and (long) NaN is 0,
        // so both averages show 0.
        float line1 = (average1 / dataSet1.size());
        txt2.setText(Utils.format((long) line1));

        float line2 = (average2 / dataSet2.size());
        txt4.setText(Utils.format((long) line2));

        // No label is given; the legend is disabled in the fetch, so none is shown.
        BarDataSet barDataSet1 = new BarDataSet(dataEntries, null);
        barDataSet1.setColor(Color.parseColor("#F76D3C"));
        barDataSet1.setDrawValues(false);
        // Amounts use the left axis and visits the right, so a visit count of 5 is not dwarfed by
        // an amount of 50000.
        barDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet2 = new BarDataSet(dataEntrie1, null);
        barDataSet2.setColor(Color.parseColor("#35A2AC"));
        barDataSet2.setDrawValues(false);
        barDataSet2.setAxisDependency(YAxis.AxisDependency.RIGHT);

        BarData barData = new BarData(barDataSet1, barDataSet2);
        barData.setBarWidth(0.36f);


        // Each group is 2 × (0.36 + 0) + 0.28 = 1.0 wide. Starting from 0, group i has its amount
        // bar centred at i + 0.32 and its visit bar at i + 0.68, so truncating either bar's x in
        // the selection listener or the label formatter gives customer index i.
        barData.groupBars(0f, 0.28f, 0f);

        horiChatView.notifyDataSetChanged();
        // Setting the data redraws the chart; the two animate calls then replay the bars over 1.5
        // seconds.
        horiChatView.setData(barData);

        horiChatView.animateX(1500);
        horiChatView.animateY(1500);

    }

    /**
     * Shows details for the customer at index selectedIndex, which is set by the bar selection
     * listener, and lets the user step through neighbouring customers without closing the dialog.
     */
    private void showPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_chart_view);

        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        // selectedIndex comes from a bar's truncated x, so it lies inside the current lists.
        txt_title.setText(months.get(selectedIndex));


        final TextView txt_amount = (TextView) dialog.findViewById(R.id.txt_amount);
        // The amount is a Float, so 1500 shows as "1500.0" after the Rs string resource.
        txt_amount.setText(getString(R.string.Rs) + String.valueOf(dataSet1.get(selectedIndex)));

        final TextView txt_visit = (TextView) dialog.findViewById(R.id.txt_visit);
        txt_visit.setText(String.valueOf(dataSet2.get(selectedIndex)));

        ImageButton ib_previous = (ImageButton) dialog.findViewById(R.id.ib_previous);
        ImageButton ib_next = (ImageButton) dialog.findViewById(R.id.ib_next);


        ib_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Index 0 is the first customer in server order, so there is nothing before
                    // it.
                    if (selectedIndex == 0) {
                        Toast.makeText(Chart_TopCustomers_Activity.this, "Lowest Chart Value", Toast.LENGTH_SHORT).show();
                    } else {
                        // The size check skips the step if the lists have shrunk below the current
                        // index since the popup opened.
                        if (months.size() > selectedIndex) {
                            int position = selectedIndex - 1;
                            // selectedIndex is updated here so that the next press moves on from the
                            // customer now shown.
                            selectedIndex = position;
                            txt_title.setText(months.get(position));
                            txt_amount.setText(getString(R.string.Rs) + String.valueOf(dataSet1.get(position)));
                            txt_visit.setText(String.valueOf(dataSet2.get(position)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The last list index ends forward stepping; with three customers this is
                    // index 2.
                    if ((months.size() - 1) == selectedIndex) {
                        Toast.makeText(Chart_TopCustomers_Activity.this, "Highest Chart Value", Toast.LENGTH_SHORT).show();
                    } else {

                        // Moving only while the index is below the last one keeps position within
                        // the lists.
                        if ((months.size() - 1) > selectedIndex) {
                            int position = selectedIndex + 1;
                            selectedIndex = position;
                            txt_title.setText(months.get(position));
                            txt_amount.setText(getString(R.string.Rs) + String.valueOf(dataSet1.get(position)));
                            txt_visit.setText(String.valueOf(dataSet2.get(position)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The window attributes are copied and then widened so that the popup fills the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        // A transparent window background lets the popup layout supply its own visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


    }

    @Override
    public void onClick(View v) {

        // The popup's step buttons share the ib_next and ib_previous ids but have their own
        // listeners; only the header buttons and views registered in onResume and init reach this
        // method.
        switch (v.getId()) {
            case R.id.ib_next:
                Intent route = new Intent(getApplicationContext(), Chart_TopRoute_Activity.class);
                startActivity(route);
                break;
            case R.id.ib_previous:
                Intent org = new Intent(getApplicationContext(), Chart_TopOrganization_Activity.class);
                startActivity(org);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_org:
                Intent mIntent = new Intent(this, PickOrganisationForChartActivity.class);
                // The "customer" extra is passed to the picker, and finish() removes this screen
                // from the back stack.
                mIntent.putExtra("route", "customer");
                startActivity(mIntent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens the analytics screen on top and this activity is not
        // finished.
        Intent ana = new Intent(getApplicationContext(), AnalyticsActivity.class);
        startActivity(ana);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump context wrapping is applied only on SDK versions above Q; older versions get
        // the plain base context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
