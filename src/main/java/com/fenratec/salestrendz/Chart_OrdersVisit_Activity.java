/*
 * Draws a two-sided horizontal bar chart from fixed in-memory arrays. For each index of months, a
 * positive value from dataSet1 and a negative value from dataSet2 sit at the same position, so the
 * two bars extend in opposite directions from zero. init binds the views, sets the titles and
 * configures the chart and axes, then calls setData to build and animate the bars. Next opens the
 * heat map screen without a transition animation, previous opens the top-route screen, and back
 * always opens AnalyticsActivity.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class Chart_OrdersVisit_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound in init; both bar sets are plotted against its right axis, since the left axis is
     * disabled.
     */
    HorizontalBarChart twoSidedChartView;


    private ImageView btb_back;
    private ImageButton ib_next, ib_previous;
    private TextView txt_title;

    /**
     * Both arrays must hold at least as many values as months has names, because setData reads
     * them at each months index; all three hold 23 now. dataSet2 holds negatives so its bars grow
     * the other way from zero.
     */
    private float[] dataSet1 = new float[]{123, 154, 132, 119, 134, 122, 126, 156, 143, 157, 163, 212, 123, 154, 132, 119, 134, 122, 126, 156, 143, 157, 163};
    private float[] dataSet2 = new float[]{-115, -154, -132, -119, -134, -122, -126, -156, -143, -157, -163, -212, -123, -154, -132, -119, -134, -122, -126, -156, -143, -157, -150};
    /**
     * Only its length is used: it sets how many bar pairs are built. X-axis labels are switched
     * off, so the names are never drawn.
     */
    private String[] months = {"Mumbai", "Delhi", "Bengaluru", "Hyderabad", "Ahmedabad",
            "Chennai", "Kolkata", "Surat", "Pune", "Jaipur", "Lucknow", "Kanpur", "Nagpur", "Visakhapatnam",
            "Thane", "Bhopal", "Patna", "Vadodara", "Ghaziabad", "Ludhiana", "Coimbatore",
            "Agra", "Madurai"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chart__orders_visit_);
        // init runs after setContentView because it finds views by id, and before the listener
        // calls because it assigns ib_next and ib_previous.
        init();
        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
    }

    void init() {
        twoSidedChartView = findViewById(R.id.twoSidedChartView);
        ib_next = findViewById(R.id.ib_next);
        ib_previous = findViewById(R.id.ib_previous);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Order" + " vs " + "Visits");
        TextView txt_bottom = findViewById(R.id.txt_title1);
        // The footer text comes from the default shared preference lbl_Organisation and falls back
        // to the literal Organisation when that key is absent.
        txt_bottom.setText(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("lbl_Organisation", "Organisation"));
        btb_back = findViewById(R.id.btn_back);
        btb_back.setOnClickListener(this);
        // Description, legend, markers, highlighting, zooming, scaling and drag deceleration are
        // switched off below, so the chart is a fixed, non-interactive view.
        twoSidedChartView.getDescription().setText("");
        twoSidedChartView.setDrawBarShadow(false);
        twoSidedChartView.setDrawValueAboveBar(true);
        twoSidedChartView.setHighlightFullBarEnabled(false);
        twoSidedChartView.setDrawMarkers(false);
        twoSidedChartView.getLegend().setEnabled(false);
        twoSidedChartView.setPinchZoom(false);
        twoSidedChartView.setScaleXEnabled(false);
        twoSidedChartView.setScaleYEnabled(false);
        twoSidedChartView.setDoubleTapToZoomEnabled(false);
        twoSidedChartView.setDragDecelerationEnabled(false);
        twoSidedChartView.setDrawMarkers(false);
        twoSidedChartView.setDoubleTapToZoomEnabled(false);
        twoSidedChartView.getAxisLeft().setEnabled(false);
        twoSidedChartView.getAxisRight().setDrawGridLines(false);
        // The zero line on the right axis marks where the positive and negative bars meet.
        twoSidedChartView.getAxisRight().setDrawZeroLine(true);
        twoSidedChartView.getAxisRight().setLabelCount(7);
        // Appends k to the raw float without dividing it, so an axis value of 150 is shown as
        // 150.0k and -150 as -150.0k.
        twoSidedChartView.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value + "k";
            }
        });
        twoSidedChartView.getAxisRight().setTextColor(Color.WHITE);
        XAxis xAxis = twoSidedChartView.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        // The x-axis text size comes from Utils.getDeviceSize, though the labels themselves are
        // not drawn.
        xAxis.setTextSize(Utils.getDeviceSize(getApplicationContext()));
        setData();
    }

    void setData() {
        // Builds one entry pair per index i at x = i; for example i = 0 gives bars of 123 and -115
        // at x 0.
        ArrayList<BarEntry> list1 = new ArrayList<>();
        ArrayList<BarEntry> list2 = new ArrayList<>();
        for (int i = 0; i < months.length; i++) {
            float val = (float) i;
            list1.add(new BarEntry(val, dataSet1[i]));
            list2.add(new BarEntry(val, dataSet2[i]));
        }
        // The label is null; with the legend disabled, no set label is shown. Both sets use the
        // right axis and have highlighting and value labels off, differing only in colour.
        BarDataSet lineDataSet1 = new BarDataSet(list1, null);
        lineDataSet1.setColor(Color.parseColor("#F76D3C"));
        lineDataSet1.setDrawIcons(false);
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet1.setHighlightEnabled(false);
        lineDataSet1.setDrawValues(false);
        BarDataSet lineDataSet2 = new BarDataSet(list2, null);
        lineDataSet2.setColor(Color.parseColor("#6891DE"));
        lineDataSet2.setDrawIcons(false);
        lineDataSet2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineDataSet2.setHighlightEnabled(false);
        lineDataSet2.setDrawValues(false);
        // Both sets go into one BarData so each index shows two bars at the same x, one on each
        // side of zero.
        BarData data = new BarData(lineDataSet1, lineDataSet2);
        twoSidedChartView.setData(data);
        // Runs the entry animation over 1500 ms on both axes once the data is set.
        twoSidedChartView.animateXY(1500, 1500);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_next) {
            // FLAG_ACTIVITY_NO_ANIMATION skips the transition only for this forward step; the
            // previous step uses the default transition.
            Intent routesIntent = new Intent(getApplicationContext(), Chart_Order_Heate_Mao_Activity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(routesIntent);
        }

        if (view.getId() == R.id.ib_previous) {
            Intent mrIntent = new Intent(getApplicationContext(), Chart_TopRoute_Activity.class);
            startActivity(mrIntent);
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
        // context is used as given.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
