/*
 * Lists the products for the signed-in customer or supplier type so the user can mark items being
 * returned, set case and unit counts, pick a reason and post one return with a comment and the
 * device location. onCreate reads ids from shared preferences and starts loadProductList on a
 * worker thread, which fills productModels and hands it to CustomAdapter on the UI thread. Row
 * taps and quantity controls change the ProductModel objects directly, and doSubTotal recounts the
 * selection. Tapping apply turns each selected model into indexed form fields for
 * addReturnProduct.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * Serves as the click listener for its own header, drawer, reason and apply views, all routed
 * through the onClick switch.
 */
public class CustSupReturnAddActivity extends AppCompatActivity  implements View.OnClickListener  {
    private DrawerLayout drawer_layout;
    LinearLayout  llempty;
    private SearchView searchView;
    List<ProductModel> productModels;
    private TextView txtsubtotal;
    private EditText edtfeedbackcomments;
    private ListView listviewaddreturn;
    CustomAdapter adapter;
    private TextView txt_return_detail_reason_value;
    private LinearLayout right_drawer;
    private ChipCloud chip_cloud_category;
    String selected;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Captured once when the activity is created; the return date sent by addReturnProduct is
     * formatted from this instance, so it reflects when the screen opened rather than when apply
     * was tapped.
     */
    Calendar c = Calendar.getInstance();
    SharedPreferences mPRefs;
    String user_id, user_fname, comp_id;
    /**
     * org_id falls back to -1 when no organisation is stored, while the other ids fall back to 0;
     * the zero checks on the type ids and sup_id rely on 0 meaning not set.
     */
    int org_id,sup_id, cust_id, cust_type_id, sup_type_id;
    private static final int REQUEST_CODE_PERMISSION = 2;
    LocationTracker tracker;
    String latitude;
    String longitude;
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Starts at 1, the same value the "Damage" choice in popupReason writes, so a return submitted
     * without opening the reason popup is sent with reason 1.
     */
    int reason_id=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_return_add);
        // drawer layout
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // linear layout
        llempty = (LinearLayout) findViewById(R.id.ll_empty);
        searchView = (SearchView) findViewById(R.id.searchView);
        LinearLayout llApply = (LinearLayout) findViewById(R.id.ll_apply);
        // textview
        txtsubtotal = (TextView) findViewById(R.id.txt_sub_total);
        edtfeedbackcomments = (EditText) findViewById(R.id.edt_feedback_comments);

        listviewaddreturn = (ListView) findViewById(R.id.listview_add_return);
        TextView txtDone = (TextView) findViewById(R.id.txt_done);
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        txt_return_detail_reason_value = (TextView) findViewById(R.id.txt_return_detail_reason_value);
        txt_return_detail_reason_value.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvTitle.setText("RETURNS");
        txtDone.setText("Filters");
        txtDone.setOnClickListener(this);
        llApply.setOnClickListener(this);
        selected = "";
        TextView txt_filter_subtitle = (TextView) findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");
        TextView txt_filter_apply = (TextView) findViewById(R.id.txt_filter_apply);
        txt_filter_apply.setOnClickListener(this);
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);
        try {
            // The permission request is asynchronous: onCreate carries on to load products at
            // once, and location is only read later when the user taps apply.
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ids and token are read once here, so preference changes made while this screen is
        // open are not picked up.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this
                .getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = mPRefs.getInt("CUSTOMER_ID", 0);
        sup_id = mPRefs.getInt("SUPPLIER_ID", 0);
        cust_type_id = mPRefs.getInt("CUSTOMER_TYPE_ID", 0);
        sup_type_id = mPRefs.getInt("SUPPLIER_TYPE_ID", 0);
        org_id = mPRefs.getInt("ORGANISATION_ID",-1);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The customer type wins when both type ids are set; if both are 0 no request is made, the
        // adapter stays null and the search listener skips filtering.
        if (cust_type_id != 0) {
            loadProductList("cust_type_id",cust_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }else if (sup_type_id != 0) {
            loadProductList("sup_type_id",sup_type_id, org_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
        }
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        // Filtering runs on every keystroke, and submit returns false so the SearchView keeps its
        // default submit handling. The query is trimmed, so "  tea " matches like "tea", and
        // whitespace-only text restores the full list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (adapter != null) {
                    adapter.filter(text.trim());
                }
                listviewaddreturn.invalidate();
                return false;
            }


        });

        Utils.setupUI(findViewById(R.id.drawer_layout),this);
    }

    /**
     * Loads products with the type filter named by user_type, e.g. "cust_type_id" with 5 requests
     * "product/lists?cust_type_id=5&org_id=...". productModels is replaced with a fresh list
     * before the thread starts, the worker thread only appends to it, and the adapter is built
     * from that same list on the UI thread after parsing. A null response, a false success flag or
     * a parse error goes through showError, which also dismisses the progress dialog.
     */
    void loadProductList(final String user_type,final int userId, final int org_id, final String user_id, final String comp_id, final String token) {

        productModels = new ArrayList<>();
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("product/lists?" + user_type + "=" +
                        userId +  "&org_id="+ org_id +"&logged_in_userid=" + user_id + "&comp_id=" + comp_id, token);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")){
                            JSONObject jsonResponse = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = jsonResponse.getJSONArray("result");
                            for (int i = 0; i <jsonArray.length();i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ProductModel model = new ProductModel();
                                // unit_per_cases stays 1 unless the field is present, not the text
                                // "null", not empty and not 0; keeping it nonzero matters because
                                // the apply handler divides by it.
                                int unit_per_cases = 1;
                                String mrp = "0";
                                if (!jsonObject1.optString("unit_per_cases").equals("null") && !jsonObject1.optString("unit_per_cases").isEmpty() && jsonObject1.optInt("unit_per_cases") != 0){
                                    unit_per_cases = jsonObject1.optInt("unit_per_cases");
                                }
                                // fall back to the product price when no usable MRP is given
                                if (!jsonObject1.optString("mrp").equals("null") && !jsonObject1.optString("mrp").isEmpty() && !jsonObject1.optString("mrp").equals("0") && !jsonObject1.optString("mrp").equals("0.0")){
                                    mrp = jsonObject1.getString("mrp");
                                }else {
                                    // Examples: an mrp of "0", "0.0", "" or "null" takes the
                                    // prod_price text instead, so a product priced "120.50" with
                                    // mrp "0.0" shows 120.5 as its MRP.
                                    mrp = jsonObject1.optString("prod_price");
                                }
                                // Required fields use the get accessors, so one product lacking
                                // any of them throws JSONException and the whole list fails with
                                // the error toast; gst alone defaults to 0 through optDouble.
                                model.setProd_id(jsonObject1.getInt("prod_id"));
                                model.setProd_name(jsonObject1.getString("prod_name"));
                                model.setProd_price(Float.parseFloat(jsonObject1.getString("prod_price")));
                                model.setMrp(Float.parseFloat(mrp));
                                model.setProd_min_qty1(jsonObject1.getInt("prod_min_qty"));
                                model.setProd_stock1(jsonObject1.getInt("prod_stock"));
                                model.setProd_image(jsonObject1.getString("prod_image"));
                                model.setProd_sku(jsonObject1.getString("sku"));
                                model.setStatus_name(jsonObject1.getString("status_name"));
                                // Stock and minimum quantity are stored twice, as int through the
                                // "1" setters and as text; prod_min_qty also seeds the order
                                // quantity, while prod_no_of_qty starts at 1.
                                model.setProd_stock(jsonObject1.getString("prod_stock"));
                                model.setProd_min_qty(jsonObject1.getString("prod_min_qty"));
                                model.setProd_no_of_qty_order(jsonObject1.getInt("prod_min_qty"));
                                model.setProd_no_of_qty(1);
                                model.setUom_name(jsonObject1.getString("uom_name"));
                                model.setUom_qty(jsonObject1.getString("uom_qty"));
                                model.setUser_fname(jsonObject1.getString("user_fname"));
                                model.setBrand_name(jsonObject1.getString("brand_name"));
                                model.setProd_image(jsonObject1.getString("prod_image"));
                                model.setAdd_dt(jsonObject1.getString("add_dt"));
                                model.setAdd_by(jsonObject1.getInt("add_by"));
                                model.setProd_vat(jsonObject1.getInt("prod_vat"));
                                model.setOrg_id(jsonObject1.getInt("org_id"));
                                model.setGst((float) jsonObject1.optDouble("gst", 0));
                                // The cases price shown as "MRP." in each row is the same value as
                                // mrp after the fallback above.
                                model.setCases_price(Float.parseFloat(mrp));
                                model.setUnit_per_cases(unit_per_cases);
                                productModels.add(model);

                            }
                            // Adapter creation and view work are posted to the UI thread because
                            // the ListView may only be touched there; the progress dialog is
                            // closed on this path or through showError.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new CustomAdapter(getApplication(),
                                            productModels);
                                    listviewaddreturn.setAdapter(adapter);
                                    listviewaddreturn.setScrollingCacheEnabled(false);
                                    // setEmptyView shows llempty in place of the list when the
                                    // result array was empty.
                                    listviewaddreturn.setEmptyView(llempty);
                                    Utils.dismissProgressDialog();

                                }
                            });

                        } else {
                            showError("Unable to load products");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError("Unable to load products");
                    }
                } else {
                    showError("Unable to load products");
                }
            }
        }).start();

    }

    /**
     * Variant of the loader keyed by supplier type and customer id passed as strings. It fills
     * only id, name, price, minimum quantity, stock and image, leaving unit_per_cases, mrp and the
     * other fields at whatever ProductModel starts with.
     */
    void loadProductList(final String sup_type_id,final String cust_type_id, final String org_id, final String user_id, final String comp_id, final String token) {

        Utils.showProgressDialog(this, "");
        productModels = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = WebAccess.executeGetRequest("product/lists?sup_type_id=" + sup_type_id +"&cust_id="+cust_type_id +  "&org_id="+ org_id +"&logged_in_userid=" + user_id + "&comp_id=" + comp_id, token);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")){
                            JSONObject jsonResponse = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = jsonResponse.getJSONArray("result");
                            for (int i = 0; i <jsonArray.length();i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ProductModel model = new ProductModel();
                                model.setProd_id(jsonObject1.getInt("prod_id"));
                                model.setProd_name(jsonObject1.getString("prod_name"));
                                model.setProd_price(Float.parseFloat(jsonObject1.getString("prod_price")));
                                model.setProd_min_qty1(jsonObject1.getInt("prod_min_qty"));
                                model.setProd_stock1(jsonObject1.getInt("prod_stock"));
                                model.setProd_image(jsonObject1.getString("prod_image"));
                                productModels.add(model);

                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new CustomAdapter(getApplication(),
                                            productModels);
                                    listviewaddreturn.setAdapter(adapter);
                                    listviewaddreturn.setScrollingCacheEnabled(false);
                                    // Utils.updateListViewHeight is applied after the adapter is
                                    // set, and the adapter is then notified so the rows redraw.
                                    Utils.updateListViewHeight(listviewaddreturn);
                                    adapter.notifyDataSetChanged();
                                    listviewaddreturn.setEmptyView(llempty);
                                    Utils.dismissProgressDialog();

                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Counts selected models in the adapter's displayed list, which after a search holds only the
     * matching products, so hidden selections are not counted. Examples: 1 selected gives "1 Item
     * ADDED", 3 give "3 Items ADDED", 0 gives "0 Item ADDED". It needs adapter to be set and is
     * called only from the adapter's getView and click handlers.
     */
    void doSubTotal() {
        int count = 0;
        for (ProductModel model : adapter.getAllModels()) {
            if (model.isSelected()) {
                count++;
            }
        }
        txtsubtotal.setText(MessageFormat.format("{0} {1} ADDED",count, (count > 1) ? "Items" : "Item"));
    }

    /**
     * Backs the product ListView. models is the displayed list and is the same object as the
     * productModels passed in, so filter rewrites that list in place; arraylist is a copy taken at
     * construction that every filter pass rebuilds from. Selection and quantities live on the
     * shared ProductModel objects, so they survive filtering.
     */
    private class CustomAdapter extends BaseAdapter {

        ViewHolder holder;
        List<ProductModel> models;
        ArrayList<ProductModel> arraylist;
        private Context mContext;

        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * Clears selection only on the displayed models; products hidden by the current filter
         * keep theirs.
         */
        void resetItems() {
            for (ProductModel model : models) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Walks the displayed list and stops at the first selected model; a selection hidden by a
         * search filter is not seen.
         */
        public boolean isSelectEnable(){
            boolean item_selected = false;
            for (ProductModel model : adapter.getAllModels()) {
                if (model.isSelected()) {
                    item_selected = true;
                    break;
                }
            }
            return item_selected;
        }

        public CustomAdapter(Context con,
                             List<ProductModel> models) {
            this.models = models;
            this.arraylist = new ArrayList<ProductModel>();
            this.arraylist.addAll(models);
            mContext = con;
        }

        public int getCount() {
            return models.size();
        }

        public ProductModel getItem(int position) {
            return models.get(position);
        }

        public long getItemId(int position) {
            return models.indexOf(getItem(position));
        }

        // every row gets its own view type so rows are not recycled into each other
        @Override
        public int getViewTypeCount() {
            // Returns 1 for an empty list because the list does not accept a view type count below
            // one. ListView reads this count when the adapter is set, so the set of types is fixed
            // then, and filtering only shrinks positions below it.
            if (getCount() == 0) {
                return 1;

            } else {
                return getCount();
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the type means a recycled view is only handed back to the same
            // position.
            return position;
        }

        /**
         * Binds one row: picks background, checkbox state and visible quantity panels from the
         * model's selection and availability, loads the image, then rebinds every listener to this
         * position's model. Listeners are replaced on each call, so a recycled view acts on the
         * model now shown.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = convertView;

            if (v == null) {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.row_view_new_book_order,
                        null);
                holder.txt_name = (TextView) v.findViewById(R.id.txt_title);
                holder.txt_units = (TextView) v.findViewById(R.id.txt_units);
                holder.txt_cases = (TextView) v.findViewById(R.id.txt_cases);
                holder.txt_cases_price = (TextView) v.findViewById(R.id.txt_cases_price);
                holder.ck1 = (CheckBox) v.findViewById(R.id.checkBox1);
                holder.txt_cases_minus = (TextView) v.findViewById(R.id.txt_cases_minus);
                holder.ll_qty = (LinearLayout) v.findViewById(R.id.ll_qty);
                holder.txt_cases_plus = (TextView) v.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = (TextView) v.findViewById(R.id.txt_units_minus);
                holder.txt_units_price = (TextView) v.findViewById(R.id.txt_units_price);
                holder.img_product = (ImageView) v.findViewById(R.id.img_product);
                holder.txt_not_available = (TextView) v.findViewById(R.id.txt_not_available);
                holder.txt_units_plus = (TextView) v.findViewById(R.id.txt_units_plus);
                holder.ll_order_qty = (LinearLayout) v.findViewById(R.id.ll_order_qty);
                holder.txt_cases_qty = (EditText) v.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = (EditText) v.findViewById(R.id.txt_units_qty);
                v.setTag(holder);
            } else {

                holder = (ViewHolder) v.getTag();
            }

            final ProductModel model = getItem(position);
            // Selected rows get a darker background; a selected product that is unavailable is
            // greyed further, its checkbox disabled and unchecked, and only the not-available
            // notice and order quantity panel show.
            v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.dark_light_analytic :  android.R.color.white));
            holder.ck1.setFocusable(false);
            if (model.isSelected()) {
                if (model.isProduct_not_avilable()) {
                    holder.ck1.setEnabled(false);
                    v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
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
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                // Rows without an image URL skip Picasso and show the placeholder alone.
                Picasso.with(getApplicationContext()).load(model.getProd_image()).placeholder(R.drawable.img_fullsize).into(holder.img_product);

            } else {
                // Cancelling first stops an earlier Picasso load into this recycled ImageView from
                // finishing later and replacing the placeholder.
                Picasso.with(getApplicationContext()).cancelRequest(holder.img_product);
                holder.img_product.setImageResource(R.drawable.img_fullsize);
            }
            holder.txt_units.setText(MessageFormat.format("{0} units", model.getSup_units()));
            holder.txt_cases.setText(MessageFormat.format("{0} cases", model.getSup_cases()));
            // Old watchers are detached before setText so writing this model's counts into the
            // fields does not fire a watcher bound to the previous model; the new watchers are
            // attached only after the text is set.
            if (holder.unitsWatcher != null) {
                holder.txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
            }
            if (holder.casesWatcher != null) {
                holder.txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
            }
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            // Both the checkbox and the whole row toggle selection, then redraw and recount. For
            // an unavailable product the checkbox is forced unchecked and made unclickable, while
            // a row tap does nothing.
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard(CustSupReturnAddActivity.this);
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
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard(CustSupReturnAddActivity.this);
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
                    // Buttons keep units between 1 and 99999: at 1 the minus is ignored and at
                    // 99999 the plus is ignored, while cases can drop to 0. notifyDataSetChanged
                    // redraws so the new count appears in the field.
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getUnits() > 1) {
                        model.setUnits(model.getUnits() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txt_name.setText(model.getProd_name());
            holder.txt_cases_price.setText(MessageFormat.format("Rs. {0}", model.getProd_price()));
            holder.txt_units_price.setText(MessageFormat.format("MRP. {0}",model.getCases_price()));
            // Runs on every row bind, so the footer text is refreshed whenever the list redraws,
            // not only after a toggle.
            doSubTotal();
            final EditText unitsQty = holder.txt_units_qty;
            holder.unitsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text leaves the model unchanged, so clearing the field keeps the last
                    // count. Exactly "0" shows an error and keeps the old count; other text is
                    // parsed, e.g. "12" sets 12 units. The model is written without a redraw.
                    if (!editable.toString().isEmpty()) {
                        if (!editable.toString().equalsIgnoreCase("0")) {
                            model.setUnits(Integer.parseInt(editable.toString()));
                        } else {

                            unitsQty.setError("Minimum Quantity 1");
                            model.setUnits(model.getUnits());
                        }
                    }
                }
            };
            holder.txt_units_qty.addTextChangedListener(holder.unitsWatcher);

            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getCases() > 0) {
                        model.setCases(model.getCases() - 1);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.casesWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text keeps the previous case count; otherwise the parsed value is
                    // stored when it is 0 or more, e.g. "3" sets 3 cases, and a negative value
                    // shows the error and keeps the old count.
                    if (!editable.toString().isEmpty()) {
                        if (Integer.parseInt(editable.toString()) > -1) {
                            model.setCases(Integer.parseInt(editable.toString()));
                        } else {

                            holder.txt_cases_qty.setError("Minimum Quantity 0");
                            model.setCases(model.getCases());
                        }
                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(holder.casesWatcher);

            return v;
        }


        // Filter by product name
        public void filter(String charText) {
            // Matching is a case-insensitive substring test in the default locale against the
            // copy, so "ric" matches "Rice Bag"; an empty query restores every product in original
            // order. models is cleared first, so each query is applied to the full copy rather
            // than to the previous result.
            charText = charText.toLowerCase(Locale.getDefault());
            models.clear();
            if (charText.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel model : arraylist) {
                    if (charText.length() != 0 && model.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {

                        models.add(model);
                    }
                }
            }
            this.notifyDataSetChanged();
        }

    }

    /**
     * Caches a row's child views plus the two watchers attached to its quantity fields, so getView
     * can detach them on the next bind.
     */
    private class ViewHolder {
        TextView txt_name,txt_units, txt_cases,txt_cases_price,txt_units_price,txt_not_available;
        TextView txt_units_minus, txt_units_plus, txt_cases_plus, txt_cases_minus;
        EditText txt_units_qty, txt_cases_qty;
        TextWatcher unitsWatcher, casesWatcher;
        CheckBox ck1;
        LinearLayout ll_qty;
        LinearLayout ll_order_qty;
        ImageView img_product;
    }
    @Override
    public void onClick(View v) {
        // Routes clicks from the views registered in onCreate. The "Filters" label opens the
        // drawer and its apply label closes it; reset only clears selected.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            case R.id.txt_done:
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                break;
            case R.id.txt_reset:
                selected = "";
                break;
            case R.id.txt_return_detail_reason_value:
                popupReason();
                break;
            // Nothing but a toast happens unless at least one displayed product is selected. Each
            // selected product becomes four indexed fields numbered from 0 in list order, e.g.
            // products[0][prod_id]; selections hidden by a search are not sent.
            case R.id.ll_apply:
                if (adapter != null && adapter.isSelectEnable()) {
                    Map<String, String> map = new HashMap<String, String>();
                    int count = 0;
                    for (ProductModel model : adapter.getAllModels()) {
                        if (model.isSelected()) {
                            // Converts cases plus loose units into a total and back into whole
                            // cases and leftover units. Example: 2 cases at 12 per case plus 5
                            // units give total 29, cases_qty 29 / 12 = 2 and unit 29 % 12 = 5; 0
                            // cases and 30 units give 30, 2 and 6.
                            int total_qty = (model.getCases() * model.getUnit_per_cases()) + model.getUnits();
                            int quantity = total_qty / model.getUnit_per_cases();
                            int unit = total_qty % model.getUnit_per_cases();
                            map.put("products[" + count + "][prod_id]", String.valueOf(model.getProd_id()));
                            map.put("products[" + count + "][qty]", String.valueOf(total_qty));
                            map.put("products[" + count + "][cases_qty]", String.valueOf(quantity));
                            map.put("products[" + count + "][unit]", String.valueOf(unit));
                            count++;
                        }
                    }
                    // A new LocationTracker is made on each apply. If location is off or not
                    // allowed, a settings alert is shown and latitude and longitude keep what they
                    // last held, null before any fix; the request below is still sent.
                    tracker = new LocationTracker(CustSupReturnAddActivity.this, CustSupReturnAddActivity.this);

                    if (!tracker.canGetLocation()) {
                        tracker.showSettingsAlert();
                    } else {
                        if (!tracker.canAppGetLocation()) {
                            tracker.showAppSettingsAlert();
                        } else {
                            double lat = tracker.getLatitude();
                            double lng = tracker.getLongitude();
                            latitude = String.valueOf(lat);
                            longitude = String.valueOf(lng);
                            // retry once when no fix was available yet
                            if (longitude.equalsIgnoreCase("0.0") && latitude.equalsIgnoreCase("0.0")){

                                lat = tracker.getLatitude();
                                lng = tracker.getLongitude();
                                latitude = String.valueOf(lat);
                                longitude = String.valueOf(lng);
                            }

                        }
                    }
                    // A non-zero sup_id sends a supplier return with code 2, otherwise a customer
                    // return with code 1 for cust_id; the code picks the id field name in
                    // addReturnProduct.
                    if (Utils.isOnline(CustSupReturnAddActivity.this)) {
                        if (sup_id != 0) {
                            addReturnProduct("supplier",2, dateFormat.format(c.getTime()), sup_id, map,edtfeedbackcomments.getText().toString(), latitude, longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
                        }else {
                            addReturnProduct("customer",1, dateFormat.format(c.getTime()), cust_id, map,edtfeedbackcomments.getText().toString(), latitude, longitude, user_id, comp_id, org_id, mPRefs.getString("TOKEN", ""));
                        }
                    } else {
                        Utils.noInternetDialog(CustSupReturnAddActivity.this);
                    }

                } else {
                    Toast.makeText(CustSupReturnAddActivity.this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Adds the header fields to the product map in place, then posts it on a worker thread to
     * usertype plus "/returns/insert", e.g. "customer/returns/insert". On a parsed reply, success
     * or not, the server message is toasted and the screen closes; a null reply or unparsable JSON
     * shows the error toast and the screen stays open.
     */
    void addReturnProduct(final String usertype,final int userTypeCode, final String returns_date, final int user_id, final Map<String, String> map, final String commets, final String latitude, final String longitude, final String logged_in_userID, final String comp_id, final int org_id, final String token) {
        Utils.showProgressDialog(CustSupReturnAddActivity.this, "");
        map.put("returns_date", returns_date);
        // Code 1 names the id cust_id; any other code, 2 from the apply handler, names it sup_id.
        map.put(userTypeCode == 1 ? "cust_id" : "sup_id", String.valueOf(user_id));
        map.put("returns_comments", commets);
        map.put("returns_latitude", latitude);
        map.put("returns_longitude", longitude);
        map.put("logged_in_userid", logged_in_userID);
        map.put("comp_id", comp_id);
        map.put("org_id", String.valueOf(org_id));
        map.put("reason_id", String.valueOf(reason_id));
        new Thread(new Runnable() {

            @Override
            public void run() {
                String response = WebAccess.executePostRequest(usertype+"/returns/insert", map, token);
                if (response != null) {
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.getBoolean("success");
                        JSONObject jsonResponse = jsonObject.getJSONObject("response");
                        final String msg = jsonResponse.getString("message");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CustSupReturnAddActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CustSupReturnAddActivity.this,  msg, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError("Unable to submit return");
                    }
                } else {
                    showError("Unable to submit return");
                }
            }
        }).start();
    }

    /**
     * Callable from any thread: the dismissal and toast are posted to the UI thread, closing the
     * progress dialog opened by the loaders and addReturnProduct.
     */
    private void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(CustSupReturnAddActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reuses the popup_cash layout as a two-choice reason picker: the cash option and a divider
     * are hidden, the cheque label is renamed "Damage" and sets reason 1, and the other label sets
     * reason 2. Each choice updates the label on screen and reason_id read by addReturnProduct,
     * then dismisses the dialog; closing without a choice keeps the previous reason.
     */
    void popupReason() {
        // custom dialog
        final Dialog dialog = new Dialog(CustSupReturnAddActivity.this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_cash);
        TextView txt_other = (TextView) dialog.findViewById(R.id.txt_other);
        View view_start_supply =  dialog.findViewById(R.id.view_start_supply);
        TextView txt_cheque = (TextView) dialog.findViewById(R.id.txt_cheque);
        TextView txt_cash = (TextView) dialog.findViewById(R.id.txt_cash);
        txt_cash.setVisibility(View.GONE);
        view_start_supply.setVisibility(View.GONE);
        txt_cheque.setText("Damage");
        txt_cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reason_id = 1;
                txt_return_detail_reason_value.setText("Damage");
                dialog.dismiss();
            }
        });
        txt_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reason_id = 2;
                txt_return_detail_reason_value.setText("Other");
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


}
