/*
 * Builds an order for one customer or supplier from the product catalogue in the local database,
 * and can add a chosen supplier's stock counts fetched from a web service. onCreate reads the
 * party and its type ids from the launching intent. onResume loads and sorts the products once and
 * merges in any items passed back to it. The inner CustomAdapter draws rows whose case and unit
 * steppers edit the shared ProductModel objects directly. Category chips in a right-hand drawer
 * build a quoted filter string that setData uses to reload products, and selected rows are
 * gathered into itemslist and handed to the checkout screen.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.bumptech.glide.Glide;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.ProductCategoryModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, sort checkboxes, filter controls, search view,
 * supplier label and cart buttons, so onClick switches on the id of the tapped view.
 */
public class ShopBookOrderNewActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The drawer holds the category filter. right_drawer is the panel that the filter icon opens
     * and the apply action closes.
     */
    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    /**
     * Shared database handle, fetched first in onCreate because init and the later lookups read
     * categories, products and parties through it.
     */
    private DatabaseHandler db;
    /**
     * txt_sub_total shows the selected-row count written by doSubTotal, and tv_count shows the
     * number of entries in itemslist after addtoCart.
     */
    private TextView txt_filter_apply, txt_filter, txt_sub_total, tv_count, txt_title, txt_status, txt_sup_name;
    private String user_id, comp_id;
    /**
     * The three sort options. ckb1 sorts by name, ckb3 sorts by price, and ckb2 only moves the
     * highlight.
     */
    private CheckBox ckb1, ckb2, ckb3;
    private SearchView searchView;
    private ListView listview;
    /**
     * Created in onResume and replaced by setData and loadProductList. The search listener and the
     * sort and cart actions always use whichever adapter is current.
     */
    private CustomAdapter adapter;
    /**
     * Category chips whose labels come from getProdCategory. Their listener keeps the selected
     * field up to date.
     */
    private ChipCloud chip_cloud_category;
    /**
     * Id of the supplier whose stock is requested by loadProductList. It stays 0 until a last-used
     * supplier is read from the party record or one is picked from a supplier dialog.
     */
    int asign_sup_id = 0;
    /**
     * Only one of customerModel and supplierModel is loaded, chosen by selected_user_type.
     */
    private CustomerModel customerModel;
    private SupplierModel supplierModel;
    /**
     * Party id and type taken from the launching map. The type is compared with "customer" to
     * choose between customer and supplier lookups and dialogs.
     */
    private String selected_user_id, selected_user_type;
    /**
     * Type ids passed to every product query. At most one comes from an intent extra. When neither
     * extra is set, both are parsed from the map.
     */
    int selected_sup_type_id = 0, selected_cust_type_id = 0;
    /**
     * Category filter written by the chip listener. Selecting chips A then B gives 'A','B'. An
     * empty string means no chip is selected.
     */
    String selected;
    /**
     * Products gathered for checkout. The list lives for the whole screen, so a later addtoCart or
     * apply merges into the earlier entries instead of starting over.
     */
    ArrayList<ProductModel> itemslist = new ArrayList<>();
    /**
     * One-element array so the dialog listeners can change it. A value of 1 means the user
     * confirmed leaving, and the next onBackPressed then finishes without asking.
     */
    final int[] flag = {0};
    /**
     * Assigned in onResume before any product load. setData, getView's price formatting and the
     * supplier dialogs all read it, so they depend on onResume having run.
     */
    SharedPreferences mPRefs;
    /**
     * Created for each download in DownloadTask.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog mProgressDialog;
    /**
     * Request code and permission pair used by verifyStoragePermissions when it asks for read and
     * write access to external storage.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = DatabaseHandler.getInstance(getApplicationContext());
        setContentView(R.layout.activity_shop_book_order_new);
        // Intent extras take priority over the map. When neither extra is present both ids stay 0,
        // which triggers the map parsing further down.
        if (getIntent().hasExtra("selected_sup_type_id")) {
            selected_sup_type_id = getIntent().getIntExtra("selected_sup_type_id", 0);
        } else if (getIntent().hasExtra("selected_cust_type_id")) {
            selected_cust_type_id = getIntent().getIntExtra("selected_cust_type_id", 0);
        }
        // init binds every view field, so it must run before the listener and setText calls below
        // use txt_filter_apply, txt_status and txt_title.
        init();
        txt_filter_apply.setOnClickListener(this);
        txt_filter.setOnClickListener(this);
        txt_status.setText("Book Order");
        // The "map" extra must be present, because user_name, user_id, user_type and both type-id
        // keys are read from it straight away.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        txt_title.setText(hashMap.get("user_name"));
        selected_user_id = hashMap.get("user_id");
        selected_user_type = hashMap.get("user_type");
        if (selected_cust_type_id == 0 && selected_sup_type_id == 0) {
            // The map stores ids as strings and uses the literal "null" for no id, which is turned
            // into 0 before parsing. For example "null" gives 0 and "7" gives 7.
            selected_cust_type_id = Integer.parseInt(hashMap.get("selected_cust_type_id").equals("null") ? "0" : hashMap.get("selected_cust_type_id"));
            selected_sup_type_id = Integer.parseInt(hashMap.get("selected_sup_type_id").equals("null") ? "0" : hashMap.get("selected_sup_type_id"));
        }

        // Shows the last supplier used for this party, or a "Select Supplier" prompt when none is
        // stored. A stored supplier also sets asign_sup_id for later stock requests.
        if (selected_user_type.equals("customer")) {
            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));
            if (isNullOrBlank(customerModel.getLast_ord_sup_assign_name())) {
                txt_sup_name.setText("Select Supplier");
            } else {
                asign_sup_id = customerModel.getLast_ord_sup_assign_id();
                txt_sup_name.setText(customerModel.getLast_ord_sup_assign_name());
            }
        } else {
            supplierModel = db.getSupplierDetails(Integer.parseInt(selected_user_id));
            // A NullPointerException raised while reading the supplier record is only printed, and
            // the supplier label keeps its layout text.
            try {
                if (isNullOrBlank(supplierModel.getLast_ord_sup_assign_name())) {
                    txt_sup_name.setText("Select Supplier");
                } else {
                    asign_sup_id = supplierModel.getLast_ord_sup_assign_id();
                    txt_sup_name.setText(supplierModel.getLast_ord_sup_assign_name());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views, wires the listeners, sets up live search and builds the category chips.
     * onCreate calls it before it reads the intent map.
     */
    void init() {
        // Starts the chip filter empty, so the first chip selected is written without a leading
        // comma.
        selected = "";
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.swich_width_height, outValue, true);
        drawer_layout = findViewById(R.id.drawer_layout);
        right_drawer = findViewById(R.id.right_drawer);
        LinearLayout ll_searchview = findViewById(R.id.ll_searchview);
        txt_filter_apply = findViewById(R.id.txt_filter_apply);
        txt_filter = findViewById(R.id.iv_icon);
        txt_title = findViewById(R.id.txt_title);
        searchView = findViewById(R.id.searchView);
        TextView txt_add_to_cart = findViewById(R.id.txt_add_to_cart);
        txt_add_to_cart.setOnClickListener(this);
        RelativeLayout rl_add_to_cart = findViewById(R.id.rl_add_to_cart);
        rl_add_to_cart.setOnClickListener(this);
        tv_count = findViewById(R.id.tv_count);
        TextView txt_filter_subtitle = findViewById(R.id.txt_filter_subtitle);
        txt_filter_subtitle.setText("Filter Product");
        txt_sub_total = findViewById(R.id.txt_sub_total);
        txt_status = findViewById(R.id.txt_subtitle);
        listview = findViewById(R.id.listview);
        txt_sub_total = findViewById(R.id.txt_sub_total);
        txt_sup_name = findViewById(R.id.txt_sup_name);
        txt_sup_name.setOnClickListener(this);
        ImageButton btn_back = findViewById(R.id.btn_back);
        final LinearLayout ll_apply = findViewById(R.id.ll_apply);
        TextView txt_reset = findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        txt_filter_apply.setOnClickListener(this);
        ckb1 = findViewById(R.id.ckb1);
        ckb2 = findViewById(R.id.ckb2);
        ckb3 = findViewById(R.id.ckb3);
        ckb1.setOnClickListener(this);
        ckb2.setOnClickListener(this);
        ckb3.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        ll_apply.setOnClickListener(this);
        // All three sort backgrounds start fully transparent. onClick raises the tapped one to
        // alpha 255 to mark the active sort.
        ckb1.getBackground().setAlpha(0);
        ckb2.getBackground().setAlpha(0);
        ckb3.getBackground().setAlpha(0);
        // Storage access is requested up front because DownloadTask later writes shared images to
        // external storage.
        verifyStoragePermissions(this);
        // The ll_empty view is shown whenever the adapter has no rows, for example when a search
        // matches nothing.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke refilters the adapter by product name. The adapter is created in
                // onResume, which runs before the user can type.
                adapter.filter(s.trim());
                listview.invalidate();
                return false;
            }
        });
        // Chip indexes in the listener point back into this array, so labels must stay in the same
        // order as the chips.
        final String[] category_name = db.getProdCategory().toArray(new String[0]);
        chip_cloud_category = findViewById(R.id.chip_cloud_category);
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
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.CENTER)
                .textSize(getResources().getDimensionPixelSize(R.dimen.default_textsize))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.vertical_spacing))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.min_horizontal_spacing))
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // Builds a comma-separated list of quoted names. The first chip adds 'A'
                        // and the next adds ,'B', giving 'A','B'.
                        if (selected.isEmpty()) {
                            selected += ("'" + category_name[index] + "'");
                        } else {
                            selected += (",'" + category_name[index] + "'");
                        }
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Removal tries three patterns in turn: the name followed by a comma,
                        // preceded by a comma, or standing alone. Starting from 'A','B', removing
                        // A leaves 'B' and removing B leaves 'A'.
                        if (selected.trim().toLowerCase().contains(category_name[index].trim().toLowerCase())) {
                            selected = selected.replace("'" + category_name[index] + "',", "");
                            selected = selected.replace(",'" + category_name[index] + "'", "");
                            selected = selected.replace("'" + category_name[index] + "'", "");
                        }
                    }
                }).build();
        Utils.setupUI(findViewById(R.id.drawer_layout), this);
    }

    /**
     * Drops repeated product ids. Later objects replace earlier ones with the same id, but
     * LinkedHashMap keeps the position of the first insertion. For ids 5, 3, 5 the result is the
     * second id-5 object followed by id 3.
     */
    private List<ProductModel> clearListFromDuplicate(List<ProductModel> productListWithDuplicates) {
        Map<String, ProductModel> cleanMap = new LinkedHashMap<>();
        for (int i = 0; i < productListWithDuplicates.size(); i++) {
            cleanMap.put(String.valueOf(productListWithDuplicates.get(i).getProd_id()), productListWithDuplicates.get(i));
        }
        return new ArrayList<ProductModel>(cleanMap.values());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Products are loaded once. Returning from another screen keeps the current rows and
        // their selections.
        if (adapter != null) {
            return;
        }
        // Reads the user and company ids used by the stock request. They default to empty strings
        // when the preferences lack them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        this.models=new ArrayList<>();
        // Loads products for the party's type ids and organisation. ORGANISATION_ID defaults to 1
        // when it is not stored.
        this.models = db.getProducts("", selected_cust_type_id, selected_sup_type_id, mPRefs.getInt("ORGANISATION_ID", 1));
        // Items returned from checkout are matched to catalogue rows by SKU, ignoring case. A
        // matched row takes the item's quantities and is marked selected. An unmatched item is
        // appended and flagged not available, so it stays visible but can't be reordered.
        if (getIntent().hasExtra("itemslist")) {
            for (ProductModel binnItema : (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist")) {
                boolean isChecked = false;
                for (ProductModel pm : this.models) {
                    if (binnItema.getProd_sku().equalsIgnoreCase(pm.getProd_sku())) {
                        isChecked = true;
                        pm.setUnits(binnItema.getUnits());
                        pm.setCases(binnItema.getCases());
                        pm.setProd_no_of_qty_order(binnItema.getProd_no_of_qty_order());
                        pm.setSelected(true);
                        break;
                    }
                }
                if (!isChecked) {
                    binnItema.setProduct_not_avilable(true);
                    binnItema.setSelected(true);
                    this.models.add(binnItema);
                }
            }
            // Collections.sort is stable, so selected rows move to the top and each group keeps
            // its existing order.
            Collections.sort(this.models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel one, ProductModel two) {
                    if (one.isSelected() != two.isSelected()) {
                        return one.isSelected() ? -1 : 1;
                    }
                    return 0;
                }
            });
        } else {
            // Newest first by id. Ids 3, 9, 5 come out as 9, 5, 3.
            Collections.sort(this.models, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel one, ProductModel two) {
                    return two.getProd_id() - one.getProd_id();
                }
            });
        }
        // Repeats the last-supplier lookup from onCreate. When online it also requests that
        // supplier's stock, and loadProductList later replaces the adapter on the UI thread.
        if (selected_user_type.equals("customer")) {
            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));
            if (isNullOrBlank(customerModel.getLast_ord_sup_assign_name())) {
                txt_sup_name.setText("Select Supplier");
            } else {
                asign_sup_id = customerModel.getLast_ord_sup_assign_id();
                txt_sup_name.setText(customerModel.getLast_ord_sup_assign_name());
                if (Utils.isOnline(this))
                    loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
            }
        } else {
            supplierModel = db.getSupplierDetails(Integer.parseInt(selected_user_id));
            if (isNullOrBlank(supplierModel.getLast_ord_sup_assign_name())) {
                txt_sup_name.setText("Select Supplier");
            } else {
                asign_sup_id = supplierModel.getLast_ord_sup_assign_id();
                txt_sup_name.setText(supplierModel.getLast_ord_sup_assign_name());
                if (Utils.isOnline(this))
                    loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
            }
        }
        // The adapter is built straight from local data so rows appear before any network reply.
        // loadProductList then reworks this.models and builds a fresh adapter on top of it.
        adapter = new CustomAdapter(getApplicationContext(), this.models);
        listview.setAdapter(adapter);
        listview.setScrollingCacheEnabled(false);

    }

    /**
     * Rows currently shown. The same list object is passed to CustomAdapter, so the adapter's
     * sorting and search filtering change this field too.
     */
    List<ProductModel> models;

    /**
     * Reloads products for the selected categories. It closes the drawer first so the refreshed
     * list is visible.
     */
    void setData() {
        if (this.drawer_layout.isDrawerOpen(GravityCompat.END)) {
            this.drawer_layout.closeDrawer(GravityCompat.END);
        }
        models=new ArrayList<>();
        // The quoted category string from the chips is passed as the filter, together with the
        // party's type ids and organisation.
        models = db.getProductsByCategory(selected_cust_type_id, selected_sup_type_id, selected, mPRefs.getInt("ORGANISATION_ID", 1));
        Collections.sort(models, new Comparator<ProductModel>() {
            @Override
            public int compare(ProductModel one, ProductModel two) {
                return two.getProd_id() - one.getProd_id();
            }
        });
        // When online, the new list is attached later by loadProductList's UI callback, and the
        // setAdapter below reattaches the current adapter for now. Offline, a new adapter over the
        // filtered models is built here.
        if (Utils.isOnline(this))
            loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
        else {
            adapter = new CustomAdapter(getApplicationContext(), models);
        }
        listview.setAdapter(adapter);
        listview.setScrollingCacheEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // The tapped sort option gets dark text and an opaque background. The other two get
        // theme-coloured text and a transparent background.
        int dark_color = ContextCompat.getColor(getApplicationContext(), R.color.dark_color);
        int theme_color = ContextCompat.getColor(getApplicationContext(), R.color.theme_color);
        boolean is_enable = false;
        switch (view.getId()) {
            case R.id.btn_back:
                Utils.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.ckb1:
                ckb1.setTextColor(dark_color);
                ckb2.setTextColor(theme_color);
                ckb3.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(255);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(0);
                // The checkbox state picks the direction: checked sorts names A to Z, unchecked
                // sorts Z to A.
                boolean checked = ((CheckBox) view).isChecked();
                adapter.mFilterbyName(checked);
                break;
            // This option only changes the highlight and applies no sort.
            case R.id.ckb2:
                ckb2.setTextColor(dark_color);
                ckb1.setTextColor(theme_color);
                ckb3.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(255);
                ckb3.getBackground().setAlpha(0);
                break;
            case R.id.ckb3:
                ckb3.setTextColor(dark_color);
                ckb1.setTextColor(theme_color);
                ckb2.setTextColor(theme_color);
                ckb1.getBackground().setAlpha(0);
                ckb2.getBackground().setAlpha(0);
                ckb3.getBackground().setAlpha(255);
                // Checked sorts prices low to high, unchecked high to low.
                checked = ((CheckBox) view).isChecked();
                adapter.mFilterbyPrice(checked);
                break;
            // Collects the selected, available rows. Quantity ordered is cases × units per case +
            // units, so 2 cases of 12 plus 3 units gives 27. When itemslist already has entries, a
            // different object with the same product id adds its quantity to the existing entry.
            // The very same object is left as it is.
            case R.id.ll_apply:
                if (itemslist.size() == 0) {
                    for (ProductModel pm : adapter.getAllModels()) {
                        if (pm.isSelected() && !pm.isProduct_not_avilable()) {
                            pm.setProd_no_of_qty_order(pm.getCases() * pm.getUnit_per_cases() + pm.getUnits());
                            itemslist.add(pm);
                        }
                    }
                } else {
                    for (ProductModel pm : adapter.getAllModels()) {
                        if (pm.isSelected() && !pm.isProduct_not_avilable()) {
                            boolean isHaveProduct = false;
                            for (ProductModel pm2 : itemslist) {
                                if (pm2.getProd_id() == pm.getProd_id()) {
                                    isHaveProduct = true;
                                    if (pm2 != pm)
                                        pm2.setProd_no_of_qty_order(pm2.getProd_no_of_qty_order() + pm.getCases() * pm.getUnit_per_cases() + pm.getUnits());
                                    break;
                                }
                            }
                            if (!isHaveProduct) {
                                pm.setProd_no_of_qty_order(pm.getCases() * pm.getUnit_per_cases() + pm.getUnits());
                                itemslist.add(pm);
                            }
                        }
                    }
                }
                // With nothing collected a toast is shown. Otherwise the checkout screen gets the
                // items, the party details and whichever type-id extra this screen received, and
                // this screen finishes.
                if (itemslist.size() == 0) {
                    Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getApplicationContext(), ShopBookCheckOutActivity.class);
                    i.putExtra("itemslist", itemslist);
                    i.putExtra("user_id", selected_user_id);
                    i.putExtra("user_type", selected_user_type);
                    i.putExtra("user_name", hashMap.get("user_name"));
                    if (getIntent().hasExtra("selected_sup_type_id")) {
                        i.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                    } else if (getIntent().hasExtra("selected_cust_type_id")) {
                        i.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                    }
                    startActivity(i);
                    finish();
                }
                break;
            // Opens the filter drawer. If any available row is selected, it first asks whether to
            // add those rows to the cart, because applying a filter reloads products from the
            // database. Either answer opens the drawer afterwards.
            case R.id.iv_icon:
                for (ProductModel pm : adapter.getAllModels()) {
                    if (pm.isSelected() && !pm.isProduct_not_avilable()) {
                        is_enable = true;
                    }
                }
                if (is_enable) {
                    Utils.showDialogBothListener(this, getString(R.string.selected_items), getString(R.string.ok_label), getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addtoCart();
                                    ShopBookOrderNewActivity.this.drawer_layout.openDrawer(ShopBookOrderNewActivity.this.right_drawer);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShopBookOrderNewActivity.this.drawer_layout.openDrawer(ShopBookOrderNewActivity.this.right_drawer);
                                }
                            });
                } else {
                    drawer_layout.openDrawer(right_drawer);
                }
                break;
            // Closes the drawer both by its view and by the END gravity, then reloads products for
            // the chosen categories.
            case R.id.txt_filter_apply:
                drawer_layout.closeDrawer(right_drawer);
                drawer_layout.closeDrawer(GravityCompat.END);
                setData();
                break;
            case R.id.searchView:
                searchView.setIconified(false);
                break;
            // Cycles the chip cloud's mode through NONE back to MULTI and empties the filter
            // string, so the next apply passes no category filter.
            case R.id.txt_reset:
                chip_cloud_category.setMode(ChipCloud.Mode.NONE);
                chip_cloud_category.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                break;
            // Customers and suppliers read their assigned suppliers through different database
            // queries, so the dialog is chosen by party type.
            case R.id.txt_sup_name:
                if (selected_user_type.equals("customer"))
                    ShowSupplierListCustomer();
                else
                    ShowSupplierList();
                break;
            case R.id.txt_add_to_cart:
            case R.id.rl_add_to_cart:
                addtoCart();
                break;
        }
    }

    /**
     * Adds the selected available rows to itemslist using the same merge as the apply action. It
     * then reloads the list through setData and shows the entry count in tv_count. The reload and
     * count update run even when the toast reports that nothing was selected.
     */
    void addtoCart() {
        // isSelectEnable is true when any row is selected, including rows flagged not available.
        // Those rows are still skipped by the loops below.
        if (adapter != null && adapter.isSelectEnable()) {
            if (itemslist.size() == 0) {
                for (ProductModel pm : adapter.getAllModels()) {
                    if (pm.isSelected() && !pm.isProduct_not_avilable()) {
                        pm.setProd_no_of_qty_order(pm.getCases() * pm.getUnit_per_cases() + pm.getUnits());
                        itemslist.add(pm);
                    }
                }
            } else {
                for (ProductModel pm : adapter.getAllModels()) {
                    if (pm.isSelected() && !pm.isProduct_not_avilable()) {
                        boolean isHaveProduct = false;
                        for (ProductModel pm2 : itemslist) {
                            if (pm2.getProd_id() == pm.getProd_id()) {
                                isHaveProduct = true;
                                if (pm2 != pm)
                                    pm2.setProd_no_of_qty_order(pm2.getProd_no_of_qty_order() + pm.getCases() * pm.getUnit_per_cases() + pm.getUnits());
                                break;
                            }
                        }
                        if (!isHaveProduct) {
                            pm.setProd_no_of_qty_order(pm.getCases() * pm.getUnit_per_cases() + pm.getUnits());
                            itemslist.add(pm);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "Select atleast one item!", Toast.LENGTH_SHORT).show();
        }
        setData();
        tv_count.setText(String.valueOf(itemslist.size()));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked buttons get white text and unchecked buttons get the dark colour.
        if (b) {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        } else {
            compoundButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_color));
        }
    }

    /**
     * String map from the "map" extra. It holds user_name, user_id, user_type and the two type-id
     * strings read in onCreate.
     */
    HashMap<String, String> hashMap;

    /**
     * List adapter for product categories with a checkbox per row. Tapping a row flips the model's
     * selected flag and the checkbox together.
     */
    private class RangeAdapter extends BaseAdapter {
        private Context context;
        List<ProductCategoryModel> categoryList;

        RangeAdapter(Context c, List<ProductCategoryModel> categoryList) {
            this.categoryList = categoryList;
            this.context = c;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public ProductCategoryModel getItem(int i) {
            return categoryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.filter_representativeview, viewGroup, false);
                holder.txt_name = view.findViewById(R.id.textView1);
                holder.ck1 = view.findViewById(R.id.checkBox1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                // Any checked-change listener is cleared from the recycled row before setChecked
                // below rebinds it to a new model.
                holder.ck1.setOnCheckedChangeListener(null);
            }
            final ProductCategoryModel model = categoryList.get(i);
            // The checkbox is made non-focusable so that taps reach the row's own click listener.
            holder.ck1.setFocusable(false);
            holder.txt_name.setText(model.getCat_name());
            holder.ck1.setChecked(model.isSelected());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.isSelected()) {
                        model.setSelected(false);
                        holder.ck1.setChecked(false);
                    } else {
                        model.setSelected(true);
                        holder.ck1.setChecked(true);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holder shared by both adapters. RangeAdapter uses only txt_name and ck1, and CustomAdapter
     * fills every field.
     */
    private class ViewHolder {
        TextView txt_name, txt_cases, txt_units, txt_cases_plus, txt_cases_minus, txt_cases_price, txt_units_plus, txt_units_minus, txt_units_price, txt_not_available;
        CheckBox ck1;
        LinearLayout ll_order_qty, llParent, ll_qty;
        ImageView img_product;

        EditText txt_cases_qty, txt_units_qty;
    }

    /**
     * Product list adapter. models is the displayed list, shared with the activity. arraylist is a
     * copy taken at construction, which the search filter uses as its source.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        List<ProductModel> models;
        ArrayList<ProductModel> arraylist;

        List<ProductModel> getAllModels() {
            return models;
        }

        void resetItems() {
            for (ProductModel pm : models) {
                pm.setSelected(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Reads the activity's current adapter rather than this instance. It returns true when any
         * row is selected, whether or not it is available.
         */
        public boolean isSelectEnable() {
            boolean is_enable = false;
            for (ProductModel pm : ShopBookOrderNewActivity.this.adapter.getAllModels()) {
                if (pm.isSelected()) {
                    is_enable = true;
                }

            }
            return is_enable;
        }

        /**
         * Sorts the shared list in place by product name, then redraws the rows. An empty list is
         * left untouched.
         */
        void mFilterbyName(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel one, ProductModel two) {
                        if (flag) {
                            return one.getProd_name().compareTo(two.getProd_name());
                        } else {
                            return two.getProd_name().compareTo(one.getProd_name());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        void mFilterbyPrice(final boolean flag2) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel one, ProductModel two) {
                        if (flag2) {
                            return Float.compare(one.getProd_price(), two.getProd_price());
                        } else {
                            return Float.compare(two.getProd_price(), one.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * Sorts by the rounded price difference. Prices 10.4 and 10.2 differ by 0.2, which rounds
         * to 0, so they count as equal.
         */
        void mFilterbyOffer(final boolean flag) {
            if (models.size() > 0) {
                Collections.sort(models, new Comparator<ProductModel>() {
                    @Override
                    public int compare(ProductModel one, ProductModel two) {
                        if (flag) {
                            return Math.round(one.getProd_price() - two.getProd_price());
                        } else {
                            return Math.round(two.getProd_price() - one.getProd_price());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }

        /**
         * The snapshot lets the search filter clear models and refill it, so products hidden by
         * one query come back when the text changes.
         */
        CustomAdapter(Context context, List<ProductModel> models) {
            this.models = models;
            arraylist = new ArrayList<>();
            arraylist.addAll(this.models);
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
            // Returns the index of the first equal item, which is the position itself unless an
            // equal item appears earlier in the list.
            return models.indexOf(getItem(position));
        }

         @Override
        public int getViewTypeCount() {
            // Each row gets its own view type, so ListView only hands a recycled view back to the
            // same position and every row keeps its own fields and watchers. An empty list still
            // reports 1, because ListView needs at least one type.
            return this.getCount() == 0 ? 1 : this.getCount();
        }

         @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holder of the most recent getView call. It is copied into rowHolder below so that the
         * listeners keep the views of their own row.
         */
        ViewHolder holder;

         @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_view_new_book_order, null);
                holder.txt_name = view.findViewById(R.id.txt_title);
                holder.txt_units = view.findViewById(R.id.txt_units);
                holder.txt_cases = view.findViewById(R.id.txt_cases);
                holder.txt_cases_price = view.findViewById(R.id.txt_cases_price);
                holder.ck1 = view.findViewById(R.id.checkBox1);
                holder.txt_cases_minus = view.findViewById(R.id.txt_cases_minus);
                holder.llParent = view.findViewById(R.id.llParent);
                holder.ll_qty = view.findViewById(R.id.ll_qty);
                holder.txt_cases_plus = view.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = view.findViewById(R.id.txt_units_minus);
                holder.txt_units_price = view.findViewById(R.id.txt_units_price);
                holder.img_product = view.findViewById(R.id.img_product);
                holder.txt_not_available = view.findViewById(R.id.txt_not_available);
                holder.txt_units_plus = view.findViewById(R.id.txt_units_plus);
                holder.ll_order_qty = view.findViewById(R.id.ll_order_qty);
                holder.txt_cases_qty = view.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = view.findViewById(R.id.txt_units_qty);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every listener below captures this model and writes to it directly, so edits reach
            // the shared list and the itemslist merge.
            final ProductModel model = getItem(position);

            view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), model.isSelected() ? R.color.dark_light_analytic : android.R.color.white));
            holder.ck1.setFocusable(false);

            // Rows have three states. Selected and available rows show the quantity controls.
            // Selected but unavailable rows get a disabled checkbox, grey background and a
            // not-available label, with the steppers hidden. Unselected rows hide both quantity
            // sections.
            if (model.isSelected()) {
                if (model.isProduct_not_avilable()) {
                    holder.ck1.setEnabled(false);
                    view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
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
            // The image is cleared when there is no URL, so a recycled view doesn't keep a
            // previous row's picture.
            if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                Glide.with(ShopBookOrderNewActivity.this).load(model.getProd_image()).skipMemoryCache(false).dontAnimate().placeholder(R.drawable.img_fullsize).into(holder.img_product);
            } else {
                Glide.with(ShopBookOrderNewActivity.this).clear(holder.img_product);
            }
            // Supplier stock counts filled by loadProductList. They show 0 for products the
            // supplier didn't list.
            holder.txt_units.setText(MessageFormat.format("{0} units", model.getSup_units()));
            holder.txt_cases.setText(MessageFormat.format("{0} cases", model.getSup_cases()));
            final ViewHolder rowHolder = holder;
            // Watchers are stored in each EditText's tag and removed here, before setText.
            // Otherwise the new text would fire the old watcher and write into the model.
            if (holder.txt_units_qty.getTag() instanceof TextWatcher) {
                holder.txt_units_qty.removeTextChangedListener((TextWatcher) holder.txt_units_qty.getTag());
            }
            if (holder.txt_cases_qty.getTag() instanceof TextWatcher) {
                holder.txt_cases_qty.removeTextChangedListener((TextWatcher) holder.txt_cases_qty.getTag());
            }
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent(ShopBookOrderNewActivity.this,ProductDetailsActivity.class));
                    Utils.hideKeyboard(ShopBookOrderNewActivity.this);
                    // Unavailable rows can't be toggled, and their checkbox is also made
                    // unclickable.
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
            holder.img_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getProd_image() != null && !model.getProd_image().isEmpty()) {
                        fullImageDialog(model.getProd_image());
                    } else {
                        Toast.makeText(ShopBookOrderNewActivity.this, "no image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.hideKeyboard(ShopBookOrderNewActivity.this);
                    // Tapping the row body toggles selection just like the checkbox, redraws the
                    // list and updates the item count.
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
                    // Units are capped at 99999 so the field never goes past five digits.
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                    }
                }
            });
            // Per-row flag shared by the units-minus and cases-minus listeners. It records whether
            // the row had cases at the last press.
            final int[] min_unit = {0};
            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With at least one case on the line, units may drop to zero. With no cases,
                    // units go down one at a time but never below one unit.
                    if (model.getCases() > 0) {
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                    }
                    // For example, with 0 cases, units go 3 to 2 to 1 and then stay at 1. With 1
                    // case, units can go from 1 to 0.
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
            // Both prices are formatted through Utils with the stored preferences. The second
            // label shows the per-case price after "MRP. ".
            holder.txt_cases_price.setText(Utils.getFormattedCurrencyString(mPRefs, model.getProd_price()));
            holder.txt_units_price.setText("MRP. ".concat(Utils.getFormattedCurrencyString(mPRefs, model.getCases_price())));
            // The item count is recomputed on every row render, so the label follows selection
            // changes after notifyDataSetChanged.
            doSubTotal();
            TextWatcher units_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text leaves the model unchanged, so clearing the field keeps the last
                    // count. Text equal to "-1" shows an error instead of being stored.
                    if (!editable.toString().isEmpty()) {
                        if (!editable.toString().equalsIgnoreCase("-1")) {
                            model.setUnits(Integer.parseInt(editable.toString()));
                        } else {
                            rowHolder.txt_units_qty.setError("Minimum Quantity 1");
                            model.setUnits(model.getUnits());
                        }
                    }

                }
            };
            holder.txt_units_qty.addTextChangedListener(units_watcher);
            holder.txt_units_qty.setTag(units_watcher);
            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cases are capped at 99999, like units.
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                    }

                }
            });
            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the last case is removed, a zero unit count is lifted to 1. The final
                    // check keeps at least one unit on a line that had no cases.
                    if (model.getCases() > 0) {
                        // Trace: 1 case, 0 units and a flag of 0 from the units stepper. Units
                        // become 1 and cases drop to 0, so the row still orders one unit.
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
            TextWatcher cases_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is ignored. A negative number shows an error and keeps the stored
                    // case count. Zero or more is stored.
                    if (!editable.toString().isEmpty()) {
                        if (Integer.parseInt(editable.toString()) > -1) {
                            model.setCases(Integer.parseInt(editable.toString()));
                        } else {
                            rowHolder.txt_cases_qty.setError("Minimum Quantity 0");
                            model.setCases(model.getCases());
                        }
                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(cases_watcher);
            holder.txt_cases_qty.setTag(cases_watcher);
            return view;
        }

        /**
         * Matches product names by substring in the default locale, ignoring case, against the
         * snapshot. For example "soa" keeps "Soap Bar", and empty text restores every product.
         */
        public void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            models.clear();
            if (text.length() == 0) {
                models.addAll(arraylist);
            } else {
                for (ProductModel productModel : arraylist) {
                    if (text.length() != 0 && productModel.getProd_name().toLowerCase(Locale.getDefault()).contains(text)) {
                        models.add(productModel);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts selected rows, including unavailable ones, and writes "1 Item" or "2 Items". Zero
     * rows gives "0 Item".
     */
    void doSubTotal() {
        int i = 0;
        for (ProductModel pm : adapter.getAllModels()) {
            if (pm.isSelected()) {
                i = i + 1;
            }
        }
        txt_sub_total.setText(MessageFormat.format("{0} {1}", i, i > 1 ? "Items" : "Item"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on SDK levels above 29. Older levels get the plain
        // context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a confirmation dialog. Choosing Yes sets the flag and result 1 and
        // calls this method again, which then takes this branch and finishes.
        if (flag[0] == 1) {
            // When the stored visit count is 0, it writes 0 again and sets result 1 for the
            // caller. A missing count defaults to 1 and skips this step.
            if (mPRefs != null && mPRefs.getInt(Constants.Visit_Activity_Count, 1) == 0) {
                mPRefs.edit().putInt(Constants.Visit_Activity_Count, 0).commit();
                setResult(1);
                System.out.println("Set in SharePreferanceOrderBooking Values" + mPRefs.getInt(Constants.Visit_Activity_Count, 1));
            }
            super.onBackPressed();
            finish();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to exit the order?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            flag[0] = 1;
                            setResult(1);
                            onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            flag[0] = 0;
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }
    /**
     * Lists the suppliers assigned to this supplier party. A pick stores the supplier id, shows
     * its name, saves it as the party's last order supplier and reloads stock when online.
     */
    void ShowSupplierList() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setTitle("Select Supplier!");
        ListView view = new ListView(this);
        final List<SupplierModel> models;
        models = db.getAssignSupplier(Integer.parseInt(selected_user_id));
        List<String> cart_list1 = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            cart_list1.add(models.get(i).getSup_name());
        }
        view.setAdapter(new ArrayAdapter<>(getApplicationContext(),
                R.layout.simple_row_items, cart_list1));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_sup_name.setText(models.get(position).getSup_name());
                db.updateSupplierLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, models.get(position).getSup_name());
                if (Utils.isOnline(ShopBookOrderNewActivity.this))
                    loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));

                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Same flow as ShowSupplierList, but for a customer party, through the customer queries and
     * the customer last-supplier update.
     */
    void ShowSupplierListCustomer() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setTitle("Select Supplier!");
        ListView view = new ListView(this);
        final List<SupplierModel> models;
        models = db.getAssignSupplierCustomer(Integer.parseInt(selected_user_id));
        List<String> cart_list1 = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            cart_list1.add(models.get(i).getSup_name());
        }
        view.setAdapter(new ArrayAdapter<>(getApplicationContext(),
                R.layout.simple_row_items, cart_list1));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                asign_sup_id = models.get(position).getSup_id();
                txt_sup_name.setText(models.get(position).getSup_name());
                db.updateCustomerLastOrderSupplier(Integer.parseInt(selected_user_id), asign_sup_id, models.get(position).getSup_name());
                if (Utils.isOnline(ShopBookOrderNewActivity.this))
                    loadProductList(asign_sup_id, user_id, comp_id, mPRefs.getString("TOKEN", ""));
                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * True for null, "" and whitespace-only text such as "   ".
     */
    private static boolean isNullOrBlank(String param) {
        return param == null || param.trim().equals("");
    }

    /**
     * Fetches the supplier's inventory on a background thread and merges it into the activity's
     * models on the UI thread. Each result entry gives a product variant id, a case count and a
     * unit count. Catalogue rows absent from the reply get zero stock, and a new adapter is
     * attached.
     */
    void loadProductList(final int sup_id, final String user_id, final String comp_id, final String token) {
        Utils.showProgressDialog(this, "");
        final List<ProductModel> modelList = new ArrayList<>();
        Thread loadCategoryList = new Thread(new Runnable() {
            @Override
            public void run() {
                // The request carries the logged-in user, company and supplier ids as query
                // parameters, with the token passed separately.
                String response = WebAccess.executeGetRequest("supplier/inventory?logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&sup_id=" + sup_id, token);
                if (response != null) {
                    try {
                        // The progress dialog is dismissed as soon as any response arrives, before
                        // parsing.
                        Utils.dismissProgressDialog();
                        JSONObject obj = new JSONObject(response);
                        Log.e("response", response);
                        if (obj.getBoolean("success")) {
                            JSONObject result_obj = obj.getJSONObject("response");
                            JSONArray dataArray = result_obj.getJSONArray("result");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                ProductModel pm = new ProductModel();
                                pm.setProd_id(jsonObject.getInt("product_variant_id"));
                                pm.setSup_cases(jsonObject.getInt("cases_qty"));
                                pm.setSup_units(jsonObject.getInt("unit"));
                                modelList.add(pm);
                            }

                            // The merge touches the list bound to the ListView, so it runs on the
                            // UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (modelList.size() > 0) {
                                        for (ProductModel pm2 : models) {
                                            boolean is_isted = false;
                                            for (ProductModel pm3 : modelList) {
                                                // Matching is by product id against
                                                // product_variant_id. The first match copies its
                                                // stock counts.
                                                if (pm2.getProd_id() == pm3.getProd_id()) {
                                                    is_isted = true;
                                                    pm2.setSup_units(pm3.getSup_units());
                                                    pm2.setSup_cases(pm3.getSup_cases());
                                                    break;
                                                }
                                            }
                                            if (!is_isted) {
                                                pm2.setSup_units(0);
                                                pm2.setSup_cases(0);
                                            }
                                        }
                                        // After the merge, selected rows move to the top, with a
                                        // stable order inside each group.
                                        Collections.sort(models, new Comparator<ProductModel>() {
                                            @Override
                                            public int compare(ProductModel one, ProductModel two) {
                                                if (one.isSelected() != two.isSelected()) {
                                                    return one.isSelected() ? -1 : 1;
                                                }
                                                return 0;
                                            }
                                        });
                                    } else {
                                        // An empty result list zeroes every row's stock and
                                        // restores newest-first order.
                                        for (ProductModel pm2 : models) {
                                            pm2.setSup_units(0);
                                            pm2.setSup_cases(0);
                                        }
                                        Collections.sort(models, new Comparator<ProductModel>() {
                                            @Override
                                            public int compare(ProductModel one, ProductModel two) {
                                                return two.getProd_id() - one.getProd_id();
                                            }
                                        });
                                    }
                                    adapter = new CustomAdapter(getApplicationContext(), models);
                                    listview.setAdapter(adapter);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response rebuilds the adapter over the current models so the list
                    // stays populated.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            adapter = new CustomAdapter(getApplicationContext(), models);
                            listview.setAdapter(adapter);
                        }
                    });
                }
            }
        });
        loadCategoryList.start();
    }


    /**
     * Works only when the ImageView holds a BitmapDrawable and returns null otherwise. The bitmap
     * is saved as a time-stamped PNG in the public Downloads folder and a file Uri is returned, or
     * null when writing fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        Uri bmpUri = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Opens a share chooser for plain text, with a fixed subject and the given text as the body.
     */
    private void shareTextUrl(String shareUrl) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Sales trendz");
        share.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Shows the image full screen on a transparent window. Its share button downloads the image
     * and offers it to other apps.
     */
    private void fullImageDialog(final String fullImage) {
        Dialog builder = new Dialog(ShopBookOrderNewActivity.this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.full_screen_dialog);
        Window window = builder.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ImageView imageView = builder.findViewById(R.id.iv_productImage);
        ImageView ivShare = builder.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(ShopBookOrderNewActivity.this)) {
                    String str = fullImage;
                    // The saved file takes the last path segment of the URL, so ".../img/p1.png"
                    // becomes "p1.png".
                    String newStr = str.substring(str.lastIndexOf('/') + 1);
                    if (fullImage != null && !fullImage.isEmpty() && !fullImage.equals("")) {

                        new DownloadTask(ShopBookOrderNewActivity.this, newStr).execute(fullImage);
                    } else {
                        Toast.makeText(ShopBookOrderNewActivity.this, "no image", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Utils.noInternetDialog(ShopBookOrderNewActivity.this);

                }
            }
        });


        Glide.with(this).load(fullImage).skipMemoryCache(false).dontAnimate().placeholder(R.drawable.img_fullsize).into(imageView);
        builder.show();
    }

    // Checks if the app has permission to write to device storage
// If the app does not has permission then the user will be prompted to grant permissions
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Asks for both storage permissions only when write access hasn't been granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    /**
     * Downloads a file into a SalesTrendz folder on external storage, holding a partial wake lock
     * and showing progress. When it finishes, it shares the file through a FileProvider URI.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {
        private Context context;
        private String filename;
        private PowerManager.WakeLock mWakeLock;

        DownloadTask(Context ctx, String filename) {
            context = ctx;
            this.filename = filename;
        }

        @Override
        protected File doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            File file = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();

                // download the file
                file = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/");
                // The folder is created on first use, and the download target is the file name
                // inside that folder.
                if (!file.exists()) {
                    if (file.mkdir()) {
                        file = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                    }
                } else {
                    file = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                }
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                    }
                    total = total + count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure while connecting or copying returns null, which onPostExecute
                // reports with a toast.
                file = null;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            // The wake lock has a 10-minute timeout, so it is released even if onPostExecute never
            // runs.
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);

            mProgressDialog = new ProgressDialog(ShopBookOrderNewActivity.this);
            mProgressDialog.setMessage("Downloading");
            // The bar stays indeterminate until the first progress update, which only comes when
            // the content length is known.
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            // The wake lock and dialog are released before the result is checked, so they end on
            // both success and failure.
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (file == null)
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app. The read-permission flag lets the receiving app open the
                // file.
                Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.setData(uri);
                sendIntent.setType("image/png");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivityForResult(Intent.createChooser(sendIntent, "Share Via"), 0);
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
            }

            String path = Environment.getExternalStorageDirectory() + "SalesTrendz/" + filename;
        }
    }


}
