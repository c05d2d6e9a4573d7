/*
 * Shows a company's top-selling products as a horizontal bar chart, with the top product's name
 * and the average sale amount in the header. Each time the activity resumes, getHoriChatViewData
 * posts a request on a background thread. On success it hops to the UI thread to fill the parallel
 * lists months (product names) and dataSet1 (amounts), style the axes and call setData. Tapping a
 * bar stores its index and value in selectedIndex and tempValue, then showPopup pages through the
 * same two lists. Both lists are replaced on every load, so the popup and the axis formatter
 * always read the latest reply.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Top_selling_products_Activity extends AppCompatActivity implements View.OnClickListener {
    private HorizontalBarChart horiChatView;
    private ImageButton ib_next, ib_previous;
    private TextView txt_title, txt_top_product, txt2;
    /**
     * Product names in reply order; index i is bar i and pairs with dataSet1 at i.
     */
    ArrayList<String> months;
    /**
     * Sale amounts, kept the same length as months so setData and the popup can index both with
     * one counter.
     */
    ArrayList<Float> dataSet1;
    int count;
    private ImageView btb_back;
    Map<String, Integer> map = new HashMap<String, Integer>();
    private int tempValue;
    /**
     * Index of the bar shown in the popup; the popup arrows move it, so it can end up differing
     * from the tapped bar.
     */
    private int selectedIndex;
    String comp_id;
    String user_id;
    private SharedPreferences mPRefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chart__top_selling_products_);
        init();

    }

    /**
     * Data is fetched here rather than in onCreate, so returning to the screen refetches and
     * redraws the chart.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getHoriChatViewData();
        Utils.init(getApplicationContext());

        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
    }

    void getHoriChatViewData() {
        com.fenratec.salestrendz.Utills.Utils.showProgressDialog(Chart_Top_selling_products_Activity.this, "");

        // The user and company ids come from preferences read in init, which onCreate runs before
        // onResume.
        final Map<String, String> params = new HashMap<>();
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks, which is why it runs on its own thread; the stored TOKEN (or
                // an empty string) goes with the request.
                String response = WebAccess.executePostRequest("analytic/product/top", params, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    com.fenratec.salestrendz.Utills.Utils.dismissProgressDialog();
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        // A reply missing success, response, result or message throws here, and
                        // the catch below only prints the trace.
                        boolean success = jsonObject.getBoolean("success");
                        JSONObject responseJson = jsonObject.getJSONObject("response");
                        final JSONArray jsonArray = responseJson.getJSONArray("result");
                        final String msg = responseJson.getString("message");
                        if (success) {
                            // Views and the chart may only be touched on the UI thread, so all
                            // list and chart work is posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    dataSet1 = new ArrayList<>();
                                    months = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonObjexts = jsonArray.getJSONObject(i);
                                            // getInt drops any fraction, so an amount of 1500.75
                                            // becomes 1500.0. An element missing this key is
                                            // skipped before its name is added, which keeps the
                                            // two lists aligned.
                                            float saleAmount = (float) jsonObjexts.getInt("total_sale_amount");
                                            months.add(jsonObjexts.getString("prod_name"));
                                            dataSet1.add(saleAmount);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    count = months.size();

                                    findDuplicateString(months);
                                    // getIndexOfMax reads element 0, so an empty result would
                                    // throw; with no data the top-product text is left unchanged.
                                    if (!dataSet1.isEmpty()) {
                                        int max_index = getIndexOfMax(dataSet1);
                                        txt_top_product.setText(months.get(max_index));
                                    }

                                    XAxis xAxis = horiChatView.getXAxis();
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                    xAxis.setTextColor(Color.WHITE);
                                    xAxis.setTextSize(com.fenratec.salestrendz.Utills.Utils.getDeviceSize(getApplicationContext()));
                                    xAxis.setLabelRotationAngle(-10);
                                    xAxis.setDrawLabels(true);
                                    xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
                                    xAxis.setDrawGridLines(false);
                                    xAxis.setDrawAxisLine(false);
                                    // Granularity 1 keeps labels on whole indices, so each label
                                    // maps to exactly one product name.
                                    xAxis.setGranularity(1f);
                                    // Asks for one label per product, e.g. 6 products give 6
                                    // labels.
                                    xAxis.setLabelCount(months.size(), false);
                                    xAxis.setGranularityEnabled(true);
                                    // Long product names are cut to 18 characters; a value off
                                    // the list gets no label
                                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                                        @Override
                                        public String getFormattedValue(float value, AxisBase axis) {
                                            if ((int) value < 0 || (int) value >= months.size()) return "";
                                            if (months.get((int) value).length() > 18) {
                                                return months.get((int) value).substring(0, 18) + "\u2026";
                                            } else
                                                return months.get((int) value);
                                        }
                                    });

                                    // Although the variable is named left, it configures the right
                                    // axis, whose labels use the formatter from init; the left
                                    // axis is disabled there.
                                    YAxis left = horiChatView.getAxisRight();
                                    left.setDrawTopYLabelEntry(true);
                                    left.setEnabled(true);
                                    left.setDrawGridLines(false);
                                    left.setDrawAxisLine(true);
                                    left.setTextColor(Color.WHITE);
                                    // About four value labels; false lets the chart pick rounded
                                    // steps instead of forcing exactly four.
                                    left.setLabelCount(4, false);
                                    horiChatView.getDescription().setText("");
                                    horiChatView.getLegend().setEnabled(false);
                                    horiChatView.setDrawGridBackground(false);
                                    horiChatView.setPinchZoom(false);
                                    horiChatView.setScaleXEnabled(false);
                                    horiChatView.setScaleYEnabled(false);
                                    horiChatView.setDoubleTapToZoomEnabled(false);
                                    horiChatView.setDragDecelerationEnabled(false);
                                    horiChatView.setDrawMarkers(false);
                                    // setData runs last so the axis settings are in place when the
                                    // data is drawn.
                                    setData();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    com.fenratec.salestrendz.Utills.Utils.dismissProgressDialog();
                                    Toast.makeText(Chart_Top_selling_products_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    // With no response at all only the progress dialog is closed, and the chart
                    // keeps its previous data or the no-data text.
                    com.fenratec.salestrendz.Utills.Utils.dismissProgressDialog();
                }
            }
        });
        thread.start();
    }

    /**
     * Binds views, reads the ids from preferences and sets up axis and tap handling once; onResume
     * relies on these fields being set.
     */
    void init() {
        horiChatView = (HorizontalBarChart) findViewById(R.id.horiChatView);
        ib_next = (ImageButton) findViewById(R.id.ib_next);
        ib_previous = (ImageButton) findViewById(R.id.ib_previous);
        btb_back = (ImageView) findViewById(R.id.btn_back);
        btb_back.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt_title.setText("Top Products");
        txt_top_product = (TextView) findViewById(R.id.txt_title1);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        horiChatView.setNoDataText("Please provide data to see chart");

        horiChatView.getAxisLeft().setEnabled(false);
        horiChatView.getAxisLeft().setDrawZeroLine(true);
        horiChatView.getAxisLeft().setGranularity(1f);
        // Value labels go through the shared format helper after truncation to long, e.g. 2499.9
        // becomes format(2499).
        horiChatView.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return com.fenratec.salestrendz.Utills.Utils.format((long) value);
            }
        });
        horiChatView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The bar's x is the list index given in setData, so it indexes months and
                // dataSet1 directly. Its y is truncated to int for the popup's first price.
                Chart_Top_selling_products_Activity.this.selectedIndex = (int) e.getX();
                Chart_Top_selling_products_Activity.this.tempValue = (int) e.getY();
                showPopup();
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }


    /**
     * Builds one bar per product at x = index, and shows the average amount in txt2. For amounts
     * 100, 200 and 600 the sum is 900, the average 300, and txt2 shows format(300). With an empty
     * list, 0/0 gives NaN, which (long) turns into 0.
     */
    void setData() {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        float avg = 0;
        for (int i = 0; i < months.size(); i++) {
            yVals1.add(new BarEntry(i, dataSet1.get(i)));
            avg += dataSet1.get(i);
        }
        avg = avg / dataSet1.size();
        txt2.setText(com.fenratec.salestrendz.Utills.Utils.format((long) avg));
        BarDataSet set1 = new BarDataSet(yVals1, null);
        set1.setColor(Color.parseColor("#F76D3C"));
        set1.setDrawValues(false);
        // Value text is turned off on both the set and the data, so bars carry no numbers and
        // amounts appear only on the axis and in the popup.
        BarData data = new BarData(set1);
        data.setDrawValues(false);
        horiChatView.notifyDataSetChanged();
        horiChatView.setData(data);
        // X and Y are both animated over 1500 ms.
        horiChatView.animateX(1500);
        horiChatView.animateY(1500);
    }

    /**
     * Opens a full-screen popup for the selected bar. Its arrows step selectedIndex through the list
     * and stop at either end with a toast.
     */
    private void showPopup() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_chart_view1);
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);

        // Reads months directly, so selectedIndex must be a valid index, which a bar tap
        // guarantees.
        txt_title.setText(months.get(selectedIndex));

        final TextView txt_price = (TextView) dialog.findViewById(R.id.txt_price);
        // The first price uses the int from the tap, e.g. "1500". After an arrow it shows the
        // Float from dataSet1, e.g. "1500.0".
        txt_price.setText(String.valueOf(getString(R.string.Rs) + tempValue));


        ImageButton ib_previous = (ImageButton) dialog.findViewById(R.id.ib_previous);
        ib_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // At index 0 there is nothing before it, so only the toast shows and the index
                    // stays put.
                    if (selectedIndex == 0) {
                        Toast.makeText(Chart_Top_selling_products_Activity.this, "Lowest Chart Value", Toast.LENGTH_SHORT).show();
                    } else if (months.size() > selectedIndex) {
                        --selectedIndex;

                        txt_title.setText(months.get(selectedIndex));
                        txt_price.setText(String.valueOf(getString(R.string.Rs) + String.valueOf(dataSet1.get(selectedIndex))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ImageButton ib_next = (ImageButton) dialog.findViewById(R.id.ib_next);
        ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With 5 products the last index is 4; at 4 the toast shows, and below 4 the
                    // index moves up one.
                    if ((months.size() - 1) == selectedIndex) {
                        Toast.makeText(Chart_Top_selling_products_Activity.this, "Highest Chart Value", Toast.LENGTH_SHORT).show();
                    } else if ((months.size() - 1) > selectedIndex) {
                        ++selectedIndex;

                        txt_title.setText(months.get(selectedIndex));
                        txt_price.setText(String.valueOf(getString(R.string.Rs) + String.valueOf(dataSet1.get(selectedIndex))));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The window attributes are copied first, then widened to fill the screen in both
        // directions, so the dialog keeps its other settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // A color of 0 is fully transparent, so only the popup layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        // The previous-arrow button on the main screen opens the performance chart activity.
        if (view.getId() == R.id.ib_previous) {
            startActivity(new Intent(getApplicationContext(), Chart_Perfomance_Activity.class));

        }
        if (view.getId() == R.id.btn_back)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), AnalyticsActivity.class));
    }


    /**
     * Prints each distinct name with how often it occurs in the list. For ["A","B","A"] it prints
     * A: 2 and B: 1, in HashSet order. It returns the map field, which it does not change.
     */
    public Map findDuplicateString(ArrayList<String> list) {

        Set<String> uniques = new HashSet<String>(list);
        for (String key : uniques)
            System.out.println(key + ": " + Collections.frequency(list, key));
        return map;
    }


    // Returns the index of the largest value (the first of equal largest ones)
    public int getIndexOfMax(ArrayList<Float> arraylist) {
        Float max = arraylist.get(0);
        int bestIndex = 0;

        for (int i = 0; i < arraylist.size(); i++) {
            if (arraylist.get(i) > max) {
                max = arraylist.get(i);
                bestIndex = i;
            }
        }
        return bestIndex;
    }
}
