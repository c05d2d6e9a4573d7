/*
 * Shows one locally stored order (its lines, discounts, taxes, totals and tonnage) and offers
 * edit, cancel and share-as-PDF actions from a popup menu. onCreate binds the views and reads the
 * order id from the launching intent. On each onResume, getData fetches the latest order change on
 * a worker thread, stores it through AddData, and then calls init, which reads the order back from
 * DatabaseHandler and fills the screen. Edit and cancel are gated by per-company, per-user-type
 * rights rows in the database; edit also checks who owns the order and how old it is. Sharing asks
 * for storage permission, requests an invoice URL from the server and passes it to DownloadTask.
 */
package com.fenratec.salestrendz.orderbooking;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.orderbooking.adapter_pack.OrderHistoryTrackerAdapter;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Rights_Model;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPlaceDetailsNewActivity extends AppCompatActivity {

    TextView tv_save, total_tonnes;

    /**
     * Local order id taken from the "order_id" intent extra, or 0 when the extra is absent. It
     * keys every database lookup here and the PDF request.
     */
    int ord_id;
    RecyclerView recyview;
    /**
     * Both are read once in onCreate. user_id is compared with the order owner when EditOrder
     * decides whether a "self" edit right applies.
     */
    String user_id, comp_id;
    public SharedPreferences mPRefs;


    private NavigationView navigationView;
    RecyclerView mRecyviewOrderHistory;
    public Gson gson = new GsonBuilder().create();
    /**
     * Set by init from db.getOrderDetails(ord_id). The popup handler reads its status name to hide
     * edit and cancel for dispatched orders.
     */
    OrderDetailModel product_model;
    private DrawerLayout drawer_layout;
    /**
     * Created by callEditOrder so that the order's products are copied into the cart before the
     * checkout screen opens.
     */
    ProductCardClass cardModel;
    private RelativeLayout rel_ViewOrderHistory;
    private double HandlingCharges;
    double TotalAmount = 0;
    /**
     * Company order number copied from the loaded order in init. cancelOrder sends it together
     * with ord_id.
     */
    int comp_order_id;
    private ProgressBar progressBar;
    DatabaseHandler db;
    /**
     * Request code passed with the storage permission request in checkPermission.
     */
    public static final int REQUEST_LOCATION = 1;


    /**
     * Opens SubDealersListActivity in "view" mode for one order line, passing the order, variant
     * and product ids and the weight. The Uom extra is the fixed text "Unit".
     */
    public void callSubDealerList(int order_id, String variant_id, String product_id, String uom, String weight) {
        String history_type = "view";
        startActivity(new Intent(this, SubDealersListActivity.class).putExtra("historyType", history_type).putExtra("Order_id", order_id).putExtra("weight", weight).putExtra("Uom", "Unit")
                .putExtra("variant_id", variant_id)
                .putExtra("product_id", product_id));
    }

    /**
     * Looks up the rights row for the stored company id and user type (1 when none is stored)
     * under the given title. It returns true only when that row exists and its is_selected text
     * equals "true" in any case. A missing row or a null flag gives false.
     */
    private boolean checkAddOrderSetting(String titleName) {
        boolean selected = false;
        OrderBasedSetting_Rights_Model editModelBased = db.getOrderEditID(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), titleName);
        if (editModelBased != null && editModelBased.is_selected != null) {
            if (editModelBased.is_selected.equalsIgnoreCase("true")) {
                selected = true;
            } else {
                selected = false;
            }
        }
        return selected;
    }

    /**
     * With the "Cancel Order" right, this opens the cancel screen with both the local and the
     * company order ids. Without it, the user sees the same no-permission dialog that EditOrder
     * uses.
     */
    private void cancelOrder() {
        boolean selected = checkAddOrderSetting("Cancel Order");

        if (selected) {
            Intent in = new Intent(this, OrderSupplyCancelActivity.class);
            in.putExtra("order_id", ord_id);
            in.putExtra("comp_order_id", comp_order_id);
            startActivity(in);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText("No permission! Please contact admin.")
                    .show();
            System.out.println("Days is greather then");
        }

    }

    /**
     * Makes the options trigger visible and attaches the popup. The menu is rebuilt on every tap,
     * so rights and labels are read fresh from the database each time. The shared menu resource is
     * reused: item_comment becomes "Share as pdf", item_visit becomes edit, and item_remote_act
     * becomes cancel.
     */
    private void setmenuOption() {
        findViewById(R.id.textViewOptions).setVisibility(View.VISIBLE);
        findViewById(R.id.textViewOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(OrderPlaceDetailsNewActivity.this, findViewById(R.id.textViewOptions));
                popup.inflate(R.menu.activity_menu_bottom);

                Menu popupMenu = popup.getMenu();
                popupMenu.findItem(R.id.item_comment).setTitle("Share as pdf");
                // The labels for edit and cancel come from the rights table. When a label is null
                // or empty, the fixed fallback text below is used instead.
                String editValue = db.getOrderEditLabel(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Edit Order");
                String cancelValue = db.getOrderEditLabel(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Cancel Order");
                popupMenu.findItem(R.id.item_visit).setTitle(editValue == null || editValue.isEmpty() ? "Edit order" : editValue);
                // The edit and cancel entries show only when the matching right is set.
                popupMenu.findItem(R.id.item_visit).setVisible(checkAddOrderSetting("Edit Order"));
                popupMenu.findItem(R.id.item_remote_act).setVisible(checkAddOrderSetting("Cancel Order"));
                popupMenu.findItem(R.id.item_remote_act).setTitle(cancelValue == null || cancelValue.isEmpty() ? "cancelValue" : cancelValue);


                // This runs after the rights check, so an order that is dispatched or partly
                // dispatched has edit and cancel hidden even when both rights are set.
                if (product_model.getOrder_status_name() != null &&
                        (product_model.getOrder_status_name().equalsIgnoreCase("Order Dispatched") ||
                        product_model.getOrder_status_name().equalsIgnoreCase("Part - Order Dispatched"))) {
                    popupMenu.findItem(R.id.item_visit).setVisible(false);
                    popupMenu.findItem(R.id.item_remote_act).setVisible(false);

                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.item_visit:
                                EditOrder();
                                break;
                            case R.id.item_comment:
                                // Sharing needs the network because the PDF link comes from the
                                // server. When offline, a dialog that the user must dismiss is
                                // shown instead.
                                if (Utils.isOnline(OrderPlaceDetailsNewActivity.this)) {
                                    checkPermission();
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderPlaceDetailsNewActivity.this);

                                    alertDialogBuilder
                                            .setMessage("No Internet")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();

                                    // show it
                                    alertDialog.show();
                                }


                                break;
                            case R.id.item_remote_act:
                                cancelOrder();
                                break;


                        }
                        return false;
                    }
                });

                popup.show();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        getData();


    }

    /**
     * Wires the drawer and back button, then loads the order from the database and fills every
     * field. It needs the views, db and prefs set in onCreate. It ends with getTotalSubDealerqty
     * and setmenuOption; the first of these reads the adapter that this method installs. If no
     * order is found, the activity finishes.
     */
    private void init() {
        rel_ViewOrderHistory = (RelativeLayout) findViewById(R.id.ll2);
        navigationView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawers();
            }
        });
        // The history adapter is rebuilt from the database on every tap, so the drawer shows
        // whatever tracker history getData last stored.
        rel_ViewOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(navigationView);
                LinearLayoutManager llm = new LinearLayoutManager(OrderPlaceDetailsNewActivity.this);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyviewOrderHistory.setLayoutManager(llm);
                OrderHistoryTrackerAdapter adapter = new OrderHistoryTrackerAdapter(OrderPlaceDetailsNewActivity.this, db.getOrderTrackerHistory(ord_id));
                mRecyviewOrderHistory.setAdapter(adapter);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Reads the order from the database on every call, so any changes that getData stored just
        // before are shown.
        product_model = db.getOrderDetails(ord_id);

        if (product_model != null) {
            // The order number in the drawer and in the subtitle uses the company number when it
            // is set, or the local id when it is 0. For example, a company number of 0 with local
            // id 57 shows "Order # 57".
            comp_order_id = product_model.getComp_ord_id();

            // The heading uses comp_ord_id when it is non-zero and falls back to the local
            // order_id otherwise.
            recyview.setLayoutManager(new LinearLayoutManager(this));
            ((TextView) navigationView.findViewById(R.id.tv_order_number)).setText(MessageFormat.format("Order # {0}", String.valueOf(product_model.getComp_ord_id() == 0 ? product_model.getOrder_id() : product_model.getComp_ord_id())));
            ((TextView) findViewById(R.id.tv_subtitle)).setText(MessageFormat.format("Order # {0}", String.valueOf(product_model.getComp_ord_id() == 0 ? product_model.getOrder_id() : product_model.getComp_ord_id())));
            ((TextView) findViewById(R.id.txt_supplied_history_byname)).setText(Utils.fromHtml("Order Placed by " + "<font color=#FF7E00>" + product_model.getAdd_by_name() + "</font>"));
            ((TextView) findViewById(R.id.txt_assign_name)).setText(Utils.fromHtml((product_model.getSup_assigned_name())));


            ((TextView) findViewById(R.id.txt_supplied_history_date)).setText("on " + Utils.getDate(product_model.getOrder_add_date()));


            // The savings row is hidden when the saved total is zero or negative. Its text is
            // still filled in just below.
            if (product_model.getTotal_amount_saved() <= 0) {
                findViewById(R.id.rel_save).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rel_save).setVisibility(View.VISIBLE);
            }

            ((TextView) findViewById(R.id.tv_save)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, product_model.getTotal_amount_saved())));
            // An address counts as present only when it is non-empty and not the literal text
            // "null". Otherwise the field is cleared. The comments field below follows the same
            // rule.
            if (product_model.getDelivery_address() != null && !product_model.getDelivery_address().isEmpty() && !product_model.getDelivery_address().equals(null) && !product_model.getDelivery_address().equals("null")) {
                ((TextView) findViewById(R.id.edit_address)).setText(product_model.getDelivery_address());
            } else {
                ((TextView) findViewById(R.id.edit_address)).setText("");
            }

            if (product_model.getComments() != null && !product_model.getComments().isEmpty() && !product_model.getComments().equals(null) && !product_model.getComments().equals("null")) {
                ((EditText) findViewById(R.id.edt_notes)).setText(product_model.getComments());
            } else {
                ((EditText) findViewById(R.id.edt_notes)).setText("");
            }
            ((EditText) findViewById(R.id.edt_notes)).setFocusableInTouchMode(false);
            ((EditText) findViewById(R.id.edt_notes)).setEnabled(false);
            ((EditText) findViewById(R.id.edt_notes)).setFocusable(false);
            // With the notes field disabled above, hiding both edit icons leaves the address and
            // notes read-only on this screen.
            findViewById(R.id.edit_noteicon).setVisibility(View.GONE);
            findViewById(R.id.edit_addressicon).setVisibility(View.GONE);

            // The adapter gets the order lines, the prefs, the order id and this activity.
            // getTotalSubDealerqty later reads the adapter's cartList.
            OrderPlaceDetailsAdapter orderPlaceDetailsAdapter = new OrderPlaceDetailsAdapter(this, product_model.getProductModels(), mPRefs, product_model.getOrder_id(), this);
            recyview.setAdapter(orderPlaceDetailsAdapter);

            // The sub total is stored as text. It is parsed to a double and formatted as currency
            // only when it is non-empty and not "null"; otherwise the field keeps its previous
            // text.
            if (product_model.getSub_total() != null && !product_model.getSub_total().isEmpty() && !product_model.getSub_total().equals("") && !product_model.getSub_total().equalsIgnoreCase("null")) {
                try {
                    ((TextView) findViewById(R.id.tv_subTotal)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, (Double.valueOf(product_model.getSub_total())))));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }


            // A discount type of exactly "rs" shows the value followed by " rs". Any other type,
            // null included, shows the value followed by " %".
            if (product_model.getGeneralDiscount_type() != null && !product_model.getGeneralDiscount_type().isEmpty() && !product_model.getGeneralDiscount_type().equals("null") && product_model.getGeneralDiscount_type().equals("rs")) {
                ((TextView) findViewById(R.id.tv_applyDiscount)).setText(String.valueOf(product_model.getGeneralDiscount()) + " rs");
            } else {
                ((TextView) findViewById(R.id.tv_applyDiscount)).setText(String.valueOf(product_model.getGeneralDiscount() + " %"));

            }

            // The customer/supplier discount uses the same suffix rule, based on its own type
            // field.
            if (product_model.getCust_sup_discount_type() != null && !product_model.getCust_sup_discount_type().isEmpty() && !product_model.getCust_sup_discount_type().equals("null") && product_model.getCust_sup_discount_type().equals("rs")) {
                ((TextView) findViewById(R.id.tv_cust_discount)).setText(String.valueOf(product_model.getCust_sup_discount()) + " rs");
            } else {
                ((TextView) findViewById(R.id.tv_cust_discount)).setText(String.valueOf(product_model.getCust_sup_discount() + " %"));
            }

            if (product_model.getCust_sup_discount_type() != null && !product_model.getCust_sup_discount_type().isEmpty() && !product_model.getCust_sup_discount_type().equals("null") && product_model.getCust_sup_discount_type().equals("rs")) {
                ((TextView) findViewById(R.id.scheme_discount)).setText(String.valueOf(product_model.getScheme_discount()) + " rs");
            } else {
                ((TextView) findViewById(R.id.scheme_discount)).setText(String.valueOf(product_model.getScheme_discount() + " %"));
            }


            ((TextView) findViewById(R.id.tv_total_amount_after_discount)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, product_model.getAfter_discount_total_price())));
            ((TextView) findViewById(R.id.tv_handling_chrages_values)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, product_model.getHandling_charge())));
            ((TextView) findViewById(R.id.tv_total_cost)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, product_model.getTotal_amount())));
            // Builds the tax text one line at a time. A line whose GST type is set and is not IGST
            // gets two rows: CGST and SGST on the discounted price. A line with IGST, or with no
            // type, gets one IGST row with currency formatting. Each line's block ends with a
            // blank line.
            String igst = "";
            for (OrderDetailModel.OrderProductDetail productModel : product_model.getProductModels()) {
                if (productModel.getGstType() != null && !productModel.getGstType().isEmpty() && !productModel.getGstType().equals(null) && !productModel.getGstType().equals("") && !productModel.getGstType().equalsIgnoreCase("IGST")) {
                    igst += "Cgst @ " + productModel.getCgst() + " on " + productModel.getDiscountPrice() + " = price = " + productModel.getProduct_cgstprice() + "\n" +
                            "Sgst @ " + productModel.getSgst() + " on " + productModel.getDiscountPrice() + " = price = " + productModel.getProduct_sgstprice() + "\n\n";
                } else {
                    igst += "IGST@" + productModel.getGst() + "% on " + Utils.getFormattedCurrencyString(mPRefs, productModel.getDiscountPrice()) + " = "
                            + Utils.getFormattedCurrencyString(mPRefs, productModel.getProduct_igstprice()) + "\n\n";
                }
            }


            ((TextView) this.findViewById(R.id.tv_sGst)).setText(String.valueOf(igst));

        } else {
            // A missing order closes the screen, but the listener, the tonnage sum and the menu
            // setup below still run during this call.
            finish();
        }
        findViewById(R.id.total_tones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        getTotalSubDealerqty();
        setmenuOption();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_place_details_new);
        // Uses the shared handler instance on the application context, so this activity is not
        // kept alive by the database object.
        db = DatabaseHandler.getInstance(getApplicationContext());

        navigationView = findViewById(R.id.right_drawer);
        progressBar = findViewById(R.id.progressBar);
        mRecyviewOrderHistory = navigationView.findViewById(R.id.Recyview);
        drawer_layout = findViewById(R.id.drawer_layout);
        tv_save = (TextView) findViewById(R.id.tv_save);
        total_tonnes = (TextView) findViewById(R.id.total_tonnes);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        ord_id = getIntent().getIntExtra("order_id", 0);
        recyview = findViewById(R.id.recyview);
        // The divider is added once here rather than in init. init can run many times, and adding
        // it there would stack a new divider on each run.
        recyview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FrameLayout rootView = (FrameLayout) menu.findItem(R.id.item_remote_act).getActionView();
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Inflates the same menu resource that the options popup uses, and returns true so that the
     * menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu_bottom, menu);
        return true;
    }


    /**
     * Sums getTonneswithWeight over every line in the adapter and shows the result with two
     * decimals. For example, lines of 1.2 and 0.3 tonnes show "1.50 Tonnes". With no adapter or no
     * list, it shows "0.00 Tonnes".
     */
    public void getTotalSubDealerqty() {
        OrderPlaceDetailsAdapter adp = ((OrderPlaceDetailsAdapter) recyview.getAdapter());

        double totalTonnes = 0.0;
        if (adp != null) {
            if (adp.cartList != null) {
                String id = "";
                String variant = "";
                for (int i = 0; i < adp.cartList.size(); i++) {
                    OrderDetailModel.OrderProductDetail pm = adp.cartList.get(i);
                    totalTonnes += pm.getTonneswithWeight();
                    if (pm != null && pm.getSubDealerModelList() != null) {
                        for (SubDealerModel objectItem : pm.getSubDealerModelList()) {
                            pm.getTonneswithWeight();
                            pm.getUom_name();
                            pm.getWeight();
                        }
                    }
                    // Hides the total_tones view whenever the list has at least one line.
                    findViewById(R.id.total_tones).setVisibility(View.GONE);
                    // build comma-separated id lists wrapped in parentheses
                    if (i == 0 && adp.cartList.size() == 1) {
                        // For product ids 4, 7 and 9, the branches build "(4", then "(4,7", then
                        // "(4,7,9)". A single line gives "(4)". Variant ids follow the same
                        // pattern.
                        id = "(" + pm.getProduct_id() + ")";
                        variant = "(" + String.valueOf(pm.getProduct_variant_id()) + ")";
                    } else if (i == 0) {
                        id = "(" + pm.getProduct_id();
                        variant = "(" + pm.getProduct_variant_id();
                    } else if (i == (adp.cartList.size() - 1)) {
                        id += "," + pm.getProduct_id() + ")";
                        variant += "," + pm.getProduct_variant_id() + ")";
                    } else {
                        id += "," + pm.getProduct_id();
                        variant += "," + pm.getProduct_variant_id();
                    }

                }
            }
        }
        // The pattern "0.00" always prints exactly two decimals, including for whole numbers and
        // zero.
        DecimalFormat df = new DecimalFormat("0.00");
        total_tonnes.setText(df.format(totalTonnes) + " Tonnes");

    }


    /**
     * If either storage permission is missing, both are requested together under REQUEST_LOCATION.
     * The PDF request starts only when both are already granted at the time of the tap.
     */
    public void checkPermission() {

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCATION);
        } else if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_LOCATION);
        } else {
            getPdfDownalodLink(String.valueOf(ord_id));
        }

    }


    /**
     * Shows a progress dialog and calls the invoice URL endpoint on a worker thread, then handles
     * the reply on the UI thread. Only a status of true with a non-empty "url" starts
     * DownloadTask. A null or empty reply, a false status, a missing url and bad JSON all show the
     * same toast.
     */
    public void getPdfDownalodLink(final String order_id) {
        Utils.showProgressDialog(this, "Please wait");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String timestamp = mPRefs.getString("timestamp_order", "");
                // The query carries the company id, the user id, download=pdf and the order id.
                // The stored token is passed separately to WebAccess.
                final String strRes = (WebAccess.executeGetRequest("order/generateOrderInvoiceURL?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&download=pdf&order_id=" + order_id, mPRefs.getString("TOKEN", "")));
                // Toasts, dialogs and AsyncTask.execute must run on the main thread, so the reply
                // is handled back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strRes != null && !strRes.isEmpty() && !strRes.equalsIgnoreCase("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                // getBoolean throws JSONException when "status" is missing or is
                                // not a boolean. The catch below turns that into the error toast.
                                if (jsonObject.getBoolean("status")) {

                                    if (jsonObject.has("url") && jsonObject.getString("url") != null && !jsonObject.getString("url").equalsIgnoreCase("") && !jsonObject.getString("url").isEmpty()) {
                                        // The name is derived from the order id, e.g. order 57
                                        // gives "order_invoice_57.pdf". DownloadTask replaces a file
                                        // with that name if one already exists.
                                        String nameOfPdf = "order_invoice_" + order_id + ".pdf";
                                        OrderPlaceDetailsNewActivity.DownloadTask downloadTask = new OrderPlaceDetailsNewActivity.DownloadTask(OrderPlaceDetailsNewActivity.this, nameOfPdf);
                                        downloadTask.execute(jsonObject.getString("url"));
                                    } else {
                                        Toast.makeText(OrderPlaceDetailsNewActivity.this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(OrderPlaceDetailsNewActivity.this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                Toast.makeText(OrderPlaceDetailsNewActivity.this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {

                            Toast.makeText(OrderPlaceDetailsNewActivity.this, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                        }
                        // Placed after the if/else, so the progress dialog closes whichever branch
                        // ran, including the JSON error path.
                        Utils.dismissProgressDialog();
                    }
                });
            }
        }).start();
    }


    private class ayscTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            return null;
        }
    }

    /**
     * The rights row for "Edit Order" must exist with a non-null order_type and is_selected equal
     * to "true". Next, the order scope must match. Last, if a day limit is set, the order must be
     * younger than that limit. Only then does callEditOrder run. Every refusal shows the
     * no-permission dialog. A ParseException from the date calculation is only logged, so the user
     * sees nothing.
     */
    private void EditOrder() {
        ArrayList<ProductModel> cartList = new ArrayList<>();
        List<ProductModel> productModels = db.getOfflineProducts(ord_id);
        for (int i = 0; i < productModels.size(); i++) {
            productModels.get(i).setSelected(true);
        }
        cartList.addAll(productModels);
        OrderDetailModel product_model = db.getOrderDetails(ord_id);

        try {
            OrderBasedSetting_Rights_Model editModelBased = db.getOrderEditID(mPRefs.getString("COMPANY_ID", ""), mPRefs.getInt("USER_TYPE_ID", 1), "Edit Order");
            if (editModelBased != null && editModelBased.order_type != null && editModelBased.is_selected != null && editModelBased.is_selected.equalsIgnoreCase("true")) {

                // Java groups this as (self and same user) or "All". So "All" allows any user,
                // while "self" allows only the user whose id matches the order's user id as text.
                if (editModelBased.order_type != null && editModelBased.order_type.equalsIgnoreCase("self") && user_id.equalsIgnoreCase(product_model.getOrder_user_id() + "") || editModelBased.order_type.equalsIgnoreCase("All")) {
                    // The age limit applies only when the duration type is "days" and the duration
                    // is non-zero. With a duration of 3, an order 2 days old may be edited, but
                    // one 3 days old may not. Any other setting means no age limit.
                    if (editModelBased.duration_type != null && editModelBased.duration != 0 && editModelBased.duration_type.equalsIgnoreCase("days")) {
                        int orderAgeDays = Utils.getCalculatedDays(product_model.getOrder_add_date());
                        if (orderAgeDays < editModelBased.duration) {
                            callEditOrder(product_model);
                        } else {
                            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("No permission! Please contact admin.")
                                    .show();
                            System.out.println("Days is greather then");
                        }

                    } else {
                        callEditOrder(product_model);
                    }
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("No permission! Please contact admin.")
                            .show();
                }
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("No permission! Please contact admin.")
                        .show();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * The order type picks whether customer or supplier ids fill the extras and the map. Checkout
     * opens with act_come_type "clone" and the local order id. Before it starts, cardModel copies
     * the order's products into the cart, so checkout opens with them in place. The result comes
     * back to onActivityResult with request code 1.
     */
    private void callEditOrder(OrderDetailModel product_model) {

        Intent intent = new Intent(OrderPlaceDetailsNewActivity.this, OrderCheckOutActivity.class);
        HashMap<String, String> map = new HashMap<>();
        if(product_model.getOrder_type()!=null &&
                product_model.getOrder_type().equals("customer")){
            map.put("selected_cust_type_id", String.valueOf(product_model.getCust_type_id()));
            intent.putExtra("selected_sup_type_id", product_model.getCust_type_id());
            intent.putExtra("Cust_id", String.valueOf(product_model.getOrder_cust_id()));
        }else {
            map.put("selected_cust_type_id", String.valueOf(product_model.getSup_type_id()));
            intent.putExtra("selected_sup_type_id", product_model.getSup_type_id());
            intent.putExtra("Cust_id", String.valueOf(product_model.getOrder_sup_id()));
        }


        // Fixed values for the checkout extras: "0" for firstTime, visit_id and visit_intime.
        intent.putExtra("firstTime", "0");
        intent.putExtra("firstTime", "0");
        intent.putExtra("visit_id", "0");
        intent.putExtra("visit_intime", "0");
        intent.putExtra("act_come_type", "clone");
        intent.putExtra("order_id", ord_id);
        if ("customer".equalsIgnoreCase(product_model.getOrder_type())) {
            map.put("user_id", String.valueOf(product_model.getOrder_cust_id()));
            map.put("user_name", product_model.getOrder_cust_name());
            map.put("user_type", "customer");
            cardModel = new ProductCardClass(this, mPRefs, db, map);
            intent.putExtra("map", map);
            cardModel.funAddCloneOrderProduct(product_model, product_model.getOrder_cust_id());
            startActivityForResult(intent, 1);
        } else {
            map.put("user_id", String.valueOf(product_model.getOrder_sup_id()));
            map.put("user_name", product_model.getOrder_sup_name());
            map.put("user_type", "supplier");
            cardModel = new ProductCardClass(this, mPRefs, db, map);
            cardModel.funAddCloneOrderProduct(product_model, product_model.getSup_type_id());
            intent.putExtra("map", map);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Reloads the screen on any result, whatever the request or result code. onResume also runs
     * afterward, so init runs a second time once getData finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        init();
    }


    /**
     * Asks the server for at most one order change since the stored timestamp_order, using an
     * empty filter when none is stored. AddData stores a non-null reply in the database; a
     * JSONException is only logged. In every case, the spinner is hidden and init redraws the
     * screen from whatever the database holds.
     */
    void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String timestamp = mPRefs.getString("timestamp_order", "");
                final String strRes = (WebAccess.executeGetRequest("order/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + ("&mdf_dt_time=" + timestamp + "&limit=1"), mPRefs.getString("TOKEN", "")));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (strRes != null) {
                            try {
                                AddData.addOrderListfub(strRes, mPRefs, db, OrderPlaceDetailsNewActivity.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                        init();
                    }
                });
            }
        }).start();


    }

    /**
     * Downloads the invoice PDF into the SalesTrendz folder on external storage, then offers it
     * through an ACTION_SEND chooser. The result is null when the server does not answer HTTP 200
     * or the download fails.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {
        /**
         * context is used for the wake lock, the toasts and starting the share intent. filename is
         * the bare file name inside the folder.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private String filename;
        ProgressDialog mProgressDialog;

        DownloadTask(Context context, String nameOfPdf) {
            this.context = context;
            filename = nameOfPdf;
        }

        /**
         * Returns the written File, or null when the response is not 200 or any exception occurs.
         */
        @Override
        protected File doInBackground(String... sUrl) {
            // A PDF that was already saved under this name is removed and downloaded again.
            File file = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
            if (file.exists()) {
                file.delete();
            }
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            // This local File hides the String field of the same name. The field is reached
            // through this.filename when the full path is built.
            File filename = null;

            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The folder is created with mkdir, one level only. If that fails, the target
                // stays the folder itself, so FileOutputStream throws and the catch below returns
                // null.
                filename = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/");

                if (!filename.exists()) {
                    if (filename.mkdir()) { //directory is created;
                        filename = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + this.filename);
                    }
                } else {
                    filename = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + this.filename);

                }
                output = new FileOutputStream(filename);

                // Copies the file in 4096-byte chunks. Progress is the percentage received: 204800
                // of 409600 bytes gives 50.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();

                    }
                    // The running byte count is a long, so multiplying it by 100 does not overflow
                    // for files above about 21 MB, as an int would.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception removes a partly written file and returns null. onPostExecute then
                // shows the failure toast.
                if (filename != null && filename.isFile()) {
                    filename.delete();
                }
                filename = null;
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }

                if (connection != null)
                    connection.disconnect();
            }
            return filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            mProgressDialog = new ProgressDialog(OrderPlaceDetailsNewActivity.this);
            mProgressDialog.setMessage("Downloading");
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
        protected void onPostExecute(File result) {
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            } else {
                File file = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(OrderPlaceDetailsNewActivity.this,
                            getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    context.startActivity(intent);

                } catch (ActivityNotFoundException ex) {
                    // Shown when no installed app accepts an ACTION_SEND of type application/pdf.
                    Toast.makeText(context, "No Application Available to View Image", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
