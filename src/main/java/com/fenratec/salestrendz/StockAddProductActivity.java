/*
 * Lets a user record stock for one customer or supplier: it lists products from the local
 * database, filtered by category chips in a side drawer and by a name search, and lets the user
 * pick rows and set a case and unit count on each. The intent extras pick the party and its type
 * ids, shared preferences supply the user, company, token and current visit, and onResume reads
 * the device location into latitude and longitude. On apply, the selected rows become indexed form
 * fields, which go to the server by a POST on a worker thread when online, or into local stock,
 * sequence, visit and stock-detail rows when offline. CustomAdapter keeps the row state
 * (selection, cases, units) on the shared ProductModel objects, so the state lasts through
 * searching and is read back when the stock is built.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.bumptech.glide.Glide;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ProductModel;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the stock entry screen; it is also the click listener for the back button, the
 * Filters label, the apply bar, the search view and the drawer's apply and reset labels.
 */
public class StockAddProductActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Filled only by loadProductList from the server reply; rows are appended, and the list is
     * then wrapped in a new adapter.
     */
    List<ProductModel> productModels;
    private EditText edtfeedbackcomments;
    private TextView txtsubtotal;
    CustomAdapter adapter;
    private ExpandableHeightListView listviewaddreturn;
    /**
     * Read from default shared preferences in onCreate; each is the empty string when the key is
     * absent.
     */
    String user_id, user_fname, comp_id;
    /**
     * Falls back to 1 when no organisation id is stored.
     */
    int org_id;
    private SharedPreferences mPRefs;
    /**
     * Switched to UTC in onCreate. Calendar c is taken when the activity object is built, so every
     * c.getTime() formatted on this screen gives that moment, not the moment of apply.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar c = Calendar.getInstance();
    private LinearLayout right_drawer;
    private ChipCloud chip_cloud_category;
    /**
     * Category filter passed to getProductsByCategory: quoted names joined by commas, such as
     * 'Soap','Oil', and empty when no chip is selected.
     */
    String selected;
    private DatabaseHandler db;
    private DrawerLayout drawer_layout;

    /**
     * Text forms of the tracker's doubles, such as "12.5", sent as stock_latitude and
     * stock_longitude or stored offline.
     */
    String longitude, latitude;

    LocationTracker tracker;
    private SearchView searchView;
    /**
     * Only one of these is read from the intent. A non-zero selected_sup_id sends the stock as
     * supplier stock; otherwise selected_cust_id is used as a customer.
     */
    private int selected_sup_id = 0, selected_cust_id = 0;
    /**
     * Type ids passed with the category filter to getProductsByCategory; the supplier one wins
     * when both extras are present.
     */
    int selected_sup_type_id = 0, selected_cust_type_id = 0;
    /**
     * Request code sent with the fine-location permission request in onCreate.
     */
    private final static int REQUEST_CODE_PERMISSION = 2;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Views are looked up before any data is loaded, because the adapter and the chip listener
        // below write into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_add_product);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        searchView = (SearchView) findViewById(R.id.searchView);
        LinearLayout ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        txtsubtotal = (TextView) findViewById(R.id.txt_sub_total);
        edtfeedbackcomments = (EditText) findViewById(R.id.edt_feedback_comments);
        listviewaddreturn = (ExpandableHeightListView) findViewById(R.id.listview_add_return);

        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("STOCK");

        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        txt_done.setText("Filters");
        btn_back.setOnClickListener(this);
        txt_done.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        searchView.setOnClickListener(this);

        // Shared database instance, used here for the product query, the category labels and the
        // offline inserts.
        db = DatabaseHandler.getInstance(getApplicationContext());

        // Starts empty so the first query is made with no category selected.
        selected = "";

        TextView txt_filter_subtitle = findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");
        TextView txt_filter_apply = findViewById(R.id.txt_filter_apply);
        txt_filter_apply.setOnClickListener(this);
        TextView txt_reset = findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        // The permission request is asynchronous; onCreate goes on loading the list whatever the
        // user answers.
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        // The supplier type extra is checked first, so when both extras are present the customer
        // type id stays 0.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }

        // The first list comes from the local database, using the type ids and the still-empty
        // category filter.
        adapter = new CustomAdapter(getApplicationContext(), db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, org_id));
        listviewaddreturn.setAdapter(adapter);
        listviewaddreturn.setScrollingCacheEnabled(false);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        productModels = new ArrayList<>();
        // As with the type ids, the supplier id wins and the customer id is read only when no
        // supplier id extra is present.
        if (getIntent().hasExtra("selected_sup_id")) {
            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        }
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        // Each change to the search text filters the adapter's visible list at once; returning
        // false leaves the SearchView's own handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.filter(s.trim());
                listviewaddreturn.invalidate();
                return false;
            }
        });
        // The chip labels are this same array, so a chip's index in the listener callbacks is an
        // index into category_name.
        final String category_name[] = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = (ChipCloud) findViewById(R.id.chip_cloud_category);

        new ChipCloud.Configure()
                .chipCloud(chip_cloud_category)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(category_name)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // Appends the chosen name in single quotes, with a comma before it when
                        // something is already there. Selecting Soap and then Oil gives
                        // 'Soap','Oil'.
                        if (selected.isEmpty())
                            selected = selected.concat("'" + category_name[index] + "'");
                        else
                            selected = selected.concat(",'" + category_name[index] + "'");

                    }

                    @Override
                    public void chipDeselected(int index) {
                        // The three replacements cover the name first with a comma after it, later
                        // with a comma before it, or alone. Removing Soap from 'Soap','Oil' leaves
                        // 'Oil', and removing Oil leaves 'Soap'.
                        if (selected.trim().toLowerCase().contains(category_name[index].trim().toLowerCase())) {
                            selected = selected.replace("'" + category_name[index] + "',", "");
                            selected = selected.replace("," + "'" + category_name[index] + "'", "");
                            selected = selected.replace("'" + category_name[index] + "'", "");
                        }
                    }
                })
                .build();
        Utils.setupUI(findViewById(R.id.drawer_layout), StockAddProductActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new tracker is built on every resume, so returning to the screen reads the location
        // again.
        tracker = new LocationTracker(StockAddProductActivity.this, StockAddProductActivity.this);
        // The settings alert is shown when the device cannot give a location, and the app settings
        // alert when the app cannot; the coordinates are read only when neither applies.
        if (tracker.canGetLocation() == false) {
            tracker.showSettingsAlert();
        } else if (tracker.canAppGetLocation() == false) {
            tracker.showAppSettingsAlert();
        } else {
            double latitude1 = tracker.getLatitude();
            double longitude1 = tracker.getLongitude();
            latitude = String.valueOf(latitude1);
            longitude = String.valueOf(longitude1);
            // A first reading of 0.0 for both values is taken as no fix yet, and the tracker is
            // read once more.
            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                latitude1 = tracker.getLatitude();
                longitude1 = tracker.getLongitude();
                latitude = String.valueOf(latitude1);
                longitude = String.valueOf(longitude1);
            }
            if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                latitude1 = tracker.getLatitude();
                longitude1 = tracker.getLongitude();
                latitude = String.valueOf(latitude1);
                longitude = String.valueOf(longitude1);
            }

        }
    }

    /**
     * Runs the GET on a new thread with all ids as query parameters, then rebuilds the adapter on
     * the UI thread. A null result shows the failure toast; a reply with success false or a JSON
     * error leaves the list unchanged.
     */
    void loadProductList(final String sup_id, final String cust_id, final String org_id, final String user_id, final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WebAccess.executeGetRequest("product/lists?sup_id=" + sup_id + "&cust_id=" + cust_id + "&org_id=" + org_id+ "&logged_in_userid="+user_id + "&comp_id="+comp_id,token);
                if (result != null) {
                    try {
                        Utils.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Each result object must hold prod_id, prod_name, prod_min_qty and
                            // prod_stock; a missing key throws JSONException and stops the loop,
                            // so no adapter is built.
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                                ProductModel productModel = new ProductModel();
                                productModel.setProd_id(jsonObject1.getInt("prod_id"));
                                productModel.setProd_name(jsonObject1.getString("prod_name"));
                                productModel.setProd_min_qty(jsonObject1.getString("prod_min_qty"));
                                productModel.setProd_stock(jsonObject1.getString("prod_stock"));
                                productModels.add(productModel);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds a new adapter over the filled list and turns on the
                                    // list's full-height expansion; ll_empty is shown when the
                                    // list has no rows.
                                    adapter = new CustomAdapter(getApplication(), productModels);
                                    listviewaddreturn.setAdapter(adapter);
                                    listviewaddreturn.setExpanded(true);
                                    adapter.notifyDataSetChanged();
                                    listviewaddreturn.setEmptyView(findViewById(R.id.ll_empty));
                                }
                            });
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showFailure("Unable to reach the server, please try again");
                }
            }
        }).start();

    }

    /**
     * Counts selected rows in the adapter's visible list and writes the label. With 2 selected the
     * text is "2 Items ADDED", with 1 it is "1 Item ADDED", and with 0 it is "0 Item ADDED".
     */
    void doSubTotal() {
        int totalqty_price = 0;

        for (ProductModel product : adapter.getAllModels()) {
            if (product.isSelected()) {
                totalqty_price++;
            }
        }
        txtsubtotal.setText(MessageFormat.format("{0} {1} ADDED", totalqty_price, totalqty_price > 1 ? "Items" : "Item"));
    }

    @Override
    public void onBackPressed() {

        if (mPRefs != null) {
            // The stored count defaults to 1. Result code 1 is set only when 0 is stored, and 0 is
            // written back before the activity closes.
            int Visit_CountValue = mPRefs.getInt(Constants.Visit_Activity_Count, 1);
            if (Visit_CountValue == 0) {
                mPRefs.edit().putInt(Constants.Visit_Activity_Count, 0).commit();
                setResult(1);
                System.out.println("Set in SharePreferanceRetrun Values" + String.valueOf(mPRefs.getInt(Constants.Visit_Activity_Count, 1)));
            }

        }
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The back button sets result code 1 in any case before running the same back
                // handling as the system back key.
                setResult(1);
                onBackPressed();
                break;

            case R.id.ll_apply:
                // isSelectEnable checks the full list, so rows hidden by the current search still
                // count as selected.
                if (adapter != null && adapter.isSelectEnable()) {
                    int index = 0;
                    int totalqty_price = 0;
                    int cases = 0;
                    int units = 0;
                    int unit_per_cases = 0;
                    // Form keys are indexed from 0 over the selected rows only, such as
                    // products[0][prod_id], products[0][qty], products[0][cases_qty] and
                    // products[0][unit].
                    Map<String, String> stockItemList = new HashMap<>();
                    for (ProductModel itemModel : adapter.arraylist) {
                        if (itemModel.isSelected()) {
                            // Totals the row in units, then splits the total back into whole cases
                            // and leftover units. With 2 cases, 14 units and 12 units per case,
                            // the total is 38, sent as 3 cases and 2 units.
                            totalqty_price = (itemModel.getCases() * itemModel.getUnit_per_cases()) + itemModel.getUnits();
                            cases = (totalqty_price / itemModel.getUnit_per_cases());
                            units = totalqty_price % itemModel.getUnit_per_cases();
                            stockItemList.put("products[" + index + "][prod_id]", String.valueOf(itemModel.getProd_id()));
                            stockItemList.put("products[" + index + "][qty]", String.valueOf(totalqty_price));
                            stockItemList.put("products[" + index + "][cases_qty]", String.valueOf(cases));
                            stockItemList.put("products[" + index + "][unit]", String.valueOf(units));
                            index++;
                        }
                    }
                    // A missing or 0.0/0.0 pair is taken as no fix yet, and the tracker is read once
                    // more before sending. Latitude and longitude only get values once onResume
                    // has reached its last branch.
                    if (longitude == null || latitude == null || (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0"))) {
                        Double latitude1 = tracker.getLatitude();
                        Double longitude1 = tracker.getLongitude();
                        latitude = String.valueOf(latitude1);
                        longitude = String.valueOf(longitude1);
                    }
                    if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                        Double latitude1 = tracker.getLatitude();
                        Double longitude1 = tracker.getLongitude();
                        latitude = String.valueOf(latitude1);
                        longitude = String.valueOf(longitude1);
                    }


                    // Online, the stock is posted to the server. Offline, it is written to the
                    // local database with the current visit data, and the screen closes once the
                    // stock row is stored.
                    if (Utils.isOnline(StockAddProductActivity.this)) {
                        // Supplier stock is sent with type 2, customer stock with type 1; the
                        // token comes from preferences and is empty when none is stored.
                        if (selected_sup_id != 0) addStockProduct("supplier", 2, dateFormat.format(c.getTime()), selected_sup_id, stockItemList, edtfeedbackcomments.getText().toString(), latitude, longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
                        else
                            addStockProduct("customer", 1, dateFormat.format(c.getTime()), selected_cust_id, stockItemList, edtfeedbackcomments.getText().toString(), latitude, longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
                    } else {
/////Offline code......../////
                        String usertype = "";
                        // The offline rows use the same supplier or customer choice as the online
                        // request.
                        if (selected_sup_id != 0) {
                            usertype = "supplier";
                        } else {
                            usertype = "customer";
                        }
                        String activity_time = Utils.getCurrentTimeActivity();
                        String st_visit_char = (mPRefs.getString("Visit_in_id", "") != null) ? mPRefs.getString("Visit_in_Time", "") : "";
                        String st_Visit_ID = mPRefs.getString("Visit_in_id", "");
                        String st_Visit_Time = mPRefs.getString("Visit_in_Time", "");
                        String st_Visit_Type = mPRefs.getString("Visit_in_Type", "");

                        // The current time in milliseconds, reduced below Integer.MAX_VALUE so it
                        // fits an int, is used as the local stock id; the sequence row, the visit
                        // row and the detail rows all carry it as their link.
                        int stockSystemTime = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
                        // A return of -1 is what this code treats as a failed insert; the later
                        // steps test for it.
                        int stock_insert_return = db.addStock(stockSystemTime, selected_cust_id, "", selected_sup_id, "", usertype, dateFormat.format(c.getTime()), latitude, longitude, "", "", dateFormat.format(c.getTime()), "active", edtfeedbackcomments.getText().toString(), Integer.parseInt(user_id), user_fname, "", org_id, true, st_Visit_ID, st_Visit_Time, st_Visit_Type, activity_time);
                        System.out.println("Visit Values Insert in Stock " + String.valueOf(stock_insert_return));
                        // The visit activity count is set to 1 after the insert is tried, whatever
                        // its result.
                        mPRefs.edit().putInt(Constants.Visit_Activity_Count, 1).commit();

                        if (stock_insert_return != -1) {
                            // Records the stock entry in the sequence for the current visit id and
                            // visit time, keyed by the local stock id as text.
                            int seqenceIDReturn = db.addSeqence(mPRefs.getString("Visit_in_id", ""), "stock", String.valueOf(stockSystemTime), mPRefs.getString("Visit_in_Time", ""));
                            System.out.println("seqenceValue Values Insert in STOCK " + String.valueOf(seqenceIDReturn));
                        } else {
                            System.out.println("seqenceValue STOCK inserted reurn -1  " + mPRefs.getString("Visit_in_id", ""));
                        }

                        // A visit row is added only when the database has none for the stored
                        // visit id, so several offline stock entries in one visit share one visit
                        // row.
                        if (!db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id", ""))) {
                            int visitInsert = db.addVisit(stockSystemTime, selected_cust_id, selected_sup_id, usertype, latitude, longitude, Integer.parseInt(user_id), org_id, true, st_Visit_ID, st_Visit_Time, st_Visit_Type);

                            System.out.println("Visit Values Insert in Stock " + String.valueOf(visitInsert));
                        } else {
                            System.out.println("Visit Stock Records Alredy Present " + mPRefs.getString("Visit_in_id", ""));
                        }

                        // Detail rows store the cases and units as entered, with quantity set to
                        // their unit total. For example, 2 cases, 14 units and 12 per case store
                        // 38, 2, 12 and 14.
                        if (stock_insert_return != -1) {
                            for (ProductModel itemModel : adapter.arraylist) {
                                if (itemModel.isSelected()) {
                                    cases = itemModel.getCases();
                                    unit_per_cases = itemModel.getUnit_per_cases();
                                    units = itemModel.getUnits();
                                    db.addStockDetail(0, itemModel.getProd_id(), itemModel.getProd_name(), cases * unit_per_cases + units, stockSystemTime, cases, unit_per_cases, units);
                                }
                            }
                        }
                        ///Offline......///
                        if (stock_insert_return != -1) {
                            Toast.makeText(StockAddProductActivity.this, "data added offline successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(StockAddProductActivity.this, "data could not be saved offline", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(StockAddProductActivity.this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.searchView:
                searchView.setIconified(false);
                break;
            case R.id.txt_done:
                // The Filters label in the header opens the category drawer.
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                // Builds a new adapter from a fresh local query with the current chip selection.
                adapter = new CustomAdapter(getApplicationContext(), db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, org_id));
                listviewaddreturn.setAdapter(adapter);
                listviewaddreturn.setScrollingCacheEnabled(false);
                break;
            case R.id.txt_reset:
                // Switches the chip cloud's mode to NONE and back to MULTI, then empties selected;
                // the list keeps its rows until the filter is applied again.
                chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                break;
        }
    }

    /**
     * Adds the header fields to the caller's map, which already holds the product fields, then
     * posts it on a new thread to usertype plus /stock/insert, such as customer/stock/insert.
     */
    void addStockProduct(final String usertype, final int type, String stock_date, final int partyid, Map<String, String> parameters, String stock_comments, String stock_latitude, String stock_longitude, String logged_in_userid, final String comp_id, int org_id, final String token) {
        Utils.showProgressDialog(this, "");
        parameters.put("stock_date", stock_date);
        // Type 1 sends the party as cust_id, and any other type sends it as sup_id.
        parameters.put(type == 1 ? "cust_id" : "sup_id", String.valueOf(partyid));
        parameters.put("logged_in_userid", logged_in_userid);
        parameters.put("comp_id", comp_id);
        parameters.put("stock_comments", stock_comments);
        parameters.put("stock_latitude", stock_latitude);
        parameters.put("stock_longitude", stock_longitude);
        parameters.put("comp_id", comp_id);
        parameters.put("org_id", String.valueOf(org_id));

        // The current visit id, in-time and type from preferences go with the stock, so the server
        // can attach it to that visit.
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
            parameters.put("visit_id", mPRefs.getString("Visit_in_id", ""));
            parameters.put("visit_intime", mPRefs.getString("Visit_in_Time", ""));
            parameters.put("type", mPRefs.getString("Visit_in_Type", ""));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WebAccess.executePostRequest(usertype + "/stock/insert", parameters, token);
                if (result != null) {
                    Utils.dismissProgressDialog();
                    try {
                        System.out.println("Reposne@@@ " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        boolean success = jsonObject.getBoolean("success");
                        JSONObject response = jsonObject.getJSONObject("response");
                        final String msg = response.getString("message");

                        // When the reply carries a visit_id, that id and its datetime replace the
                        // stored visit values, so later entries send the visit the server
                        // returned.
                        if (response.has("visit_id")) {
                            String visit_id = response.getString("visit_id");
                            String datetime = response.getString("datetime");
                            System.out.println("SetVisit ID " + visit_id);
                            System.out.println("SetVisit datetime " + datetime);
                            mPRefs.edit().putString("Visit_in_id", visit_id).apply();
                            mPRefs.edit().putString("Visit_in_Time", datetime).apply();
                        }
                        // On success the message is shown and the activity finishes. Otherwise the
                        // message is shown and onBackPressed runs, which also closes the screen.
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(StockAddProductActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(StockAddProductActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });

                        }

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        showFailure("Unable to read the server response");
                    }
                } else {
                    showFailure("Unable to reach the server, please try again");
                }

            }
        }).start();

    }


    /**
     * Row views are found once per inflated row and kept in its tag. The watcher fields hold the
     * listeners last added to the quantity fields, so the next bind can remove them.
     */
    private class ViewHolder {
        CheckBox ck1;
        TextView txt_name, txt_units, txt_cases, txt_cases_price, txt_units_price, txt_units_minus, txt_units_plus, txt_cases_minus, txt_cases_plus;
        EditText txt_units_qty, txt_cases_qty;
        TextWatcher unitsWatcher, casesWatcher;
        LinearLayout llParent, ll_qty, ll_order_qty;
        ImageView img_product;
        TextView txt_not_available;
    }

    /**
     * The models list is the one shown and is the caller's list itself; arraylist is a copy of
     * every item made at construction. Both hold the same ProductModel objects, so selections and
     * quantities set on visible rows are also seen through arraylist.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        List<ProductModel> models;
        /**
         * Reused by every getView call; each bind copies it into the local rowHolder for its
         * listeners.
         */
        ViewHolder holder;
        ArrayList<ProductModel> arraylist;

        List<ProductModel> getAllModels() {
            return models;
        }

        void resetItems() {
            for (ProductModel itemModel : models) {
                itemModel.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Scans the full list, not the filtered one, and returns at the first selected item.
         */
        public boolean isSelectEnable() {
            for (ProductModel itemModel : arraylist) {
                if (itemModel.isSelected()) return true;
            }
            return false;
        }

        /**
         * Sorts the visible list in place by product name, ascending or descending; arraylist
         * keeps its order.
         */
        void mFilterbyName(final boolean asending) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel o1, ProductModel o2) {
                        if (asending)
                            return o1.getProd_name().compareTo(o2.getProd_name());
                        else
                            return o2.getProd_name().compareTo(o1.getProd_name());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Sorts the visible list in place by product price using Float.compare.
         */
        void mFilterbyPrice(final boolean asending) {

            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override

                    public int compare(ProductModel o1, ProductModel o2) {
                        if (asending) return Float.compare(o1.getProd_price(), o2.getProd_price());
                        else return Float.compare(o2.getProd_price(), o1.getProd_price());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Compares rounded price differences, so prices less than half apart count as equal. 10.4
         * against 10.0 rounds 0.4 to 0.
         */
        void mFilterbyOffer(final boolean asending) {

            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel o1, ProductModel o2) {
                        if (asending)
                            return Math.round(o1.getProd_price() - o2.getProd_price());
                        else
                            return Math.round(o2.getProd_price() - o1.getProd_price());
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * The constructor copies the list into arraylist before any filtering, so arraylist is the
         * full set the search falls back to.
         */
        public CustomAdapter(Context context, final List<ProductModel> list) {
            this.models = list;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(models);
            mContext = context;
        }

        /**
         * Counts only the rows that match the current search.
         */
        @Override
        public int getCount() {
            return models.size();
        }

        /**
         * Each position is its own view type, so the list hands getView only a recycled row built
         * for the same position. The minimum of 1 covers an empty list.
         */
        @Override
        public int getViewTypeCount() {
            if (getCount() == 0) return 1;
            else return getCount();
        }


        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ProductModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // For distinct objects this equals the position, since indexOf finds the same object
            // at that index.
            return models.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row is inflated only when no recycled view is given; otherwise its holder comes
            // back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_view_new_book_order, null);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_units = (TextView) convertView.findViewById(R.id.txt_units);
                holder.txt_cases = (TextView) convertView.findViewById(R.id.txt_cases);
                holder.txt_cases_price = (TextView) convertView.findViewById(R.id.txt_cases_price);
                holder.ck1 = convertView.findViewById(R.id.checkBox1);
                holder.txt_cases_minus = convertView.findViewById(R.id.txt_cases_minus);
                holder.ll_qty = convertView.findViewById(R.id.ll_qty);
                holder.txt_cases_plus = convertView.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = convertView.findViewById(R.id.txt_units_minus);
                holder.txt_units_price = convertView.findViewById(R.id.txt_units_price);
                holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
                holder.llParent = convertView.findViewById(R.id.llParent);
                holder.txt_not_available = convertView.findViewById(R.id.txt_not_available);
                holder.txt_units_plus = convertView.findViewById(R.id.txt_units_plus);
                holder.ll_order_qty = convertView.findViewById(R.id.ll_order_qty);
                holder.txt_cases_qty = convertView.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = convertView.findViewById(R.id.txt_units_qty);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ProductModel model = getItem(position);
            final ViewHolder rowHolder = holder;
            // Selected rows get the highlight color and others white; an unavailable product
            // overrides this with gray below.
            convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.dark_light_analytic : android.R.color.white));
            holder.ck1.setFocusable(false);
            // A selected but unavailable product is shown unchecked and disabled, with its
            // not-available text and without the case and unit controls. A selected available
            // product shows both quantity panels, and an unselected one hides them.
            if (model.isSelected()) {
                if (model.isProduct_not_avilable()) {
                    holder.ck1.setEnabled(false);
                    convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
                    holder.ck1.setChecked(false);
                    holder.ll_order_qty.setVisibility(View.VISIBLE);
                    holder.ll_qty.setVisibility(View.GONE);
                    holder.txt_not_available.setVisibility(View.VISIBLE);
                } else {
                    holder.ck1.setEnabled(true);
                    holder.ck1.setChecked(true);
                    holder.ll_qty.setVisibility(View.VISIBLE);
                    holder.ll_order_qty.setVisibility(View.VISIBLE);
                    holder.txt_not_available.setVisibility(View.GONE);
                }
            } else {
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ll_order_qty.setVisibility(View.GONE);
            }
            holder.img_product.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-size dialog opens only when the product has a non-empty image path.
                    if (model.getProd_image() != null && !model.getProd_image().isEmpty())
                        fullImageDialog(model.getProd_image());
                }
            });
            holder.llParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(StockAddProductActivity.this);
                    // Unavailable products cannot be toggled. A toggle rebinds the rows and
                    // recounts the selected-items label.
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();

                    }
                }
            });

            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Glide.with(StockAddProductActivity.this).
                        load(model.getProd_image()).
                        skipMemoryCache(false).
                        dontAnimate().
                        placeholder(R.drawable.img_fullsize).
                        into(holder.img_product);
            }
            holder.txt_units.setText(MessageFormat.format("{0} units", model.getSup_units()));
            holder.txt_cases.setText(MessageFormat.format("{0} cases", model.getSup_cases()));
            // Old watchers must come off before the quantities are set, or setText would fire them
            // and write the new text into the product this row showed before.
            if (holder.unitsWatcher != null) {
                holder.txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
            }
            if (holder.casesWatcher != null) {
                holder.txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
            }
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            // The checkbox toggles like the row. For an unavailable product it is unchecked and
            // made unclickable instead.
            holder.ck1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(StockAddProductActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    } else {
                        rowHolder.ck1.setChecked(false);
                        rowHolder.ck1.setClickable(false);
                    }
                }
            });
            holder.txt_units_plus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Units and cases are capped at 99999 by the plus buttons.
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            // A one-element array, so the anonymous listeners can change it; a new one is made on
            // each bind and starts at 0.
            final int min_unit[] = {0};
            // With no cases, minus takes one unit but stops at 1, so a line with no cases always
            // keeps at least one unit. With one or more cases, units may drop to 0. For example, 1 case and
            // 1 unit goes to 1 case and 0 units.
            holder.txt_units_minus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getCases() > 0) {
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                    }
                    if (min_unit[0] > 0) {
                        if (model.getUnits() > 0) {
                            model.setUnits(model.getUnits() - 1);
                        }
                    } else {
                        if (model.getUnits() > 1) {
                            model.setUnits(model.getUnits() - 1);
                        }
                    }
                    if (min_unit[0] == 0 && model.getUnits() == 0) {
                        model.setUnits(1);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.txt_name.setText(model.getProd_name());
            holder.txt_cases_price.setText(Utils.getFormattedCurrencyString(mPRefs, model.getProd_price()));
            holder.txt_units_price.setText(String.format("MRP.%s", Utils.getFormattedCurrencyString(mPRefs, model.getCases_price())));
            // Runs on every row bind, so the selected-items label follows any change that rebinds
            // the list.
            doSubTotal();
            // Non-empty text is parsed into the product's units. The text -1 shows an error and
            // keeps the current value, and an empty field leaves the model unchanged.
            holder.unitsWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equalsIgnoreCase("-1")) {
                            model.setUnits(Integer.parseInt(s.toString()));
                        } else {

                            rowHolder.txt_units_qty.setError("Minimum Quantity 1");
                            model.setUnits(model.getUnits());
                        }
                    }


                }
            };
            // Added after setText, so the bind's own text change does not reach the model.
            holder.txt_units_qty.addTextChangedListener(holder.unitsWatcher);


            holder.txt_cases_plus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            // Lowers cases by one, keeping a no-case line at one unit or more. From 1 case and 0
            // units the result is 0 cases and 1 unit, from 2 cases and 0 units it is 1 case and 0
            // units, and from 0 cases and 0 units the units become 1.
            holder.txt_cases_minus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getCases() > 0) {
                        if (min_unit[0] == 0 && model.getCases() == 1 && model.getUnits() == 0) {
                            model.setUnits(1);
                        }
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                    }
                    if (model.getCases() > 0) {
                        model.setCases(model.getCases() - 1);
                    }
                    if (min_unit[0] == 0 && model.getUnits() == 0) {
                        model.setUnits(1);
                    }
                    notifyDataSetChanged();
                }
            });
            // Non-empty text of 0 or more sets the product's cases; a negative number shows an
            // error and keeps the current value.
            holder.casesWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        if (Integer.parseInt(s.toString()) > -1) {
                            model.setCases(Integer.parseInt(s.toString()));
                        } else {
                            rowHolder.txt_cases_qty.setError("Minimum Quantity 0");
                            model.setCases(model.getCases());
                        }
                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(holder.casesWatcher);

            return convertView;
        }

        /**
         * Lowercases the query in the default locale, clears the visible list and refills it from
         * the full list. An empty query restores every item, and otherwise rows whose lowercased
         * name contains it are kept, so oil matches Sunflower Oil.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel wp : arraylist) {
                    if (charText.length() != 0 && wp.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the image in a title-less dialog that fills the screen on a transparent background,
     * with the same placeholder as the list rows.
     */
    private void fullImageDialog(String imgpath) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.full_screen_dialog);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ImageView img_zoom = (ImageView) dialog.findViewById(R.id.iv_productImage);
        Glide.with(this).load(imgpath).skipMemoryCache(false).
                dontAnimate().
                placeholder(R.drawable.img_fullsize).
                into(img_zoom);
        dialog.show();
    }

    /** Closes the progress dialog and tells the user that the request failed. */
    private void showFailure(final String message) {
        // Posted to the UI thread because the request threads call this, and the dialog and toast
        // must be touched from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(StockAddProductActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
