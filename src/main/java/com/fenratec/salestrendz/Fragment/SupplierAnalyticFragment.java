/*
 * Shows a grouped bar chart that compares current and previous period figures, fetched from the
 * analytics service for the filters the user picks. The filter button opens
 * AnalyticsFilterActivity with the current filter map. Its result replaces that map, and the map's
 * "ids" value, parsed as JSON, becomes the POST body sent from a background thread. The reply is
 * parsed on the UI thread. bindAdapter turns its "now" and "previous" objects into eight entry
 * lists held in fields, sets up the axes, and then calls setData, which must run after those lists
 * are filled.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.fenratec.salestrendz.AnalyticsFilterActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierAnalyticFragment extends Fragment implements View.OnClickListener {
    BarChart barChart;
    /**
     * Filter state passed to and returned from the filter activity. It starts with empty "ids" and
     * "count" values and is replaced as a whole by each OK result, so the next filter screen opens
     * with the last choice.
     */
    private HashMap<String,String> map_json=new HashMap<>();
    /**
     * Display labels read from shared preferences in init; the supplier label is also handed to
     * the filter screen.
     */
    private String LABEL_Customer;
    private String LABEL_Supplier;
    private SharedPreferences mPRefs;
    /**
     * Current-period bar entries for order, supplied, visit and collection, in that order. They
     * are rebuilt on each bindAdapter call and read by setData.
     */
    ArrayList<BarEntry> dataEntries;
    ArrayList<BarEntry> dataEntries1;
    ArrayList<BarEntry> dataEntries2;
    ArrayList<BarEntry> dataEntries3;
    /**
     * Previous-period counterparts of the four lists above, in the same metric order.
     */
    ArrayList<BarEntry> dataPrevEntries;
    ArrayList<BarEntry> dataPrevEntries1;
    ArrayList<BarEntry> dataPrevEntries2;
    ArrayList<BarEntry> dataPrevEntries3;
    /**
     * Axis labels taken from now_months; IndexAxisValueFormatter draws label k at x = k.
     */
    ArrayList<String> months;
    /**
     * Raw current-period counts per metric, filled alongside the entry lists in bindAdapter.
     */
    ArrayList<Float>data_coll;
    ArrayList<Float>data_order;
    ArrayList<Float>data_visit;
    ArrayList<Float>data_supp;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_supplier_analytic, viewGroup, false);
        init(v);
        return v;
    }

    /**
     * Looks up the views, wires only the filter button to onClick, seeds the filter map, and shows
     * the configurable customer and supplier labels. The export button and the criteria, total and
     * period views are looked up but given no behaviour here.
     */
    void init(View v){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        TextView txtCriteria=(TextView)v.findViewById(R.id.txt_criteria);
        TextView txtCustomer=(TextView)v.findViewById(R.id.txt_customer);
        TextView txtTotalData=(TextView)v.findViewById(R.id.txt_total_data);
        TextView txtPeriod=(TextView)v.findViewById(R.id.txt_period);
        TextView txtSupplier=(TextView)v.findViewById(R.id.txt_supplier);
        Button btn_export=(Button)v.findViewById(R.id.btn_export);
        Button filter=(Button)v.findViewById(R.id.btn_filter);
        barChart = (BarChart)v.findViewById(R.id.bar_chart);
        filter.setOnClickListener(this);
        // Both keys exist before the first filter, so the filter screen receives a map with "ids"
        // and "count" present, though empty.
        map_json.put("ids","");
        map_json.put("count","");
        barChart.setNoDataText("Please provide data to see chart");
        // Falls back to "Supplier" and "Customer" when no custom label is stored.
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        txtCustomer.setText(LABEL_Customer);
        txtSupplier.setText(LABEL_Supplier);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_filter:
                Intent intent =new Intent(getActivity(),AnalyticsFilterActivity.class);
                intent.putExtra("map",map_json);
                intent.putExtra("supplier",LABEL_Supplier);
                // Request code 1 is the only one that onActivityResult handles.
                startActivityForResult(intent,1);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1){
            if (resultCode==Activity.RESULT_OK){
                // The filter activity returns the whole map, and it replaces the old one.
                map_json=(HashMap<java.lang.String, java.lang.String>) data.getSerializableExtra("map");
                String strJson=map_json.get("ids");
                JSONObject jObj=null;
                // If "ids" is not valid JSON, the exception is only logged, jObj stays null, and
                // that null is what gets posted.
                try {
                    jObj= new JSONObject(strJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed on the UI thread at the end of the inner runnable once the
                // request finishes, whether or not parsing succeeds.
                Utils.showProgressDialog(getContext(), "");

                final JSONObject finalJsonObj = jObj;
                // The network call runs off the main thread; only the result handling is posted
                // back to it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String strRes=null;
                        try {
                            // Sends the filter JSON with the stored token, or an empty string if
                            // none is stored. On IOException or JSONException, strRes stays null,
                            // which the UI step reports with a toast.
                            strRes= WebAccess.postServiceList("analytic/overall/supplier", finalJsonObj,mPRefs.getString("TOKEN",""));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String finalStrRes = strRes;
                        final Activity activity = getActivity();
                        // A fragment no longer attached to an activity has nowhere to post the
                        // result, so the thread ends here without touching the UI.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalStrRes != null) {
                                    try {
                                        JSONObject jObjResult = new JSONObject(finalStrRes);
                                        // getBoolean and getJSONObject throw if success or
                                        // response is missing, which lands in the catch below.
                                        // When success is false, nothing is drawn and the chart
                                        // keeps what it showed before.
                                        boolean success = jObjResult.getBoolean("success");
                                        JSONObject resObj = jObjResult.getJSONObject("response");
                                        resObj.getString("message");
                                        if (success) {
                                            Log.e("response_post",String.valueOf(resObj));
                                            // The chart data lives under response.result;
                                            // bindAdapter runs here on the UI thread.
                                            JSONObject jResObject = jObjResult.getJSONObject("response").getJSONObject("result");
                                            bindAdapter(jResObject);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Utils.dismissProgressDialog();
                                    }
                                } else {
                                    Toast.makeText(activity, "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                                Utils.dismissProgressDialog();
                            }
                        });
                    }
                }).start();

            }
        }
    }
    /**
     * Builds one data set per entry list, using stronger colours for the current period and paler
     * ones for the previous period. Values are hidden and every set uses the left axis.
     */
    void setData() {

        BarDataSet barDataSet1 = new BarDataSet(dataEntries, null);
        barDataSet1.setColor(Color.parseColor("#75CC46"));
        barDataSet1.setDrawValues(false);
        barDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet2 = new BarDataSet(dataEntries1, null);
        barDataSet2.setColor(Color.parseColor("#61c5ce"));
        barDataSet2.setDrawValues(false);
        barDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet3 = new BarDataSet(dataEntries2, null);
        barDataSet3.setColor(Color.parseColor("#F38D46"));
        barDataSet3.setDrawValues(false);
        barDataSet3.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet4 = new BarDataSet(dataEntries3, null);
        barDataSet4.setColor(Color.parseColor("#70ace6"));
        barDataSet4.setDrawValues(false);
        barDataSet4.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet5 = new BarDataSet(dataPrevEntries, null);
        barDataSet5.setColor(Color.parseColor("#c6DAB2"));
        barDataSet5.setDrawValues(false);
        barDataSet5.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet6 = new BarDataSet(dataPrevEntries1, null);
        barDataSet6.setColor(Color.parseColor("#caecef"));
        barDataSet6.setDrawValues(false);
        barDataSet6.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet7 = new BarDataSet(dataPrevEntries2, null);
        barDataSet7.setColor(Color.parseColor("#ebc1a1"));
        barDataSet7.setDrawValues(false);
        barDataSet7.setAxisDependency(YAxis.AxisDependency.LEFT);


        BarDataSet barDataSet8 = new BarDataSet(dataPrevEntries3, null);
        barDataSet8.setColor(Color.parseColor("#c1d1ea"));
        barDataSet8.setDrawValues(false);
        barDataSet8.setAxisDependency(YAxis.AxisDependency.LEFT);


        // This order pairs each current metric with its previous one, so every group shows order,
        // supplied, visit and collection as now/previous pairs.
        BarData data = new BarData(barDataSet1,barDataSet5, barDataSet2,barDataSet6,barDataSet3,barDataSet7,barDataSet4,barDataSet8);
        data.setBarWidth(0.1f);


        // Eight bars of width 0.1 with no gap, plus a group space of 0.2, give a group width of 8
        // × (0.1 + 0.0) + 0.2 = 1.0. Starting at x 0, group k therefore spans [k, k+1) and lines
        // up with month label k.
        float groupSpace = 0.2f;
        float barSpace = 0.0f;

        // groupBars reassigns each entry's x from its index within its set, so the x values set in
        // bindAdapter are replaced here. Entries at the same index across the eight sets form one
        // group.
        data.groupBars(0f, groupSpace, barSpace);
        barChart.notifyDataSetChanged();
        barChart.setData(data);
        //set the animation

        barChart.animateX(1500);
        barChart.animateY(1500);


    }
    /**
     * Rebuilds all lists from the result object: now_months gives the labels, and each value under
     * "now" and "previous" is an object whose order, supplied, visit and collection members each
     * carry a count string. Keys other than these four are skipped. A missing now_months, now or
     * previous throws JSONException before the chart is touched.
     */
    void bindAdapter(JSONObject jObjResult) throws JSONException {
        Utils.dismissProgressDialog();
        JSONArray jArr_month = jObjResult.getJSONArray("now_months");
        months = new ArrayList<String>();
        data_coll=new ArrayList<>();
        data_visit=new ArrayList<>();
        data_supp=new ArrayList<>();
        data_order=new ArrayList<>();
        // Fresh lists on each call, so a new result never adds onto the last one.
        dataEntries = new ArrayList<>();
        dataEntries1 = new ArrayList<>();
        dataEntries2 = new ArrayList<>();
        dataEntries3 = new ArrayList<>();
        dataPrevEntries = new ArrayList<>();
        dataPrevEntries1 = new ArrayList<>();
        dataPrevEntries2 = new ArrayList<>();
        dataPrevEntries3 = new ArrayList<>();

        for (int i = 0; i < jArr_month.length(); i++) {
            Log.e("result", jArr_month.getString(i));
            months.add(jArr_month.getString(i));

        }
        JSONObject jObj_now = jObjResult.getJSONObject("now");
        // Outer keys are taken in the order keys() yields them, and that order alone decides which
        // group each value falls in. Nothing matches a key to a month name; the k-th value sits
        // under now_months[k] only by position.
        Iterator nowKeys = jObj_now.keys();
        while (nowKeys.hasNext()) {
            String key = (String) nowKeys.next();
            String result = jObj_now.get(key).toString();
            // Each value is re-parsed from its string form, so a value that is not a JSON object
            // throws here.
            JSONObject obj = new JSONObject(result);
            Iterator nowFieldKeys=obj.keys();
            // i counts the members of this one inner object and restarts at 0 for each outer key.
            // It serves only as the initial x, which groupBars later replaces.
            int i=0;
            while(nowFieldKeys.hasNext()){
                String key1 = (String) nowFieldKeys.next();
                if (key1.equals("order")) {
                    JSONObject object = obj.getJSONObject(key1);
                    // Float.valueOf throws NumberFormatException for a count that is not a number,
                    // and that exception is not a JSONException.
                    data_order.add(Float.valueOf(object.getString("count")));
                    dataEntries.add(new BarEntry(i,Float.valueOf(object.getString("count"))));
                }
                if (key1.equals("supplied")) {
                    JSONObject object = obj.getJSONObject(key1);
                    data_supp.add(Float.valueOf(object.getString("count")));
                    dataEntries1.add(new BarEntry(i,Float.valueOf(object.getString("count"))));
                }
                if (key1.equals("visit")) {
                    JSONObject object = obj.getJSONObject(key1);
                    data_visit.add(Float.valueOf(object.getString("count")));
                    dataEntries2.add(new BarEntry(i,Float.valueOf(object.getString("count"))));
                }
                if (key1.equals("collection")) {
                    JSONObject object = obj.getJSONObject(key1);
                    data_coll.add(Float.valueOf(object.getString("count")));
                    dataEntries3.add(new BarEntry(i,Float.valueOf(object.getString("count"))));
                }
                i++;

            }


        }
        // Same parsing for the previous period, filling the dataPrev lists with the same metric
        // mapping but without the raw count lists.
        JSONObject jObj_pre = jObjResult.getJSONObject("previous");
        Iterator prevKeys = jObj_pre.keys();
        while (prevKeys.hasNext()) {
            String prevKey = (String) prevKeys.next();
            String result = jObj_pre.get(prevKey).toString();
            JSONObject obj = new JSONObject(result);
            Iterator prevFieldKeys=obj.keys();
            int j=0;
            while(prevFieldKeys.hasNext()){
                String key2 = (String) prevFieldKeys.next();
                if (key2.equals("order")) {
                    JSONObject object = obj.getJSONObject(key2);
                    dataPrevEntries.add(new BarEntry(j,Float.valueOf(object.getString("count"))));
                    Log.e("response_result",object.getString("count"));
                }
                if (key2.equals("supplied")) {
                    JSONObject object = obj.getJSONObject(key2);
                    dataPrevEntries1.add(new BarEntry(j,Float.valueOf(object.getString("count"))));
                    Log.e("response_result",object.getString("count"));
                }
                if (key2.equals("visit")) {
                    JSONObject object = obj.getJSONObject(key2);
                    dataPrevEntries2.add(new BarEntry(j,Float.valueOf(object.getString("count"))));
                    Log.e("response_result",object.getString("count"));
                }
                if (key2.equals("collection")) {
                    JSONObject object = obj.getJSONObject(key2);
                    dataPrevEntries3.add(new BarEntry(j,Float.valueOf(object.getString("count"))));
                    Log.e("response_result",object.getString("count"));
                }
                j++;

            }
        }
        // The UI work is posted only while the fragment is attached, so a detached fragment gets
        // no chart update.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setGranularity(0f);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTextColor(Color.BLACK);
                    xAxis.setTextSize(Utils.getDeviceSize(getContext()));
                    xAxis.setLabelRotationAngle(-20f);
                    xAxis.setDrawLabels(true);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(false);
                    // One label per month, not forced, so the formatter maps x = k to months[k].
                    xAxis.setLabelCount(months.size(), false);
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
                    Log.e("month", String.valueOf(months));

                    YAxis leftAxis = barChart.getAxisLeft();
                    // Counts are drawn from 0 upward on the left axis only, since the right axis
                    // is disabled below.
                    leftAxis.setAxisMinimum(0);
                    leftAxis.setSpaceTop(0.1f);
                    leftAxis.setGranularity(0f);
                    leftAxis.setDrawTopYLabelEntry(true);
                    leftAxis.setEnabled(true);
                    leftAxis.setDrawGridLines(true);
                    leftAxis.setDrawAxisLine(true);
                    leftAxis.setTextColor(Color.BLACK);
                    YAxis rightAxis = barChart.getAxisRight();
                    rightAxis.setEnabled(false);
                    // Zooming, scaling and drag deceleration are turned off, so the chart stays at
                    // its initial one-group-per-unit layout.
                    barChart.setPinchZoom(false);
                    barChart.setScaleXEnabled(false);
                    barChart.setScaleYEnabled(false);
                    barChart.setDoubleTapToZoomEnabled(false);
                    barChart.setDragDecelerationEnabled(false);

                    barChart.setDrawMarkers(false);
                    barChart.getDescription().setText("");
                    barChart.getLegend().setEnabled(false);
                    barChart.setDrawGridBackground(false);

                    // setData must come last: it reads the entry lists filled above and hands the
                    // chart its data.
                    setData();
                }
            });
        }

    }
}
