/*
 * Shows a searchable list of products so a sales user can pick items and record a customer or
 * supplier stock entry with case and unit counts. onCreate reads the user, company and customer or
 * supplier ids from default shared preferences. It then calls loadProductList, which fetches
 * products on a background thread and installs CustomAdapter on the UI thread. Row taps and the
 * quantity controls change the shared ProductModel objects, and doSubTotal recounts the selection.
 * Tapping the apply area gathers the selected products into form parameters, adds location and
 * comments, and hands them to addStockProduct, which posts them and closes the screen on a server
 * reply.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.fenratec.salestrendz.Service.LocationTracker;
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

public class CustSupStockAddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Formats stock_date as the server expects; onCreate switches it to UTC, so the value sent is
     * UTC wall time, not local time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created once with the activity, so every stock_date sent from this screen carries the moment
     * the activity was constructed, not the moment of the tap.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Filled from shared preferences in onCreate; the customer and supplier ids default to 0,
     * which the code treats as "not set", while org_id defaults to -1.
     */
    int cust_id, sup_id, cust_type_id, sup_type_id, org_id;
    String comp_id, user_fname, user_id;
    private  EditText edtfeedbackcomments;
    private ListView listviewaddreturn;
    LinearLayout llempty;
    SharedPreferences mPRefs;
    private TextView txtsubtotal;
    List<ProductModel> productModels;
    CustomAdapter adapter;
    /**
     * Set only when the apply tap gets a location; until then both stay null and are passed on as
     * they are.
     */
    String latitude, longitude;
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    LocationTracker tracker;
    /**
     * Cleared on create and by the reset button; nothing else in this class reads it.
     */
    String selected;
    private DrawerLayout drawer_layout;
    private ChipCloud chip_cloud_category;
    private LinearLayout right_drawer;
    private android.support.v7.widget.SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_stock_add);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        llempty = (LinearLayout) findViewById(R.id.ll_empty);
        searchView = (android.support.v7.widget.SearchView) findViewById(R.id.searchView);

        LinearLayout ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
        txtsubtotal = (TextView) findViewById(R.id.txt_sub_total);
        edtfeedbackcomments = (EditText) findViewById(R.id.edt_feedback_comments);
        listviewaddreturn = (ListView) findViewById(R.id.listview_add_return);
        TextView txt_right = (TextView) findViewById(R.id.txt_done);
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);
        tv_title.setText("STOCK");
        txt_right.setText("Filters");
        txt_right.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        searchView.setOnClickListener(this);

        selected = "";
        TextView txt_filter_subtitle = (TextView) findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");
        TextView txt_filter_apply = (TextView) findViewById(R.id.txt_filter_apply);
        txt_filter_apply.setOnClickListener(this);
        TextView txt_filter_reset = (TextView) findViewById(R.id.txt_reset);
        txt_filter_reset.setOnClickListener(this);

        // Asks for fine location up front, so the location read on apply has a chance to be
        // allowed; the request is only made when the permission is not yet granted.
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
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID", 0);
        sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID", -1);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A customer type id wins over a supplier type id; when both are 0 no request is made,
        // adapter stays null, and the search and apply handlers fall back through their null
        // checks.
        if (cust_type_id != 0)
            loadProductList("cust_type_id", cust_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
        else if (sup_type_id != 0)
            loadProductList("sup_type_id", sup_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));

        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        // Filters live as the user types; an empty or all-space query restores the full product
        // list.
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                String text = newText;
                text = text.trim();
                if (adapter != null) {
                    adapter.filter(text);
                }
                listviewaddreturn.invalidate();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        Utils.setupUI(findViewById(R.id.drawer_layout), this);
    }

    /**
     * Fetches products for one customer or supplier type and builds ProductModel objects off the
     * UI thread, then binds them through runOnUiThread; every failure path dismisses the progress
     * dialog and shows the same toast.
     */
    void loadProductList(final String user_type, final int userId, final int org_id, final String user_id, final String comp_id, final String token) {

        // Replaced on each call, so the adapter created below owns this new list and filtering
        // later shrinks it in place.
        productModels = new ArrayList<>();
        Utils.showProgressDialog(this, "");
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // For a customer type of 4 and org 7 the path is
                // product/lists?cust_type_id=4&org_id=7&logged_in_userid=...&comp_id=...;
                // user_type is the key name passed in by onCreate.
                String response = WebAccess.executeGetRequest("product/lists?" + user_type + "=" + userId + "&org_id=" + org_id + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id, token);
                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONArray message = jsonObject.getJSONObject("response").getJSONArray("result");

                            for (int i = 0; i < message.length(); i++) {
                                JSONObject msg = message.getJSONObject(i);

                                ProductModel productModel = new ProductModel();

                                    // Pieces per case, forced to at least 1 so the divide and
                                    // remainder in the apply handler never see zero: "null", "" or
                                    // 0 give 1, while 12 stays 12.
                                    int unit_per_cases = (msg.optString("unit_per_cases").equals("null") || msg.optString("unit_per_cases").isEmpty() || msg.optInt("unit_per_cases") == 0 ? 1 : msg.optInt("unit_per_cases"));
                                    // The MRP falls back to prod_price when the server sends
                                    // "null", "", "0" or "0.0"; for mrp "0" and prod_price "45.5"
                                    // the value becomes "45.5".
                                    String mrp = (msg.optString("mrp").equals("null") || msg.optString("mrp").isEmpty() || msg.optString("mrp").equals("0") || msg.optString("mrp").equals("0.0") ? msg.optString("prod_price") : msg.getString("mrp"));

                                    productModel.setProd_id(msg.getInt("prod_id"));
                                    productModel.setProd_name(msg.getString("prod_name"));
                                    // A non-numeric prod_price throws NumberFormatException here,
                                    // which is caught below and ends the whole load with the error
                                    // toast.
                                    productModel.setProd_price(Float.parseFloat(msg.getString("prod_price")));
                                    productModel.setProd_min_qty1(msg.getInt("prod_min_qty"));
                                    productModel.setProd_stock1(msg.getInt("prod_stock"));
                                    productModel.setProd_image(msg.getString("prod_image"));
                                    productModel.setProd_sku(msg.getString("sku"));
                                    productModel.setStatus_name(msg.getString("status_name"));
                                    productModel.setProd_stock(msg.getString("prod_stock"));
                                    productModel.setProd_min_qty(msg.getString("prod_min_qty"));
                                    productModel.setProd_no_of_qty_order(msg.getInt("prod_min_qty"));
                                    // Starts each row at one unit, the floor the units minus
                                    // button keeps.
                                    productModel.setProd_no_of_qty(1);
                                    productModel.setUom_name(msg.getString("uom_name"));
                                    productModel.setUom_qty(msg.getString("uom_qty"));
                                    productModel.setUser_fname(msg.getString("user_fname"));
                                    productModel.setBrand_name(msg.getString("brand_name"));
                                    productModel.setProd_image(msg.getString("prod_image"));
                                    productModel.setAdd_dt(msg.getString("add_dt"));
                                    productModel.setAdd_by(msg.getInt("add_by"));
                                    productModel.setProd_vat(msg.getInt("prod_vat"));
                                    productModel.setOrg_id(msg.getInt("org_id"));
                                    // A missing gst field becomes 0 instead of failing the item.
                                    productModel.setGst((float) msg.optDouble("gst", 0));
                                    productModel.setCases_price(Float.parseFloat(mrp));
                                    productModel.setUnit_per_cases(unit_per_cases);

                                productModels.add(productModel);

                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The adapter keeps this very list as its visible list, so
                                    // productModels and the adapter's models are one object.
                                    adapter = new CustomAdapter(getApplication(), productModels);
                                    listviewaddreturn.setAdapter(adapter);
                                    listviewaddreturn.setScrollingCacheEnabled(false);
                                    // The empty layout appears both when the server returns no
                                    // products and when a search matches nothing.
                                    listviewaddreturn.setEmptyView(llempty);
                                    Utils.dismissProgressDialog();
                                }
                            });
                        } else {
                            Utils.dismissProgressDialog();
                            showError("Unable to load products");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        showError("Unable to load products");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                        showError("Unable to load products");
                    }
                } else {
                    Utils.dismissProgressDialog();
                    showError("Unable to load products");
                }
            }
        })).start();
    }


    /**
     * Counts selected products in the adapter's current, possibly filtered, list and writes the
     * label; it assumes adapter is set, which holds because only adapter callbacks call it.
     */
    void doSubTotal() {
        List<ProductModel> products = adapter.getAllModels();
        int selectedCount = 0;
        for (ProductModel productModel : products) {
            if (productModel.isSelected())
                selectedCount++;
        }
        // One selected gives "1 Item ADDED", three give "3 Items ADDED" and none gives "0 Item
        // ADDED".
        txtsubtotal.setText(MessageFormat.format("{0} {1} ADDED", selectedCount, (selectedCount > 1 ? "Items" : "Item")));

    }

    /**
     * Wraps the toast in runOnUiThread so background threads can report errors.
     */
    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(CustSupStockAddActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the back button, the "Filters" header text, the search box, the drawer's apply and
     * reset, and the apply area that submits the stock.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_done:
                // The header's right text reads "Filters" and opens the right-hand drawer.
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.searchView:
                // Expands the search field when its collapsed icon is tapped.
                searchView.setIconified(false);
                break;
            case R.id.txt_filter_apply:

                // Only closes the drawer; it does not change the product list.
                drawer_layout.closeDrawer(right_drawer);
                break;
            case R.id.txt_reset:
                // Resets the filter value but leaves the drawer open and the list as it is.
                selected = "";
                break;
            case R.id.ll_apply:
                // Submits only when at least one product in the adapter's current list is
                // selected; otherwise, and also when no products were loaded, a toast asks for a
                // selection.
                if (adapter != null && adapter.isSelectEnable()) {
                    Map<String, String> params = new HashMap<String, String>();
                    int cases, units;
                    List<ProductModel> products = adapter.getAllModels();

                    // Counts only selected products, so the products[i] indexes sent stay
                    // contiguous from 0 whatever the positions of the selected rows.
                    int i = 0;
                    for (ProductModel productModel: products)
                    {
                        if(productModel.isSelected())
                        {
                            // Turns the entered cases and loose units into a total and then back
                            // into whole cases plus leftover units; with 12 per case, 2 cases and
                            // 15 units give 39, sent as qty 39, cases_qty 3 and unit 3.
                            int product_count = productModel.getCases() * productModel.getUnit_per_cases() + productModel.getUnits();
                            cases = product_count / productModel.getUnit_per_cases();
                            units = product_count % productModel.getUnit_per_cases();

                            params.put("products[" + i + "][prod_id]", String.valueOf(productModel.getProd_id()));
                            params.put("products[" + i + "][qty]", String.valueOf(product_count));
                            params.put("products[" + i + "][cases_qty]", String.valueOf(cases));
                            params.put("products[" + i + "][unit]", String.valueOf(units));
                            i++;
                        }
                    }

                    // The location is read just before sending; when location is off or the app
                    // lacks access, an alert is shown and the stock is still sent with the
                    // previous latitude and longitude.
                    tracker = new LocationTracker(CustSupStockAddActivity.this, this);
                    if (!tracker.canGetLocation()) {
                        tracker.showSettingsAlert();
                    } else {
                        if (!tracker.canAppGetLocation()) {
                            tracker.showAppSettingsAlert();
                        } else {
                            double latitude = tracker.getLatitude();
                            double longitude = tracker.getLongitude();
                            this.latitude = String.valueOf(latitude);
                            this.longitude = String.valueOf(longitude);
                            // Retry once when no fix was available yet
                            if (this.longitude.equalsIgnoreCase("0.0") && this.latitude.equalsIgnoreCase("0.0")) {
                                double latitude1 = tracker.getLatitude();
                                double longitude1 = tracker.getLongitude();
                                this.latitude = String.valueOf(latitude1);
                                this.longitude = String.valueOf(longitude1);
                            }
                        }
                    }

                    // Without a connection a dialog is shown and nothing is sent.
                    if (Utils.isOnline(this)) {

                        // A non-zero supplier id from preferences sends the entry as supplier
                        // stock; otherwise it goes as customer stock with cust_id, even when
                        // cust_id is 0.
                        if (sup_id != 0)
                            addStockProduct("supplier", 2, dateFormat.format(c.getTime()), sup_id, params, edtfeedbackcomments.getText().toString(), this.latitude, this.longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
                        else
                            addStockProduct("customer", 1, dateFormat.format(c.getTime()), cust_id, params, edtfeedbackcomments.getText().toString(), this.latitude, this.longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));

                    } else
                        Utils.noInternetDialog(this);
                } else
                    Toast.makeText(this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Adds the header fields to the product params collected in onClick and posts them on a
     * background thread; type 1 sends cust_id, any other value sends sup_id, and usertype picks
     * the endpoint.
     */
    void addStockProduct(final String usertype, final int type , final String date, final int id, final Map<String, String> params, final String comments, final String latitude, final String longitude, final String user_id, final String comp_id, final int org_id, final String token) {
        Utils.showProgressDialog(this, "");
        params.put("stock_date", date);
        params.put((type == 1 ? "cust_id" : "sup_id"), String.valueOf(id));
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);
        params.put("stock_comments", comments);
        params.put("stock_latitude", latitude);
        params.put("stock_longitude", longitude);
        params.put("comp_id", comp_id);
        params.put("org_id", String.valueOf(org_id));

        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts to supplier/stock/insert or customer/stock/insert, depending on usertype.
                String response = WebAccess.executePostRequest(usertype + "/stock/insert", params, token);
                // The dialog is closed as soon as the request returns, before the reply is parsed,
                // so no later branch has to close it.
                Utils.dismissProgressDialog();
                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        // The message is read before success is checked, so a reply without
                        // response.message fails as a JSONException and shows "Unable to add
                        // stock" without leaving the screen.
                        final String msg = jsonObject.getJSONObject("response").getString("message");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(CustSupStockAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        } else {
                            // A reply with success false still shows the server's message and
                            // leaves the screen, the same as success.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(CustSupStockAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError("Unable to add stock");
                    }
                } else {
                    showError("Unable to add stock");
                }
            }
        })).start();
    }

    /**
     * Holds two lists: models, the visible list shared with the activity, and arraylist, a full
     * copy that filter rebuilds models from.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        List<ProductModel> models;
        /**
         * Copied once in the constructor; it keeps the same ProductModel objects, so selections
         * and quantities survive a search.
         */
        ArrayList<ProductModel> arraylist;
        ViewHolder holder;

        /**
         * Returns the visible list, so the subtotal and the submitted products take in only items
         * that match the current search.
         */
        List<ProductModel> getAllModels() {
        return models;
    }

        /**
         * Clears selection only on the visible items and redraws.
         */
        void resetItems() {
            for (ProductModel model : models) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Looks through the activity's adapter field, which is this instance once loadProductList
         * has bound it, and reports true as soon as one visible item is selected.
         */
        public boolean isSelectEnable() {

            List<ProductModel> productModels = adapter.getAllModels();
            for (ProductModel model1 : productModels) {
                if (model1.isSelected())
                    return true;
            }
            return false;
        }

        /**
         * Keeps the caller's list as models, so the activity's productModels changes whenever
         * filter runs.
         */
        public CustomAdapter(Context pContext, List<ProductModel> models) {
            this.models = models;
            arraylist = new ArrayList<ProductModel>();
            arraylist.addAll(this.models);
            mContext = pContext;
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
            // Gives the index of the first model in models that equals this item.
            return models.indexOf(getItem(position));
        }

        /**
         * Every position is its own view type, so the ListView only ever hands a row back its own
         * earlier view, though a search can put another product in that position.
         */
        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public int getViewTypeCount() {
            // At least 1 is returned because ListView needs one or more view types even with no
            // rows.
            if (getCount() == 0) {
                return 1;
            } else {
                return getCount();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater comes from the context given to the constructor, which loadProductList
            // sets to the Application.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final ProductModel model = getItem(position);
            final ViewHolder holder;

            // New rows build a ViewHolder once and keep it in the view's tag, so later binds skip
            // the findViewById calls.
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

            // The color marks selection; it is replaced with light gray below when a selected
            // product is unavailable.
            convertView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.dark_light_analytic : android.R.color.white));
            // Leaving the checkbox unfocusable lets the row itself take clicks.
            holder.ck1.setFocusable(false);
            if (model.isSelected()) {
                // A selected but unavailable product keeps its order-quantity area, hides the
                // quantity editors and shows the not-available label with the checkbox disabled.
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
                // Unselected rows hide both quantity areas, so counts can only be edited once a
                // product is picked.
                holder.ck1.setEnabled(true);
                holder.ck1.setChecked(false);
                holder.ll_qty.setVisibility(View.GONE);
                holder.ll_order_qty.setVisibility(View.GONE);
            }
            // An image is loaded only for a non-empty URL; without one the placeholder is shown
            // alone, as a search can put another product in this position.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Picasso.with(getApplicationContext()).load(model.getProd_image()).placeholder(R.drawable.img_fullsize).into(holder.img_product);
            } else {
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_product);
                holder.img_product.setImageResource(R.drawable.img_fullsize);
            }
            // These labels read the getSup_units and getSup_cases values, which loadProductList
            // does not set.
            holder.txt_units.setText(MessageFormat.format("{0} units", model.getSup_units()));
            holder.txt_cases.setText(MessageFormat.format("{0} cases", model.getSup_cases()));
            // The old watchers are taken off before setText, otherwise setting the text would fire
            // them and write into the model they were made for.
            if (holder.unitsWatcher != null)
                holder.txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
            if (holder.casesWatcher != null)
                holder.txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            // Toggles the selection unless the product is unavailable, in which case the checkbox
            // is unticked and stops taking clicks.
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(CustSupStockAddActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    } else {
                        holder.ck1.setChecked(false);
                        holder.ck1.setClickable(false);
                    }
                }
            });
            // Tapping anywhere on the row toggles the selection the same way as the checkbox.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(CustSupStockAddActivity.this);
                    if (!model.isProduct_not_avilable()) {
                        model.setSelected(!model.isSelected());
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_units_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Caps units at 99999; notifyDataSetChanged redraws the field from the model.
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Units never go below 1 through this button.
                    if (model.getUnits() > 1) {
                        model.setUnits(model.getUnits() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_name.setText(model.getProd_name());
            // The Rs. line shows the unit price and the MRP. line shows the case price, which
            // holds the MRP picked during loading.
            holder.txt_cases_price.setText(MessageFormat.format("Rs. {0}", model.getProd_price()));
            holder.txt_units_price.setText(MessageFormat.format("MRP. {0}", model.getCases_price()));

            // Runs on every row bind, so the count label always matches the current selection.
            doSubTotal();
            holder.unitsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // An empty field leaves the model as it is; "0" shows an error and keeps the
                    // earlier count, and any other text is parsed as the new number of units.
                    if (!s.toString().isEmpty()) {
                        if (!s.toString().equalsIgnoreCase("0"))
                            model.setUnits(Integer.parseInt(s.toString()));
                        else {
                            holder.txt_units_qty.setError("Minimum Quantity 1");
                            model.setUnits(model.getUnits());
                        }
                    }

                }
            };
            holder.txt_units_qty.addTextChangedListener(holder.unitsWatcher);
            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Caps cases at 99999, the same ceiling as units.
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cases may go down to 0, unlike units, which stop at 1.
                    if (model.getCases() > 0) {
                        model.setCases(model.getCases() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.casesWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Accepts 0 or more cases; a negative number shows an error and keeps the
                    // earlier count.
                    if (!s.toString().isEmpty()) {
                        if (Integer.parseInt(s.toString()) > -1) {
                            model.setCases(Integer.parseInt(s.toString()));
                        } else {
                            holder.txt_cases_qty.setError("Minimum Quantity 0");
                            model.setCases(model.getCases());
                        }

                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(holder.casesWatcher);

            return convertView;
        }

        /**
         * Rebuilds the visible list from the full copy with a case-insensitive substring match on
         * the product name; "soap" matches "Bath SOAP 100g", and an empty query brings back every
         * product.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // models is cleared in place, so the activity's productModels shrinks along with it.
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel ul : arraylist) {
                    if (charText.length() != 0 && ul.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        models.add(ul);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Row view cache; it also holds the two text watchers so the next bind can remove them.
     */
    private class ViewHolder {
        TextView txt_name, txt_cases_price, txt_units, txt_cases, txt_cases_minus, txt_units_minus, txt_cases_plus, txt_units_plus, txt_units_price, txt_not_available;
        ImageView img_product;
        CheckBox ck1;
        LinearLayout ll_qty, ll_order_qty;
        EditText txt_units_qty, txt_cases_qty;
        /**
         * The watchers last attached to the row's edit fields, kept so getView can detach them
         * before rebinding.
         */
        TextWatcher unitsWatcher, casesWatcher;
    }
}
