/*
 * Shows one order read from the local database and lets the user cancel it through the server.
 * onResume reads the user and company ids from preferences and the order id from the intent, loads
 * the OrderDetailModel, and fills the header, product list, discounts, totals and a per-product
 * GST text. Tapping the cancel row opens a confirm popup, which picks a comment and calls
 * orderCancel. That sends a GET request on a background thread, saves any returned visit id and
 * time to preferences, and shows the server's message. On success it refetches the order into the
 * database. The shared fields mPRefs, comments, status and the location and visit strings carry
 * state between these steps.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.orderbooking.OrderPlaceDetailsAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own back and cancel clicks through onClick; the listeners are attached in onResume,
 * so they exist only after the preferences and intent ids have been read there.
 */
public class OrderSupplyCancelActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtcustomername;
    private TextView txt_assign_name;
    private LinearLayout llordercancel;
    private ExpandableHeightListView listviewordersupplycancel;
    /**
     * Reassigned each time the popup opens, so it always points at the comment box of the latest
     * dialog.
     */
    private EditText edtpopupordercancelcomment;
    private EditText edtordercancelcomments;
    private TextView txtordersupplycancelhistorytotalcostvalue;
    private TextView txtordersupplycancelhistoryhandlingchargesvalue;
    private TextView txtordersupplycancelhistoryservicetaxvalue;
    private TextView txtordersupplycancelhistorysubtotalvalue;
    private TextView txtordersupplycancelbyname;
    private TextView txtordersupplycanceldate;
    DatabaseHandler db;
    ImageButton imgRightTitle;
    private TextView textMain;
    private TextView textSub;
    private TextView textRightTitle;
    private OrderPlaceDetailsAdapter adapter;
    /**
     * comments is filled by the popup's confirm handler just before orderCancel reads it; status
     * holds the order status name that decides whether cancelling is skipped.
     */
    String comments, user_id, comp_id, status;
    int cust_id, sup_id, ord_id;
    ImageButton btnBack;
    OrderDetailModel model;
    private SharedPreferences mPRefs;
    RecyclerView recyview;
    /**
     * These defaults go out in the cancel request whenever the intent has no coordinates or the
     * preferences have no visit entries.
     */
    String latitude="0.0",longitude="0.0",visit_id="",visit_intime="",visit_type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_supply_cancel);
        // The handler comes from getInstance with the application context, so it does not hold a
        // reference to this activity.
        db = DatabaseHandler.getInstance(getApplicationContext());
        txtcustomername = (TextView) findViewById(R.id.txt_customer_name);
        llordercancel = (LinearLayout) findViewById(R.id.ll_order_cancel);
        listviewordersupplycancel = (ExpandableHeightListView) findViewById(R.id.listview_order_supply_cancel);
        edtordercancelcomments = (EditText) findViewById(R.id.edt_notes);
        txtordersupplycancelhistorytotalcostvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_total_cost_value);
        txtordersupplycancelhistoryhandlingchargesvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_handling_charges_value);
        txtordersupplycancelhistoryservicetaxvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_service_tax_value);
        txtordersupplycancelhistorysubtotalvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_sub_total_value);
        txtordersupplycancelbyname = (TextView) findViewById(R.id.txt_order_supply_cancel_byname);
        txtordersupplycanceldate = (TextView) findViewById(R.id.txt_order_supply_cancel_date);
        imgRightTitle = (ImageButton) findViewById(R.id.iv_more);
        textMain = (TextView) findViewById(R.id.tv_title);
        textSub = (TextView) findViewById(R.id.tv_subtitle);
        txt_assign_name = (TextView) findViewById(R.id.txt_assign_name);
        textRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        recyview = findViewById(R.id.recyview);
        // Draws a vertical divider between product rows in the list.
        recyview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        Utils.setupUI(findViewById(R.id.activity_main), OrderSupplyCancelActivity.this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        llordercancel.setOnClickListener(this);
        // Preferences and ids are re-read on every resume; orderCancel and updateOrders both rely
        // on mPRefs being set here before any click can reach them.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Missing extras default to 0, so a missing order id leads to a lookup of order 0.
        cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        ord_id = getIntent().getIntExtra("order_id", 0);

        btnBack.setOnClickListener(this);
        textRightTitle.setOnClickListener(this);
        textRightTitle.setVisibility(View.GONE);
        textSub.setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(this);


        textMain.setText("Cancel Order");

        recyview.setLayoutManager(llm);

        // When no order is found, none of the views below are filled, but the cancel row keeps its
        // click listener.
        model = db.getOrderDetails(ord_id);

        if (model != null) {
            // The label is underlined and grey through HTML, and the name is added after it as
            // plain text.
            txtordersupplycancelbyname.setText(Utils.fromHtml("<u><font color=#84837a>" + "Order placed by</font></u>" + " " + model.getAdd_by_name()));
            txtordersupplycanceldate.setText(Utils.getDate(model.getOrder_add_date()));
            txt_assign_name.setText(model.getSup_assigned_name());
            // The literal text "null" marks an order with no customer, and then the supplier's
            // name is shown instead.
            txtcustomername.setText((model.getOrder_cust_name().equals("null")) ? model.getOrder_sup_name() : model.getOrder_cust_name());
            TextView address = findViewById(R.id.edit_address);
            address.setText((model.getDelivery_address().equals("null")) ? "No Address" : model.getDelivery_address());
            TextView tv_term_condition = findViewById(R.id.txt_term_condition);
            tv_term_condition.setText(model.getTerm_contistion());
            // Kept so the popup's confirm handler can tell whether this order is already
            // cancelled.
            status = model.getOrder_status_name();

            adapter = new OrderPlaceDetailsAdapter(getApplicationContext(), model.getProductModels(), mPRefs, model.getOrder_id(), null);
            recyview.setAdapter(adapter);
            recyview.setNestedScrollingEnabled(false);

            // The stored sub total is a string. It is parsed and formatted as currency only when
            // it is non-empty and not the text "null"; otherwise the view keeps its layout text.
            if (model.getSub_total() != null) {
                if (!model.getSub_total().isEmpty() & (model.getSub_total() != null) && !model.getSub_total().equals("") && !model.getSub_total().equalsIgnoreCase("null")) {
                    ((TextView) findViewById(R.id.tv_subTotal)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, Double.parseDouble(model.getSub_total()))));
                }
            }

            // Only the type "rs" shows an amount suffix; null, empty, "null" or any other type
            // shows a percent sign. For example, a discount of 5 with type "rs" shows "5 rs", and
            // with any other type it shows "5 %".
            if (model.getGeneralDiscount_type() != null && !model.getGeneralDiscount_type().isEmpty() && !model.getGeneralDiscount_type().equals("null") && (model.getGeneralDiscount_type().equals("rs"))) {
                ((TextView) findViewById(R.id.tv_applyDiscount)).setText(String.valueOf(model.getGeneralDiscount()) + " rs");
            } else {
                ((TextView) findViewById(R.id.tv_applyDiscount)).setText(String.valueOf(model.getGeneralDiscount() + " %"));
            }

            // Uses the same rule for the customer or supplier discount: "rs" gives an amount
            // suffix and any other type gives a percent suffix.
            if (model.getCust_sup_discount_type() != null && !model.getCust_sup_discount_type().isEmpty() && !model.getCust_sup_discount_type().equals("null") && (model.getCust_sup_discount_type().equals("rs"))) {
                ((TextView) findViewById(R.id.tv_cust_discount)).setText(String.valueOf(model.getCust_sup_discount()) + " rs");
            } else {
                ((TextView) findViewById(R.id.tv_cust_discount)).setText(String.valueOf(model.getCust_sup_discount() + " %"));
            }

            if (model.getCust_sup_discount_type() != null && !model.getCust_sup_discount_type().isEmpty() && !model.getCust_sup_discount_type().equals("null") && (model.getCust_sup_discount_type().equals("rs"))) {
                ((TextView) findViewById(R.id.scheme_discount)).setText(String.valueOf(model.getScheme_discount()) + " rs");
            } else {
                ((TextView) findViewById(R.id.scheme_discount)).setText(String.valueOf(model.getScheme_discount() + " %"));
            }

            ((TextView) findViewById(R.id.edt_notes)).setText(String.valueOf(model.getComments()));

            ((TextView) findViewById(R.id.tv_total_amount_after_discount)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, model.getAfter_discount_total_price())));
            ((TextView) findViewById(R.id.tv_handling_chrages_values)).setText(String.valueOf(Utils.getFormattedCurrencyString(mPRefs, model.getHandling_charge())));
            ((TextView) findViewById(R.id.tv_total_cost)).setText(String.valueOf(model.getTotal_amount()));

            // Per-product GST breakdown: IGST as one line, otherwise split into CGST and SGST halves
            String gstText = "";
            // Builds one text block with a paragraph per product, in list order, separated by
            // blank lines.
            for (OrderDetailModel.OrderProductDetail productDetail : model.getProductModels()) {
                // The IGST check ignores case, and only this branch formats the prices through the
                // currency helper.
                if (productDetail.getGstType().equalsIgnoreCase("IGST")) {
                    gstText = gstText + "IGST" + "@" + productDetail.getGst() + "%"
                            + " " + "on" + " " +
                            Utils.getFormattedCurrencyString(mPRefs, productDetail.getDiscountPrice()) + " " + "="
                            + " " + Utils.getFormattedCurrencyString(mPRefs, productDetail.getProduct_igstprice()) + "\n\n";
                } else {
                    // For every other GST type the rate is halved into CGST and SGST lines. A GST
                    // of 18 prints "@ 9.0" on each line, and the prices are printed unformatted.
                    gstText = gstText + "Cgst" + " " + "@" + " " + productDetail.getGst() / 2.0f +
                            " " + "on " + productDetail.getDiscountPrice() + " " +
                            "=" + " " + "price" + " " + "=" + " " + productDetail.getProduct_cgstprice() + "\n" +
                            "Sgst" + " " + "@" + " " + productDetail.getGst() / 2.0f + " " + "on" + " " +
                            productDetail.getDiscountPrice() + " " + "=" + " " + "price" + " " + "=" + " " + productDetail.getProduct_sgstprice() + "\n\n";
                }
            }
            ((TextView) findViewById(R.id.tv_sGst)).setText(String.valueOf(gstText));

        }
    }

    /**
     * Reads the location and visit context, then runs the cancel request off the main thread so
     * the network call does not block the UI.
     */
    void orderCancel() {

        // Coordinates are taken only when both extras are present; if only one is present, both
        // stay at "0.0".
        if (getIntent().getStringExtra("latitude") != null && getIntent().getStringExtra("longitude") != null) {
            latitude = getIntent().getStringExtra("latitude");
            longitude = getIntent().getStringExtra("longitude");

        }

        // getString is given "" as its default, so entries that are missing are sent as empty
        // parameters.
        if (mPRefs.getString("Visit_in_id", "")!=null && mPRefs.getString("Visit_in_Time", "")!=null && mPRefs.getString("Visit_in_Type", "")!=null )
        {
            visit_id=mPRefs.getString("Visit_in_id", "");
            visit_intime=mPRefs.getString("Visit_in_Time", "");
            visit_type=mPRefs.getString("Visit_in_Type", "");
        }

        // The progress dialog is shown first. The success, failure, parse-error and null-response
        // paths each dismiss it.
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {

               // Only the comment is URL-encoded with Uri.encode; the ids, coordinates and visit
               // values are appended as they are. The stored token is passed along with the
               // request.
               String response= WebAccess.executeGetRequest("order/action?id=" + ord_id + "&val=Cancelled&logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&comments=" + Uri.encode(comments) + "&latitude=" + latitude + "&longitude=" + longitude + "&visit_id=" + visit_id + "&type=" + visit_type + "&visit_intime=" + visit_intime, mPRefs.getString("TOKEN", ""));

                // A null response is treated like a failed request and shows a retry toast.
                if(response!=null)
                {
                    try {
                        System.out.println("Response@@ "+response);
                        JSONObject object=new JSONObject(response);
                        // getBoolean, getJSONObject and getString throw JSONException when the key
                        // is missing, which falls through to showRequestFailed.
                        boolean isSuccess=object.getBoolean("success");

                            // The message is read before success is checked, so both the success
                            // dialog and the failure dialog show the server's own text.
                            JSONObject  objectResponse=object.getJSONObject("response");
                            final String message=  objectResponse.getString("message");

                        // Visit details are saved whenever the response includes them, whether or
                        // not the cancel succeeded. The local visit_id here hides the field of the
                        // same name, so the field keeps its old value.
                        if (objectResponse.has("visit_id"))
                        {

                            String visit_id=objectResponse.getString("visit_id");
                            String datetime=objectResponse.getString("datetime");

                            System.out.println("SetVisit IDfeedback "+visit_id);
                            System.out.println("SetVisit datetimefeedback "+datetime);

                            // apply writes the two entries asynchronously; later reads through
                            // mPRefs still see the new values at once.
                            mPRefs.edit().putString("Visit_in_id",visit_id).putString("Visit_in_Time",datetime).apply();

                        }

                        if (isSuccess)
                        {
                            // The order is refetched on a further thread, so the success dialog
                            // does not wait for that second network call.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    updateOrders(ord_id);
                                }
                            }).start();

                            // Views and dialogs are touched only on the main thread, so each
                            // result is posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            OrderSupplyCancelActivity.this);
                                    // The dialog cannot be dismissed by tapping outside it, and OK
                                    // closes the activity because the order is now cancelled.
                                    builder.setMessage(message).setCancelable(false)
                                            .setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int id) {
                                                            finish();

                                                            dialog.dismiss();
                                                        }
                                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });


                        }
                        else {

                            // On failure the same kind of dialog is shown, but OK only closes the
                            // dialog, so the user stays here and can try again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            OrderSupplyCancelActivity.this);
                                    builder.setMessage(message).setCancelable(false)
                                            .setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                final DialogInterface dialog,
                                                                final int id) {


                                                            dialog.dismiss();
                                                        }
                                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRequestFailed();
                    }
                }
                else {
                    showRequestFailed();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread, so it posts to the UI thread to hide the progress dialog and
     * show the toast.
     */
    private void showRequestFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(OrderSupplyCancelActivity.this, "Unable to cancel order, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button and the cancel row have cases here; clicks on any other registered
        // view do nothing.
        switch (id) {
            case R.id.btn_back:
                onBackPressed();


                break;
            case R.id.ll_order_cancel:
                popupOrderCancel();


                break;
        }
    }

    /**
     * Builds a dialog without a title that asks for confirmation and an optional reason before
     * cancelling.
     */
    void popupOrderCancel() {
        final Dialog dialog = new Dialog(OrderSupplyCancelActivity.this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_cancel_order);

        TextView text = (TextView) dialog.findViewById(R.id.txt_title);
        // String.valueOf turns the number into text first, so MessageFormat does not add locale
        // digit grouping; 12345 shows as 12345 rather than 12,345. A missing extra shows as 0.
        text.setText(MessageFormat.format("Are you sure you would like \n to cancel order #{0}?", String.valueOf(getIntent().getIntExtra("comp_order_id", 0))));
        final LinearLayout ll_popup_order_cancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
        final TextView txt_cancel_yes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
        TextView txt_cancel_no = (TextView) dialog.findViewById(R.id.txt_cancel_no);
        edtpopupordercancelcomment = (EditText) dialog.findViewById(R.id.edt_popup_order_cancel_comment);
        txt_cancel_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the soft input mode of the activity's window to always hidden before the
                // popup closes.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.dismiss();
            }

        });
        txt_cancel_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An order that is already cancelled sends no request; the screen closes and a
                // toast tells the user.
                if ("Cancelled".equals(status)) {
                    onBackPressed();
                    Toast.makeText(OrderSupplyCancelActivity.this, "Order" + " " + "#" + " " + getIntent().getIntExtra("comp_order_id", 0) + " " + "already Cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    // Picks the one comment to send. If the screen notes are empty the popup
                    // comment is used, otherwise if the popup is empty the screen notes are used.
                    // When both hold text the popup's reason is sent.
                    if (edtordercancelcomments.getText().toString().isEmpty()) {

                        comments = edtpopupordercancelcomment.getText().toString();
                    } else if (edtpopupordercancelcomment.getText().toString().isEmpty()) {
                        comments = edtordercancelcomments.getText().toString();
                    } else {
                        comments = edtpopupordercancelcomment.getText().toString();
                    }
                    // The request is sent only when Utils.isOnline reports a connection; otherwise
                    // the no-internet dialog is shown instead.
                    if (Utils.isOnline(OrderSupplyCancelActivity.this))
                        orderCancel();
                    else Utils.noInternetDialog(OrderSupplyCancelActivity.this);
                }
                // The popup is dismissed after every confirm tap, whichever branch ran.
                dialog.dismiss();

            }
        });

        // A transparent window background lets the popup layout's own shape and margins show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Lists order products in a ListView with ViewHolder reuse, showing each product's name,
     * price, and quantity split into cases and loose units.
     */
    private class CustomAdapter extends BaseAdapter {
        private List<OrderDetailModel.OrderProductDetail> orderProductses;
        private Context mContext;

        List<OrderDetailModel.OrderProductDetail> getAllModels() {
            return orderProductses;
        }

        public CustomAdapter(Context context, List<OrderDetailModel.OrderProductDetail> orderProductses) {
            this.orderProductses = orderProductses;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return orderProductses.size();
        }

        @Override
        public Object getItem(int position) {
            return orderProductses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first equal element, so two equal products at different
            // positions get the same id.
            return orderProductses.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // Rows are inflated and their child views looked up only when there is no recycled
            // view; recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_view_new_order_history, null);
                holder = new ViewHolder();
                holder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                holder.txt_cases = (TextView) convertView.findViewById(R.id.txt_cases);
                holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
                holder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);
                holder.txt_supplied = (TextView) convertView.findViewById(R.id.txt_supplied);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            OrderDetailModel.OrderProductDetail model = (OrderDetailModel.OrderProductDetail) getItem(position);
            holder.txt_prod_name.setText(model.getProd_name());
            holder.txt_rupees.setText(MessageFormat.format("{0} {1}", getResources().getString(R.string.Rs), model.getProd_price()));
            // Quantity is split into full cases and remaining units. With integer values, a
            // quantity of 25 and 12 units per case shows 2 cases and 1 unit. With integer values,
            // 0 units per case would throw on the division.
            holder.txt_cases.setText(String.valueOf(model.getQty() / model.getUnit_per_cases()));
            holder.txt_unit.setText(String.valueOf(model.getQty() % model.getUnit_per_cases()));

            // Totals are recomputed every time a row is bound, so they are recalculated once per
            // visible row.
            doSubTotal();
            return convertView;
        }
    }

    /**
     * Sums price times quantity into a sub total and price times the GST rate into a tax total,
     * then adds the handling charge. For example, a price of 50, a quantity of 4 and a GST of 18
     * give a sub total of 200 and a GST of 9 per unit, so 36; the total is 236 plus the handling
     * charge.
     */
    void doSubTotal() {
        Double stotal = 0.0;
        Double gstTotal = 0.0;
        List<OrderDetailModel.OrderProductDetail> totalModels = adapter.getAllModels();
        Double sValue;
        for (OrderDetailModel.OrderProductDetail orderProductsesModel : totalModels) {
            // Going through the float's decimal string gives the short decimal value, so 0.1f
            // becomes 0.1 rather than the 0.10000000149 that direct widening to double would give.
            sValue = Double.valueOf(Float.valueOf(orderProductsesModel.getProd_price()).toString());
            stotal = stotal + (sValue * orderProductsesModel.getQty());
            sValue = Double.valueOf(Float.valueOf(orderProductsesModel.getGst()).toString());
            // GST per unit is the price divided by 100, times the rate.
            sValue = (Double.valueOf(Float.valueOf(orderProductsesModel.getProd_price()).toString()) / 100.0) * sValue;
            gstTotal = gstTotal + (sValue * orderProductsesModel.getQty());

        }
        txtordersupplycancelhistorysubtotalvalue.setText(Utils.getFormattedCurrencyString(mPRefs, stotal));

        float hand_charge = model.getHandling_charge();

        txtordersupplycancelhistoryservicetaxvalue.setText(Utils.getFormattedCurrencyString(mPRefs, (double) hand_charge));

        txtordersupplycancelhistoryhandlingchargesvalue.setText(Utils.getFormattedCurrencyString(mPRefs, gstTotal));
        // The final total adds the handling charge and the GST total to the product sub total.
        stotal = stotal + hand_charge + gstTotal;

        txtordersupplycancelhistorytotalcostvalue.setText(Utils.getFormattedCurrencyString(mPRefs, stotal));
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView txt_prod_name, txt_cases, txt_unit, txt_rupees, txt_supplied;

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on API levels above Q (29); older devices get the
        // plain base context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }


    /**
     * Makes a network call, so it must run off the main thread; it is started from orderCancel's
     * success path. It fetches the order's edit form and passes the response, preferences and
     * database to AddData.addOrderfun.
     */
    void updateOrders(int ord_id)
    {
        String orderHist = WebAccess
                .executeGetRequest("order/edit/form?"
                        + "comp_id="
                        + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid="
                        + mPRefs.getString("USER_ID", "")
                        + "&ord_id=" + ord_id, mPRefs.getString("TOKEN", ""));

        AddData.addOrderfun(orderHist, mPRefs, db, OrderSupplyCancelActivity.this);
    }

    /**
     * Only delegates to the default behaviour; it is used by both the back button and the
     * already-cancelled path.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }
}
