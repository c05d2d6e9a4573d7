/*
 * Records a product return for one customer or supplier, from a product list that can be searched
 * and filtered by category. Rows come from the local database, limited by the customer or supplier
 * type and the chosen categories, and each row keeps its selection flag and case and unit
 * quantities on its ProductModel. Apply sends the selected rows with reason, comment, location and
 * visit fields to the server when online. Offline, it writes a return, its detail rows, a sequence
 * row and, if needed, a visit row to the local database. The adapter holds two lists: models is
 * what is shown, and arraylist is the full set that searching, the selection check and submission
 * read. Coordinates come from a LocationTracker that onResume creates before any click can reach
 * the apply branch.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.ProductModel;
import com.squareup.picasso.Picasso;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back, filter, search, apply, filter-apply, reset and reason views,
 * dispatched by view id.
 */
public class ReturnAddProductActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Formats return dates; onCreate sets its time zone to UTC, so every date written or sent from
     * this screen is UTC.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Captured once when the activity is built and never refreshed, so every date written from
     * this screen is the creation time, not the moment apply is pressed.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Replaced by filter-apply and loadProductList; handlers always read the current field, never
     * an earlier instance.
     */
    CustomAdapter adapter;
    private DrawerLayout drawer_layout;
    private SearchView searchView;
    private LinearLayout right_drawer;
    private ChipCloud chip_cloud_category;
    private ExpandableHeightListView listviewaddreturn;
    private EditText edtfeedbackcomments;
    private TextView txt_return_detail_reason_value, txtsubtotal;
    private DatabaseHandler db;
    /**
     * Filled only by loadProductList, which appends to it and also hands it to a new adapter as
     * its shown list.
     */
    List<ProductModel> productModels;
    /**
     * Comma-separated quoted category names built by the chip listener, for example 'Oil','Soap',
     * and passed to getProductsByCategory; it starts empty and reset empties it again.
     */
    String selected;
    /**
     * At most one of these is read from the intent. A non-zero supplier id routes apply to the
     * supplier endpoint and user type; otherwise the customer id is used.
     */
    private int selected_sup_id = 0, selected_cust_id = 0;
    /**
     * Passed to getProductsByCategory; when both extras are present, only the supplier type is
     * read.
     */
    int selected_sup_type_id = 0, selected_cust_type_id = 0;
    /**
     * latitude and longitude are strings produced by String.valueOf(double), so a zero reading
     * appears as "0.0".
     */
    String user_id, user_fname, latitude, longitude, sup_id, cust_id, comp_id;
    int org_id;
    SharedPreferences mPRefs;
    LocationTracker tracker;
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Request code passed with the location permission request in onCreate.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * 1 matches the "Damage" choice in popupReason and 2 matches "Other"; without a choice, 1 is
     * sent.
     */
    int reason_id = 1;

    /**
     * Binds views and click handlers, asks for fine location if it is not granted, and reads user,
     * company and organisation from the default preferences. It then builds the first adapter from
     * the database and wires the search box and category chips. db and selected are set before the
     * adapter query that uses them, and selected must start empty so the first chip adds no
     * leading comma.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_add_product);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        LinearLayout ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView txt_add_return_reason = (TextView) findViewById(R.id.txt_add_return_reason);
        LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
        LinearLayout ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        txtsubtotal = (TextView) findViewById(R.id.txt_sub_total);
        edtfeedbackcomments = (EditText) findViewById(R.id.edt_feedback_comments);
        listviewaddreturn = (ExpandableHeightListView) findViewById(R.id.listview_add_return);
        LinearLayout ll_searchview = (LinearLayout) findViewById(R.id.ll_searchview);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        final ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        txt_return_detail_reason_value = (TextView) findViewById(R.id.txt_return_detail_reason_value);
        txt_return_detail_reason_value.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        title.setText("RETURN");
        txt_done.setText("Filters");
        txt_done.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        db = DatabaseHandler.getInstance(getApplicationContext());
        selected = "";

        TextView txtsubtitle = (TextView) findViewById(R.id.txt_filter_subtitle);
        txtsubtitle.setText("Filter Product");

        ((TextView) findViewById(R.id.txt_filter_apply)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_reset)).setOnClickListener(this);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);

        // The permission request is asynchronous, so onCreate goes on at once and location is only
        // read later in onResume.
        try {
            if ((ActivityCompat.checkSelfPermission(ReturnAddProductActivity.this, mPermission) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(ReturnAddProductActivity.this, new String[]{mPermission}, REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // A missing organisation id reads as 1.
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        // Supplier type is checked first; the customer type extra is read only when no supplier
        // type extra exists.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }
        // The database list becomes the adapter's shown list itself, while arraylist is a separate
        // copy, so later searches clear and refill this same list object.
        adapter = new CustomAdapter(getApplicationContext(), db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, org_id));

        listviewaddreturn.setAdapter(adapter);
        listviewaddreturn.setScrollingCacheEnabled(false);
        // Applied before any date is formatted, so all stored and sent dates use UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        productModels = new ArrayList<>();
        // Same precedence as the type ids: a supplier id extra hides any customer id extra.
        if (getIntent().hasExtra("selected_sup_id")) {
            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        }

        // ll_empty is shown in place of the list whenever the adapter has no rows, for example
        // when a search matches nothing.
        listviewaddreturn.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke. The text is trimmed, so a query of only spaces shows
                // the full list again.
                adapter.filter(newText.toString().trim());
                listviewaddreturn.invalidate();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });


        // Chip indices follow this array's order, so the listener maps an index back to its
        // category name through it.
        final String[] category_name = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = (ChipCloud) findViewById(R.id.chip_cloud_category);

        // MULTI mode lets several categories be chosen at once; the listener keeps selected in
        // step with the chips, but the list changes only when filter-apply is pressed.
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

                        // The first pick has no comma: choosing 'Oil' then 'Soap' gives
                        // 'Oil','Soap'.
                        if (selected.isEmpty()) {
                            selected = selected.concat("'" + category_name[index] + "'");
                        } else {
                            selected = selected.concat(",'" + category_name[index] + "'");
                        }

                    }

                    @Override
                    public void chipDeselected(int index) {

                        // The guard is a case-insensitive substring test, while the replacements
                        // below match exact case.
                        if (selected.trim().toLowerCase().contains(category_name[index].trim().toLowerCase())) {

                            // selected is a comma-separated list of quoted names, such as
                            // 'Oil','Soap','Tea'. The trailing-comma form is tried first, so a
                            // first or middle name is removed along with its separator: removing
                            // 'Soap' leaves 'Oil','Tea'. The leading-comma form handles the last
                            // name, and the bare form handles a sole name. replace matches its
                            // first argument literally.
                            selected = selected.replace("'" + category_name[index] + "'" + ",", "");
                            selected = selected.replace("," + "'" + category_name[index] + "'", "");
                            selected = selected.replace("'" + category_name[index] + "'", "");
                        }
                    }
                }).build();
        Utils.setupUI(findViewById(R.id.drawer_layout), this);
    }

    /**
     * A new tracker is built on every resume. When location is off, or the app may not read it, an
     * alert is shown and latitude and longitude keep their earlier values, which stay null if no
     * reading has been taken yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker = new LocationTracker(ReturnAddProductActivity.this, this);

        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
        } else if (!tracker.canAppGetLocation()) {
            tracker.showAppSettingsAlert();
        } else {
            double Latval = tracker.getLatitude();
            double Longval = tracker.getLongitude();
            latitude = String.valueOf(Latval);
            longitude = String.valueOf(Longval);
            // A 0.0,0.0 reading is read once more from the tracker, and that second result is kept
            // even if it is still zero.
            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")) {
                Latval = tracker.getLatitude();
                Longval = tracker.getLongitude();
                latitude = String.valueOf(Latval);
                longitude = String.valueOf(Longval);
            }
            if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                Latval = tracker.getLatitude();
                Longval = tracker.getLongitude();
                latitude = String.valueOf(Latval);
                longitude = String.valueOf(Longval);

            }
        }
    }

    /**
     * Fetches products from the server on a worker thread, appends them to productModels, then
     * swaps in a new adapter on the UI thread. The dialog is dismissed before parsing on any
     * non-null response; a null response reports failure through showFailure. Entries are appended
     * without clearing the list first, so a second call adds its rows after the first call's rows.
     */
    void loadProductList(final String sup_id, final String cust_id, final String org_id, final String user_id, final String comp_id, final String token) {

        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {

            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("product/lists?sup_id=" + sup_id + "&cust_id=" + cust_id + "&org_id=" + org_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id, token);
                if (response != null) {
                    try {
                        Utils.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // The rows are read from response.result; a missing key raises
                            // JSONException, which is only printed.
                            JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);

                                ProductModel model = new ProductModel();
                                model.setProd_id(jsonObject.getInt("prod_id"));
                                model.setProd_name(jsonObject.getString("prod_name"));
                                model.setProd_min_qty1(jsonObject.getInt("prod_min_qty"));
                                model.setProd_stock1(jsonObject.getInt("prod_stock"));
                                productModels.add(model);

                            }

                            // Views may only be touched on the UI thread, so the adapter swap is
                            // posted there.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // productModels becomes the shown list, so later searches
                                    // clear and refill it in place.
                                    adapter = new CustomAdapter(getApplication(), productModels);
                                    listviewaddreturn.setAdapter(adapter);
                                    // Asks the ExpandableHeightListView to grow to its full
                                    // content height.
                                    listviewaddreturn.setExpanded(true);
                                    adapter.notifyDataSetChanged();

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showFailure("Unable to load products, please try again");
                }
            }
        }).start();
    }

    /**
     * Counts selected rows in the shown list, so a selected row hidden by a search is not counted.
     * For example, 2 selected rows give "2 Items ADDED", 1 gives "1 Item ADDED" and 0 gives "0
     * Item ADDED".
     */
    void doSubTotal() {

        int count = 0;
        for (ProductModel model : adapter.getAllModels()) {
            if (model.isSelected()) {
                count += 1;
            }
        }
        txtsubtotal.setText(MessageFormat.format("{0} {1} ADDED", count, count > 1 ? "Items" : "Item"));
    }

    /**
     * Result code 1 is set here only when Visit_Activity_Count reads 0; a missing key reads as 1.
     * The offline save writes 1 to this key, so after that save this branch is skipped.
     */
    @Override
    public void onBackPressed() {
        if (mPRefs != null) {
            if (mPRefs.getInt(Constants.Visit_Activity_Count, 1) == 0) {
                mPRefs.edit().putInt(Constants.Visit_Activity_Count, 0).commit();
                setResult(1);
                System.out.println("Set in SharePreferanceRetrun Values" + String.valueOf(mPRefs.getInt(Constants.Visit_Activity_Count, 1)));
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Result 1 is set before onBackPressed, so the caller gets it whatever the visit
                // count holds.
                setResult(1);
                onBackPressed();
                break;
            case R.id.txt_done:
                // Opens the filter drawer that holds the category chips.
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.searchView:
                // Expands the search field when the collapsed search view is clicked.
                searchView.setIconified(false);
                break;
            case R.id.ll_apply:
                // Taken when apply is pressed, unlike the return date, which comes from c.
                String act_time = Utils.getCurrentTimeActivity();

                // isSelectEnable scans the full list, so a row hidden by a search still counts as
                // selected.
                if (adapter != null && adapter.isSelectEnable()) {
                    Map<String, String> param = new HashMap<String, String>();
                    int count = 0;
                    // Scans the full list, so rows hidden by a search are also sent. count numbers
                    // the selected rows from 0 with no gaps, giving keys such as
                    // products[0][prod_id] and products[1][qty].
                    for (ProductModel model : adapter.arraylist) {
                        if (model.isSelected()) {
                            // Quantities are normalized to whole cases. For example, 1 case at 12
                            // per case plus 15 units gives 27 units, which is sent as 2 cases and
                            // 3 units.
                            int units = model.getCases() * model.getUnit_per_cases() + model.getUnits();// cases to units
                            int cases = units / model.getUnit_per_cases();
                            int unit = units % model.getUnit_per_cases();

                            param.put("products[" + count + "][prod_id]", String.valueOf(model.getProd_id()));
                            param.put("products[" + count + "][qty]", String.valueOf(units));
                            param.put("products[" + count + "][cases_qty]", String.valueOf(cases));
                            param.put("products[" + count + "][unit]", String.valueOf(unit));
                            count++;
                        }
                    }

                    // latitude and longitude are assigned only in the last branch of onResume. A
                    // missing or 0.0/0.0 pair is read again from the tracker before it is sent or
                    // stored.
                    if (latitude == null || longitude == null || (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0"))) {
                        Double Latval = tracker.getLatitude();
                        Double Longval = tracker.getLongitude();

                        latitude = String.valueOf(Latval);
                        longitude = String.valueOf(Longval);

                    }
                    if (longitude.equalsIgnoreCase("0") && latitude.equalsIgnoreCase("0")) {
                        Double Latval = tracker.getLatitude();
                        Double Longval = tracker.getLongitude();

                        latitude = String.valueOf(Latval);
                        longitude = String.valueOf(Longval);
                    }
                    if (Utils.isOnline(ReturnAddProductActivity.this)) {
                        // Supplier returns are sent with type 2, so sup_id is posted; customer
                        // returns use type 1 and post cust_id.
                        if (selected_sup_id != 0)
                            addReturnProduct("supplier", 2, dateFormat.format(c.getTime()), selected_sup_id, param, edtfeedbackcomments.getText().toString(), latitude, longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""), act_time);
                        else
                            addReturnProduct("customer", 1, dateFormat.format(c.getTime()), selected_cust_id, param, edtfeedbackcomments.getText().toString(), latitude, longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""), act_time);
                    } else {
                        // Offline, the return is stored locally under a generated id that links
                        // its detail rows, sequence row and visit row.
                        String user_type = selected_sup_id != 0 ? "supplier" : "customer";
                        long Tmiilis = System.currentTimeMillis();
                        // Epoch millis reduced modulo Integer.MAX_VALUE so the id fits an int; for
                        // example, 5,000,000,000 becomes 705,032,706.
                        int p_id = (int) (Tmiilis %= Integer.MAX_VALUE);
                        // Both customer and supplier ids are stored, one of them 0. The reason
                        // text is taken from the label that popupReason sets.
                        long returnid = db.addReturn(p_id, selected_cust_id, "", selected_sup_id, "", user_type, dateFormat.format(c.getTime()), latitude, longitude, "", "", dateFormat.format(c.getTime()), "active", reason_id, txt_return_detail_reason_value.getText().toString(), edtfeedbackcomments.getText().toString(), Integer.parseInt(user_id), user_fname, "", org_id, true, mPRefs.getString("Visit_in_id", ""),mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""),act_time);
                        // Written before the insert result is checked, so it is set even when
                        // addReturn returns -1.
                        mPRefs.edit().putInt(Constants.Visit_Activity_Count, 1).commit();
                        if (returnid != -1) {

                            // Adds a "return" entry under the current visit id, keyed by the
                            // generated id.
                            long seqenceValue = db.addSeqence(mPRefs.getString("Visit_in_id", ""),"return",String.valueOf(p_id),mPRefs.getString("Visit_in_Time", ""));
                            System.out.println("seqenceValue Values Insert in Return " + String.valueOf(seqenceValue));
                        } else {
                            System.out.println("seqenceValue Return inserted reurn -1  " + mPRefs.getString("Visit_in_id", ""));
                        }

                        if (returnid != -1) {
                            // A visit row is added only when none exists yet for the stored visit
                            // id, so several offline returns in one visit share one visit row.
                            if(!db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id", ""))) {
                                long resultVisit = db.addVisit(p_id, selected_cust_id, selected_sup_id, user_type, latitude, longitude, Integer.parseInt(user_id)
                                        , org_id, true, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""));
                                System.out.println("Visit Values Insert in Stock " + String.valueOf(resultVisit));
                            }else {
                                System.out.println("Visit Return Order Records Alredy Present " + mPRefs.getString("Visit_in_id", ""));
                            }
                        }
                        if (returnid != -1) {
                            // Unlike the online path, quantities are stored without normalizing: 1
                            // case at 12 per case plus 15 units is stored as qty 27, cases 1,
                            // units 15.
                            for (ProductModel model : adapter.arraylist) {
                                if (model.isSelected()) {
                                    int cases = model.getCases();
                                    int units_P_cases = model.getUnit_per_cases();
                                    int units = model.getUnits();
                                    db.addReturnDetail(0, model.getProd_id(), model.getProd_name(), cases * units_P_cases + units, p_id, cases, units_P_cases, units);
                                }
                            }

                        }
                        // The screen closes after the offline write; no server call is made.
                        Toast.makeText(ReturnAddProductActivity.this, "data added offline successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Reached when no row in the full list is selected.
                    Toast.makeText(ReturnAddProductActivity.this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                // Rebuilds the list from the database using the chosen categories. The current
                // search text is not reapplied. A product already picked keeps its row object, so
                // its selection and quantity stay; one outside the categories stays in the full
                // list, so it is still returned like one hidden by a search.
                List<ProductModel> categoryModels = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, org_id);
                List<ProductModel> pickedOutside = Utils.keepPicked(adapter.arraylist, categoryModels);
                adapter = new CustomAdapter(getApplicationContext(), categoryModels);
                adapter.arraylist.addAll(pickedOutside);
                listviewaddreturn.setAdapter(adapter);
                listviewaddreturn.setScrollingCacheEnabled(false);

                break;
            case R.id.txt_reset:
                // Switching the chip cloud to NONE and back to MULTI resets its chips. The list is
                // not rebuilt here; it keeps its rows until filter-apply is pressed.
                chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                break;
            case R.id.txt_return_detail_reason_value:
                popupReason();
                break;
        }
    }

    /**
     * Adds the header fields to the map that already holds the product entries and posts it on a
     * worker thread. The latitude and longitude parameters shadow the fields, but reason_id is
     * read from the field, not passed in. On success the screen finishes; when the server returns
     * false, its message is shown and the screen goes back through onBackPressed.
     */
    void addReturnProduct(final String usertype, int type, String date, final int id, final Map<String, String> param, String comment, final String latitude, final String longitude, final String user_id, final String comp_id, int org_id, final String token, String act_time) {

        Utils.showProgressDialog(this, "");
        param.put("returns_date", date);
        // type 1 posts the id as cust_id; any other value posts it as sup_id.
        param.put(type == 1 ? "cust_id" : "sup_id", String.valueOf(id));
        param.put("returns_comments", comment);
        param.put("returns_latitude", latitude);
        param.put("returns_longitude", longitude);
        param.put("logged_in_userid", user_id);
        param.put("comp_id", comp_id);
        param.put("org_id", String.valueOf(org_id));
        param.put("reason_id", String.valueOf(reason_id));
        if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null && mPRefs.getString("Visit_in_Type", "") != null) {
            param.put("visit_id", mPRefs.getString("Visit_in_id", ""));
            param.put("visit_intime", mPRefs.getString("Visit_in_Time", ""));
            param.put("type", mPRefs.getString("Visit_in_Type", ""));
            param.put("act_time", act_time);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Posts to customer/returns/insert or supplier/returns/insert, depending on
                // usertype.
                String response = WebAccess.executePostRequest(usertype + "/returns/" + "insert", param, token);
                if (response != null) {
                    // Dismissed here on the worker thread for any non-null response; a null
                    // response is reported through showFailure instead.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final boolean status = jsonObject.getBoolean("success");
                        final JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        final String msg = jsonObject1.getString("message");
                        // When the server returns a visit id, it and its datetime replace the
                        // stored visit id and time for later requests; the stored visit type is
                        // left as it was.
                        if (jsonObject1.has("visit_id")) {
                            String visitid = jsonObject1.getString("visit_id");
                            String visittime = jsonObject1.getString("datetime");
                            System.out.println("SetVisit ID " + visitid);
                            System.out.println("SetVisit datetime " + visittime);
                            mPRefs.edit().putString("Visit_in_id", visitid).putString("Visit_in_Time", visittime).apply();
                        }

                        // msg is final so the UI-thread runnables can read it.
                        if (status) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(ReturnAddProductActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(ReturnAddProductActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that is not the expected JSON is reported as a failure.
                        showFailure("Unable to add return, please try again");
                    }
                } else {
                    showFailure("Unable to add return, please try again");
                }
            }
        }).start();
    }

    /**
     * models is the list shown and can be the caller's list itself; arraylist is the full set that
     * filter restores from and that submission scans. Each row binds its listeners straight to its
     * ProductModel, so edits survive searches and filter rebuilds that reuse the same objects.
     */
    private class CustomAdapter extends BaseAdapter {

        private Context mContext;
        List<ProductModel> models;
        /**
         * A separate copy made in the constructor; filter-apply also appends picked rows outside
         * the new categories, which are therefore kept but not shown.
         */
        ArrayList<ProductModel> arraylist;
        /**
         * Reassigned on every getView call; listeners use the per-row rowHolder copy instead,
         * because this field soon points at another row.
         */
        ViewHolder holder;

        /**
         * Returns the shown list, not the full one.
         */
        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * Clears selection on shown rows only; rows hidden by a search keep their flag.
         */
        void resetItems() {
            for (ProductModel model : models) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Scans the full list, so hidden selected rows count.
         */
        public boolean isSelectEnable() {

            for (ProductModel model : arraylist) {
                if (model.isSelected()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The widgets of one row. The two watchers are kept so a rebind can remove them before
         * writing new text.
         */
        private class ViewHolder {

            TextView txt_name, txt_cases, txt_units, txt_cases_price;
            CheckBox ck1;
            TextView txt_units_price;
            LinearLayout ll_qty, ll_order_qty;
            ImageView img_product;
            TextView txt_cases_plus, txt_cases_minus;
            TextView txt_not_available;
            TextView txt_units_plus, txt_units_minus;
            EditText txt_cases_qty;
            EditText txt_units_qty;
            TextWatcher unitsWatcher, casesWatcher;
        }

        /**
         * The given list is used as is, not copied, so searches clear and refill the caller's
         * list.
         */
        public CustomAdapter(Context context, List<ProductModel> products) {

            this.models = products;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(models);
            this.mContext = context;

        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ProductModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the first index of the item in models, which is position unless an earlier
            // entry equals it.
            return models.indexOf(getItem(position));
        }

        @Override
        public int getViewTypeCount() {
            // Each position gets its own view type, so a row view is reused only for the same
            // position. At least 1 is returned, since the adapter must report one or more view
            // types.
            return getCount() == 0 ? 1 : getCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getViewTypeCount: one type per position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated only when none is reused; otherwise the holder is read from
            // the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.row_view_new_book_order, null);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.txt_units = (TextView) convertView.findViewById(R.id.txt_units);
                holder.txt_cases = (TextView) convertView.findViewById(R.id.txt_cases);
                holder.txt_cases_price = (TextView) convertView.findViewById(R.id.txt_cases_price);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.txt_cases_minus = (TextView) convertView.findViewById(R.id.txt_cases_minus);
                holder.ll_qty = (LinearLayout) convertView.findViewById(R.id.ll_qty);
                holder.txt_cases_plus = (TextView) convertView.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = (TextView) convertView.findViewById(R.id.txt_units_minus);
                holder.txt_units_price = (TextView) convertView.findViewById(R.id.txt_units_price);
                holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
                holder.txt_not_available = (TextView) convertView.findViewById(R.id.txt_not_available);
                holder.txt_units_plus = (TextView) convertView.findViewById(R.id.txt_units_plus);
                holder.ll_order_qty = (LinearLayout) convertView.findViewById(R.id.ll_order_qty);
                holder.txt_cases_qty = (EditText) convertView.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = (EditText) convertView.findViewById(R.id.txt_units_qty);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ProductModel model = getItem(position);
            // A final copy of the holder for this row, so the listeners below change this row's
            // views and not whichever row the shared field points at later.
            final ViewHolder rowHolder = holder;
            convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.dark_light_analytic : android.R.color.white));

            holder.ck1.setFocusable(false);

            // A selected row that is not available is shown gray and unchecked, with its checkbox
            // disabled, the availability notice shown and the quantity controls hidden.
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

            // An image is loaded only when the product has a non-empty image path.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {

                Picasso.with(getApplicationContext()).load(model.getProd_image()).placeholder(R.drawable.img_fullsize).into(holder.img_product);
            }

            holder.txt_units.setText(MessageFormat.format("{0} units", model.getSup_units()));
            holder.txt_cases.setText(MessageFormat.format("{0} cases", model.getSup_cases()));
            // The old watchers are removed before the quantities are written back, so setText does
            // not run them and write the same values into the model.
            if (holder.unitsWatcher != null) {
                holder.txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
            }
            if (holder.casesWatcher != null) {
                holder.txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
            }
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));

            // Toggles selection, redraws every row and refreshes the item count. An unavailable
            // product cannot be selected; its checkbox is reset and made unclickable.
            holder.ck1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Utils.hideKeyboard(ReturnAddProductActivity.this);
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
            // A tap anywhere on the row toggles selection like the checkbox, but leaves the
            // checkbox of an unavailable product as it is.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utils.hideKeyboard(ReturnAddProductActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());

                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });
            holder.txt_units_plus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Units are capped at 99999 per press.
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            // Shared by this row's units-minus and cases-minus listeners; a one-element array lets
            // the anonymous listeners write to it. A fresh one is made on each bind.
            final int min_unit[] = {0};
            holder.txt_units_minus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With any cases, units may drop to 0. With no cases, units stop at 1, so for
                    // example 5 units go to 4.
                    if (model.getCases() > 0) {
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                    }
                    if (min_unit[0] > 0) {

                        if (model.getUnits() > 0) {
                            model.setUnits(model.getUnits() - 1);
                        }
                    } else if (model.getUnits() > 1) {

                        model.setUnits(model.getUnits() - 1);
                    }
                    // Keeps a row with no cases at a minimum of 1 unit.
                    if (min_unit[0] == 0 && model.getUnits() == 0) {

                        model.setUnits(1);
                    }
                    notifyDataSetChanged();
                }
            });

            holder.txt_name.setText(model.getProd_name());
            // Both prices are formatted with the currency settings read from the default
            // preferences.
            holder.txt_cases_price.setText(Utils.getFormattedCurrencyString(mPRefs, model.getProd_price()));
            holder.txt_units_price.setText("MRP. " + Utils.getFormattedCurrencyString(mPRefs, model.getCases_price()));
            // The count label is recomputed on every row bind, so it stays current after any
            // notifyDataSetChanged.
            doSubTotal();
            holder.unitsWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text leaves the model as it is. Only the exact text -1 is rejected
                    // with an error; any other text is parsed as an int and stored.
                    if (!s.toString().isEmpty()) {
                        if (!(s.toString().equalsIgnoreCase("-1"))) {
                            model.setUnits(Integer.parseInt(s.toString()));
                        } else {
                            rowHolder.txt_units_qty.setError("Minimum Quantity 1");
                            model.setUnits(model.getUnits());
                        }
                    }
                }
            };
            holder.txt_units_qty.addTextChangedListener(holder.unitsWatcher);

            holder.txt_cases_plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cases are capped at 99999 per press.
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_cases_minus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A press never leaves the row at zero quantity. With 1 case and 0 units the
                    // result is 0 cases and 1 unit; with 0 cases and 0 units, units become 1.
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
                    // Ensures a row left with no cases and no units gets 1 unit.
                    if (min_unit[0] == 0 && model.getUnits() == 0) {

                        model.setUnits(1);
                    }

                    notifyDataSetChanged();
                }
            });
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
                        // Any negative case count is rejected with an error and the model keeps
                        // its old value; 0 is accepted.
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

        // Filters the list by product name
        public void filter(String charText) {
            // Lowercases with the default locale, the same as the names it is compared with, so
            // "so" matches both "Soap" and "Lasso".
            charText = charText.toLowerCase(Locale.getDefault());
            // Clears the shown list in place and refills it from arraylist; empty text restores
            // every row.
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
     * Reuses the popup_cash layout: the cash option and its divider are hidden and the cheque
     * option is relabelled. Damage sets reason 1 and Other sets reason 2, and both update the
     * reason label that the offline save stores.
     */
    void popupReason() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_cash);
        TextView txt_Other = (TextView) dialog.findViewById(R.id.txt_other);
        View view = dialog.findViewById(R.id.view_start_supply);
        TextView txt_cheque = (TextView) dialog.findViewById(R.id.txt_cheque);
        TextView txt_cash = (TextView) dialog.findViewById(R.id.txt_cash);
        txt_cash.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        txt_cheque.setText("Damage");
        txt_cheque.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reason_id = 1;
                txt_return_detail_reason_value.setText("Damage");
                dialog.dismiss();
            }
        });
        txt_Other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                reason_id = 2;
                txt_return_detail_reason_value.setText("Other");
                dialog.dismiss();
            }
        });

        // A transparent window background so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /** Closes the progress dialog and tells the user that the request failed. */
    private void showFailure(final String message) {
        // Both network threads call this, so the dialog and toast are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(ReturnAddProductActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
