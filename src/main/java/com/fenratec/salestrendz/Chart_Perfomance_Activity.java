/*
 * Plots one filled line chart of the fixed values in puffs against weekday labels from days,
 * titled with the sales-rep label from shared preferences. onCreate loads the preferences into
 * mPRefs before init, because init reads the title label from them. init then binds the views,
 * styles both axes and calls setData, which turns each days index into an Entry holding the
 * matching puffs value. Next opens the top-selling-products screen, previous opens the heat map
 * screen, and back always opens AnalyticsActivity.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class Chart_Perfomance_Activity extends AppCompatActivity implements View.OnClickListener {
    private LineChart lineChart;
    private ImageView btb_back;
    private ImageButton ib_next, ib_previous;
    private TextView txt_title;
    /**
     * Set in onCreate before init; init reads lbl_Salesman from it, so calling init first would
     * dereference null.
     */
    private SharedPreferences mPRefs;
    /**
     * days and puffs are paired by index and must stay the same length, since setData loops over
     * days and reads puffs[i]; both hold 11 entries now. Weekday names repeat, so index 7 is
     * labelled MON like index 0.
     */
    private String[] days = new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN", "MON", "TUE", "WED", "THU"};
    private float[] puffs = {50, 45, 52, 48, 53, 49, 53, 42, 60, 55, 50};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_perfomance__fragment);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // init must follow setContentView and mPRefs, and must come before the listener calls
        // because it assigns ib_next and ib_previous.
        init();
        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
    }

    void init() {
        lineChart = findViewById(R.id.lineChartView);
        ib_next = findViewById(R.id.ib_next);
        ib_previous = findViewById(R.id.ib_previous);
        txt_title = findViewById(R.id.txt_title);
        // Uses lbl_Salesman when stored, otherwise Sales Rep., giving for example Sales Rep.
        // Performance.
        txt_title.setText(mPRefs.getString("lbl_Salesman", "Sales Rep.") + " Performance");
        btb_back = findViewById(R.id.btn_back);
        btb_back.setOnClickListener(this);
        lineChart.getLegend().setEnabled(false);
        lineChart.getDescription().setText("");
        // The right axis stays enabled but draws neither labels nor its axis line; the left axis
        // carries the visible value labels.
        lineChart.getAxisRight().setEnabled(true);
        lineChart.getAxisRight().setAxisLineColor(Color.parseColor("#58DAA8"));
        lineChart.getAxisRight().setZeroLineWidth(3f);
        lineChart.getAxisRight().setDrawLabels(false);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisLeft().setDrawZeroLine(false);
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(Color.GRAY);
        yAxis.setTextSize((int) getResources().getDimension(R.dimen.txt_14sp));
        // Asks for one label per puffs value without forcing the count. The axis entry arrays are
        // then pointed at puffs itself rather than a copy, so changing puffs changes them too.
        yAxis.setLabelCount(puffs.length, false);
        yAxis.mEntries = puffs;
        yAxis.setGranularity(1f);
        yAxis.setGranularityEnabled(true);
        yAxis.mCenteredEntries = puffs;
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setTextSize(Utils.getDeviceSize(getApplicationContext()));
        xAxis.setDrawAxisLine(false);
        // Granularity 1 keeps x labels on whole indices, and IndexAxisValueFormatter maps each
        // index into days, so x = 3 shows THU.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(puffs.length, false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(days));
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragDecelerationEnabled(false);
        lineChart.setDrawMarkers(false);
        setData();
        LimitLine ll1 = new LimitLine(53f, null);
        ll1.setLineColor(Color.WHITE);
        ll1.setLineWidth(1f);
        // Starts after setData, so the animation plays over the entries just set, for 1500 ms on
        // each axis.
        lineChart.animateXY(1500, 1500);
    }

    void setData() {
        // Entry x is the array index, so the first point is (0, 50) and the last is (10, 50).
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < days.length; i++) {
            entries.add(new Entry(i, puffs[i]));
        }
        // The label is null; with the legend disabled it is not displayed. The set is tied to the
        // left axis, whose labels are the visible ones.
        LineDataSet lineDataSet = new LineDataSet(entries, null);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setColor(Color.parseColor("#58DAA8"));
        lineDataSet.setFillAlpha(0);
        lineDataSet.setHighLightColor(Color.parseColor("#58DAA8"));
        lineDataSet.setHighlightLineWidth(1.65f);
        lineDataSet.setDrawHighlightIndicators(true);
        lineDataSet.setLineWidth(1.3f);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setFillColor(Color.parseColor("#58DAA8"));
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        // The area under the line gets the gradient drawable fade_graph when Utils.getSDKInt()
        // reports 18 or more, and otherwise keeps the solid fill colour.
        if (Utils.getSDKInt() >= 18) {
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.fade_graph));
        } else {
            lineDataSet.setFillColor(Color.parseColor("#58DAA8"));
        }
        // LineData is given a list holding the single set, so exactly one line is drawn.
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);
        LineData data = new LineData(dataSets);
        lineChart.setData(data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_next) {
            // Forward step of the chart sequence; previous goes back to the heat map screen.
            Intent splityernext = new Intent(getApplicationContext(), Chart_Top_selling_products_Activity.class);
            startActivity(splityernext);
        }
        if (view.getId() == R.id.ib_previous) {
            Intent ordersIntent = new Intent(getApplicationContext(), Chart_Order_Heate_Mao_Activity.class);
            startActivity(ordersIntent);
        }
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent ordersIntent = new Intent(getApplicationContext(), AnalyticsActivity.class);
        startActivity(ordersIntent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API 29 (Android 10); on 29 and below the base
        // context is passed on unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
