/*
 * Shows a bar chart that compares four customer counts (order, supplied, visit and collection) for
 * the current period against the previous one, grouped by the labels of the "now_months" array.
 * The filter button opens AnalyticsFilterActivity with map_json, and the map it returns is used to
 * build the request. A worker thread posts that request with the stored token and hands a
 * successful result to bindAdapter on the UI thread. bindAdapter rebuilds every entry list and
 * configures the axes, then calls setData, which turns the lists into eight grouped data sets.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class CustomerAnalyticsFragment extends Fragment implements View.OnClickListener {
    /**
     * Display names for customer and supplier, read from preferences in init with "Customer" and
     * "Supplier" as defaults; the customer one is also sent to the filter screen.
     */
    private String LABEL_Customer,LABEL_Supplier;
    BarChart barChart;
    /**
     * Current-period entries: dataEntries holds order counts, dataEntries1 supplied, dataEntries2
     * visit and dataEntries3 collection; bindAdapter rebuilds them on every response.
     */
    ArrayList<BarEntry> dataEntries;
    ArrayList<BarEntry> dataEntries1;
    ArrayList<BarEntry> dataEntries2;
    ArrayList<BarEntry> dataEntries3;
    /**
     * Previous-period entries in the same metric order as the current lists, so each current set
     * in setData can be paired with the previous set at the same suffix.
     */
    ArrayList<BarEntry> dataPrevEntries;
    ArrayList<BarEntry> dataPrevEntries1;
    ArrayList<BarEntry> dataPrevEntries2;
    ArrayList<BarEntry> dataPrevEntries3;
    /**
     * Plain float copies of the current-period counts, filled alongside the matching current entry
     * lists.
     */
    ArrayList<Float> data_coll;
    ArrayList<Float> data_visit;
    ArrayList<Float> data_supp;
    ArrayList<Float> data_order;
    /**
     * X-axis labels from "now_months"; a label's index in this list is the index of the bar group
     * it names.
     */
    ArrayList<String> months;
    /**
     * Default shared preferences; supplies the label names and the "TOKEN" value sent with the
     * request.
     */
    private SharedPreferences mPRefs;
    /**
     * Filter state passed to and returned from AnalyticsFilterActivity; its "ids" value must hold
     * a JSON object string, which becomes the request body.
     */
    private HashMap<String, String> map_json=new HashMap<>();

    public CustomerAnalyticsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired before it is returned, so barChart is set before any
        // result can reach bindAdapter.
        View view= inflater.inflate(R.layout.fragment_doctor_analytics, container, false);
        init(view);
        return view;
    }

    /**
     * Looks up the views, attaches this fragment as click listener, seeds the filter map and shows
     * the configured labels; nothing is loaded until a filter result arrives.
     */
    void init(View view){
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        TextView item_name,txt_customer,txt_total_data,txt_period,txt_supplier;
        Button btn_export,btn_filter;
        item_name=(TextView)view.findViewById(R.id.txt_criteria);
        txt_customer=(TextView)view.findViewById(R.id.txt_customer);
        txt_total_data=(TextView)view.findViewById(R.id.txt_total_data);
        txt_period=(TextView)view.findViewById(R.id.txt_period);
        txt_supplier=(TextView)view.findViewById(R.id.txt_supplier);
        btn_export=(Button)view.findViewById(R.id.btn_export);
        btn_filter=(Button)view.findViewById(R.id.btn_filter);
        barChart=(BarChart)view.findViewById(R.id.bar_chart);
        btn_filter.setOnClickListener(this);
        // Both keys start as empty strings, so the first filter screen receives a map without
        // selections.
        map_json.put("ids","");
        map_json.put("count","");
        barChart.setNoDataText("Please provide data to see chart");

        LABEL_Customer = mPRefs.getString("lbl_Customer", "Customer");
        LABEL_Supplier = mPRefs.getString("lbl_Supplier", "Supplier");
        txt_customer.setText(LABEL_Customer);
        txt_supplier.setText(LABEL_Supplier);

        btn_export.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the filter button's id starts an action here; clicks from any other view fall
        // through without effect.
        int id=view.getId();
        if(id==R.id.btn_filter){
            Intent intent = new Intent(getActivity(), AnalyticsFilterActivity.class);
            intent.putExtra("map", map_json);
            intent.putExtra("customer", LABEL_Customer);
            // Request code 1 is the value onActivityResult checks before handling the returned
            // map.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Runs when the filter screen closes; cancelled results and other request codes leave the
     * chart and map_json unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK){

                JSONObject finalJsonObj=null;
                // The returned map replaces the stored one, so the next filter launch starts from
                // these selections.
                map_json = (HashMap<String,String>)data.getSerializableExtra("map");
                try{
                    // If "ids" is not a valid JSON object string, the exception is printed and
                    // finalJsonObj stays null, and that null is still passed on to the request.
                    finalJsonObj = new JSONObject(map_json.get("ids"));

                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog stays up while the request runs and is dismissed on the UI thread
                // once a response or failure is handled.
                Utils.showProgressDialog(getContext(), "");
                final JSONObject finalJsonObj1 = finalJsonObj;
                // The network call runs off the main thread; only the result is handed back to the
                // UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        String finalStrRes = null;
                        try {

                            // An IOException or JSONException is printed and leaves finalStrRes
                            // null, which the UI step treats as a failed load.
                            finalStrRes = WebAccess.postServiceList("analytic/overall/customer",finalJsonObj1,
                                    mPRefs.getString("TOKEN", ""));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        final String finalStrRes1 = finalStrRes;
                        // The fragment can be detached while the request runs; without an activity
                        // there is no UI thread to post to, so the result is dropped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // A null result means the request threw and nothing was returned,
                                // so a message is shown and the dialog is dismissed.
                                if (finalStrRes1 != null) {
                                    JSONObject jsonObjRes1;
                                    try {
                                        jsonObjRes1 = new JSONObject(finalStrRes1);
                                        // "success", "response" and "response.message" must all be
                                        // present, or a JSONException is raised before success is
                                        // checked and nothing is drawn.
                                        boolean success = jsonObjRes1.getBoolean("success");
                                        JSONObject jsonObjRes = jsonObjRes1.getJSONObject("response");
                                        final String message = jsonObjRes.getString("message");
                                        // When success is false, the chart keeps its previous
                                        // contents and only the progress dialog is dismissed.
                                        if(success){
                                            Log.e("response_post",String.valueOf(jsonObjRes));
                                            JSONObject jsonResObj = jsonObjRes1.getJSONObject("response").getJSONObject("result");
                                            // bindAdapter may throw JSONException on a malformed
                                            // result, which the catch below handles the same way
                                            // as a bad envelope.
                                            bindAdapter(jsonResObj);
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
     * Must run after bindAdapter has filled all eight entry lists; each list becomes one data set
     * drawn against the left axis, with value labels turned off.
     */
    void setData() {

        // set1 to set13 hold the current order, supplied, visit and collection counts, in that
        // order.
        BarDataSet set1 = new BarDataSet(dataEntries,null);
        set1.setColor(Color.parseColor("#75CC46"));
        set1.setDrawValues(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

         BarDataSet set11 = new BarDataSet(dataEntries1, null);
         set11.setColor(Color.parseColor("#61c5ce"));
         set11.setDrawValues(false);
         set11.setAxisDependency(YAxis.AxisDependency.LEFT);

         BarDataSet set12 = new BarDataSet(dataEntries2, null);
         set12.setColor(Color.parseColor("#F38D46"));
         set12.setDrawValues(false);
         set12.setAxisDependency(YAxis.AxisDependency.LEFT);

         BarDataSet set13 = new BarDataSet(dataEntries3, null);
         set13.setColor(Color.parseColor("#70ace6"));
         set13.setDrawValues(false);
         set13.setAxisDependency(YAxis.AxisDependency.LEFT);

        // prev1 to prev13 hold the previous-period counts for the same four metrics.
        BarDataSet prev1 = new BarDataSet(dataPrevEntries,null);
        prev1.setColor(Color.parseColor("#c6DAB2"));
        prev1.setDrawValues(false);
        prev1.setAxisDependency(YAxis.AxisDependency.LEFT);

         BarDataSet prev11 = new BarDataSet(dataPrevEntries1, null);
         prev11.setColor(Color.parseColor("#caecef"));
         prev11.setDrawValues(false);
         prev11.setAxisDependency(YAxis.AxisDependency.LEFT);

         BarDataSet prev12 = new BarDataSet(dataPrevEntries2, null);
         prev12.setColor(Color.parseColor("#ebc1a1"));
         prev12.setDrawValues(false);
         prev12.setAxisDependency(YAxis.AxisDependency.LEFT);

         BarDataSet prev13 = new BarDataSet(dataPrevEntries3, null);
         prev13.setColor(Color.parseColor("#c1d1ea"));
         prev13.setDrawValues(false);
         prev13.setAxisDependency(YAxis.AxisDependency.LEFT);


        // Each current-period set is followed by its previous-period counterpart
        BarData data = new BarData(set1, prev1,set11,prev11,set12,prev12,set13,prev13);
        // The widths are chosen so each group fills one x unit: 8 bars × (0.1 width + 0.0 space) +
        // 0.2 group space = 1.0, so group i spans i to i+1 and lines up with month label i.
        data.setBarWidth(0.1f);
        float gropSpace = 0.2f;
        float barSpace = 0.0f;
        // groupBars reassigns each entry's x by its index in its set, starting at 0, so the j
        // values set in bindAdapter do not decide where a bar is drawn.
        data.groupBars(0, gropSpace, barSpace);

        barChart.notifyDataSetChanged();
        barChart.setData(data);

        // Both axes animate over 1500 ms each time a new result is drawn.
        barChart.animateX(1500);
        barChart.animateY(1500);
    }

    /**
     * Rebuilds all entry lists from the "now" and "previous" objects and then configures the
     * chart; each of these objects maps a key to an object whose "order", "supplied", "visit" and
     * "collection" members hold a "count".
     */
    void bindAdapter(JSONObject jsonResObj) throws JSONException {
        Utils.dismissProgressDialog();
        // A missing "now_months", "now" or "previous" key throws JSONException to the caller
        // before the chart is touched.
        JSONArray jsonArray = jsonResObj.getJSONArray("now_months");
        // Fresh lists on every call keep data from an earlier filter out of the new chart.
        months = new ArrayList<>();
        data_coll = new ArrayList<>();
        data_visit = new ArrayList<>();
        data_supp = new ArrayList<>();
        data_order = new ArrayList<>();
        dataEntries = new ArrayList<>();
        dataEntries1 = new ArrayList<>();
        dataEntries2 = new ArrayList<>();
        dataEntries3 = new ArrayList<>();
        dataPrevEntries = new ArrayList<>();
        dataPrevEntries1 = new ArrayList<>();
        dataPrevEntries2 = new ArrayList<>();
        dataPrevEntries3 = new ArrayList<>();
        for(int i=0;i<(jsonArray.length());i++){
            Log.e("result", jsonArray.getString(i));
            months.add(jsonArray.getString(i));
        }
        // Each key in "now" adds at most one entry to each current list, so the n-th key in
        // iteration order becomes bar group n after groupBars.
        JSONObject overall_nowDoc = jsonResObj.getJSONObject("now");
        Iterator<String> iter = overall_nowDoc.keys();


        while (iter.hasNext()) {
            String key = iter.next();
            // The value is turned back into a string and parsed again, which works when it is a
            // nested object or a JSON-encoded string.
            String value = overall_nowDoc.get(key).toString();
            JSONObject jsonData = new JSONObject(value);
            Iterator<String> iter1 = jsonData.keys();
            // j restarts at 0 for every outer key and counts the inner keys read so far, so an
            // entry's x is its metric's position in that inner object.
            int j=0;
            while (iter1.hasNext()) {
                String key1 = iter1.next();
                if(key1.equals("order")){
                    JSONObject obj_order=jsonData.getJSONObject(key1);
                    // "count" is read as a string and parsed as a float, so both "12" and "12.5"
                    // are accepted.
                    data_order.add(Float.valueOf(obj_order.getString("count")));
                    dataEntries.add(new BarEntry(j,Float.valueOf(obj_order.getString("count"))));
                }
                if(key1.equals("supplied")){
                    JSONObject obj_supp=jsonData.getJSONObject(key1);
                    data_supp.add(Float.valueOf(obj_supp.getString("count")));
                    dataEntries1.add(new BarEntry(j,Float.valueOf(obj_supp.getString("count"))));
                }
                if(key1.equals("visit")){
                    JSONObject obj_visit=jsonData.getJSONObject(key1);
                    data_visit.add(Float.valueOf(obj_visit.getString("count")));
                    dataEntries2.add(new BarEntry(j,Float.valueOf(obj_visit.getString("count"))));
                }
                if(key1.equals("collection")){
                    JSONObject obj_coll=jsonData.getJSONObject(key1);
                    data_coll.add(Float.valueOf(obj_coll.getString("count")));
                    dataEntries3.add(new BarEntry(j,Float.valueOf(obj_coll.getString("count"))));
                }
                j++;
            }

        }

        // Same walk as above for the previous period; each key adds at most one entry per previous
        // list, and it keeps no float copies.
        JSONObject overall_prevDoc = jsonResObj.getJSONObject("previous");
        Iterator<String> iter2 = overall_prevDoc.keys();
        while (iter2.hasNext()) {
            String key = iter2.next();
            String value = overall_prevDoc.get(key).toString();
            Log.e("response",value);
            JSONObject jsonData = new JSONObject(value);
            Iterator<String> iter3 = jsonData.keys();
            int j=0;
            while (iter3.hasNext()) {
                String key1 = iter3.next();
                if(key1.equals("order")){
                    JSONObject obj_order=jsonData.getJSONObject(key1);
                    dataPrevEntries.add(new BarEntry(j,Float.valueOf(obj_order.getString("count"))));
                    Log.e("response_result",obj_order.getString("count"));
                }
                if(key1.equals("supplied")){
                    JSONObject obj_supp=jsonData.getJSONObject(key1);
                    dataPrevEntries1.add(new BarEntry(j,Float.valueOf(obj_supp.getString("count"))));
                    Log.e("response_result",obj_supp.getString("count"));
                }
                if(key1.equals("visit")){
                    JSONObject obj_visit=jsonData.getJSONObject(key1);
                    dataPrevEntries2.add(new BarEntry(j,Float.valueOf(obj_visit.getString("count"))));
                    Log.e("response_result",obj_visit.getString("count"));
                }
                if(key1.equals("collection")){
                    JSONObject obj_coll=jsonData.getJSONObject(key1);
                    dataPrevEntries3.add(new BarEntry(j,Float.valueOf(obj_coll.getString("count"))));
                    Log.e("response_result",obj_coll.getString("count"));
                }
                j++;
            }

        }



          // bindAdapter is called from a Runnable already on the UI thread, and runOnUiThread runs
          // the block at once when called there, so the chart is set up before bindAdapter
          // returns.
          if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XAxis xAxis = barChart.getXAxis();
                        // A granularity of 0 adds no minimum step between axis labels.
                        xAxis.setGranularity(0f);
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setTextColor(Color.BLACK);
                        xAxis.setTextSize(Utils.getDeviceSize(getContext()));
                        xAxis.setLabelRotationAngle(-20f);
                        xAxis.setDrawLabels(true);
                        xAxis.setDrawGridLines(false);
                        xAxis.setDrawAxisLine(false);
                        // One label is requested per month; with force set to false, the library
                        // may still show fewer if they do not fit.
                        xAxis.setLabelCount(months.size(), false);
                        // Maps each x value to months by index, matching the one-unit group width
                        // set in setData.
                        xAxis.setValueFormatter(new IndexAxisValueFormatter(months));
                        Log.e("month",String.valueOf(months));

                        YAxis leftAxis = barChart.getAxisLeft();
                        // The axis starts at 0 because all values are counts, with 10% headroom
                        // above the tallest bar.
                        leftAxis.setAxisMinimum(0f);
                        leftAxis.setSpaceTop(0.1f);
                        leftAxis.setGranularity(0f);
                        leftAxis.setDrawTopYLabelEntry(true);
                        leftAxis.setEnabled(true);
                        leftAxis.setDrawGridLines(true);
                        leftAxis.setDrawAxisLine(true);
                        leftAxis.setTextColor(Color.BLACK);
                        // All sets depend on the left axis, so the right axis is hidden.
                        barChart.getAxisRight().setEnabled(false);

                        // Zooming, scaling and drag momentum are turned off so the grouped bars
                        // stay aligned under their labels.
                        barChart.setPinchZoom(false);
                        barChart.setScaleXEnabled(false);
                        barChart.setScaleYEnabled(false);
                        barChart.setDoubleTapToZoomEnabled(false);
                        barChart.setDragDecelerationEnabled(false);
                        barChart.setDrawMarkers(false);

                        // The description and legend are hidden; the metric names come from the
                        // layout's own labels instead.
                        barChart.getDescription().setText("");
                        barChart.getLegend().setEnabled(false);
                        barChart.setDrawGridBackground(false);
                        // Data is set last so the axis and formatter settings above apply to the
                        // first drawing.
                        setData();

                    }
                });
            }
        }

    }
