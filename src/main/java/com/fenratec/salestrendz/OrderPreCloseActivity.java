/*
 * Shows a locally stored order with its products and totals, and lets the user pre-close that
 * order on the server. onResume reads the order ids from the launching intent and the login values
 * from default shared preferences. It then loads the order from the local database and fills the
 * header and a product list; binding each row also recomputes the totals. Tapping the pre-close
 * area opens a confirmation popup when the device is online, and confirming sends an order action
 * request on a background thread. On success, a second thread refreshes the stored order and the
 * server's message is shown on the UI thread. The loaded model, the status string, the comment
 * text and the preference object are shared between these steps, so onResume must run before the
 * popup or the request can use them.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderDetailModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the pre-close area and the back button itself through onClick; the list
 * adapter and row holder are inner classes so that row binding can reach doSubTotal and the total
 * views.
 */
public class OrderPreCloseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from intent extras in onResume, each defaulting to 0 when the extra is absent; ord_id
     * selects both the local order and the server order acted on.
     */
    int cust_id, sup_id, ord_id;
    ImageButton imgRightTitle, btnBack;
    DatabaseHandler db;
    /**
     * user_id and comp_id come from preferences and fall back to an empty string. comments is set
     * by the popup just before orderCancel reads it, and status holds the stored order's status
     * name for the already-pre-closed check.
     */
    String user_id,comp_id, comments, status;
    /**
     * The order loaded in onResume; doSubTotal reads its handling charge, so it must be non-null
     * before any row is drawn.
     */
    OrderDetailModel model;
    private TextView txtcustomername;
    private LinearLayout llordercancel;
    private ExpandableHeightListView listviewordersupplycancel;
    private CustomAdapter adapter;
    private EditText edtordercancelcomments, edtpopupordercancelcomment;
    private TextView txtordersupplycancelhistorytotalcostvalue;
    private TextView txtordersupplycancelhistoryhandlingchargesvalue;
    private TextView txtordersupplycancelhistoryservicetaxvalue;
    private TextView txtordersupplycancelhistorysubtotalvalue;
    private TextView txtordersupplycancelsuppliername;
    private TextView txtordersupplycancelbyname;
    private TextView txtordersupplycanceltitle;
    private TextView txtordersupplycanceldate;
    private TextView textMain, textSub, textRightTitle;
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pre_close);

        db = DatabaseHandler.getInstance(getApplicationContext());

        txtcustomername = (TextView) findViewById(R.id.txt_customer_name);
        llordercancel = (LinearLayout) findViewById(R.id.ll_order_cancel);
        listviewordersupplycancel = (ExpandableHeightListView) findViewById(R.id.listview_order_supply_cancel);
        LinearLayout activityMain = (LinearLayout) findViewById(R.id.activity_main);
        edtordercancelcomments = (EditText) findViewById(R.id.edt_order_cancel_comments);
        txtordersupplycancelhistorytotalcostvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_total_cost_value);
        txtordersupplycancelhistoryhandlingchargesvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_handling_charges_value);
        txtordersupplycancelhistoryservicetaxvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_service_tax_value);
        txtordersupplycancelhistorysubtotalvalue = (TextView) findViewById(R.id.txt_order_supply_cancel_history_sub_total_value);
        TextView txtordersupplycanceladdress = (TextView) findViewById(R.id.txt_order_supply_cancel_address);
        txtordersupplycancelsuppliername = (TextView) findViewById(R.id.txt_order_supply_cancel_supplier_name);
        RoundedImageView imgordersupplycancel = (RoundedImageView) findViewById(R.id.img_order_supply_cancel);
        txtordersupplycancelbyname = (TextView) findViewById(R.id.txt_order_supply_cancel_byname);
        txtordersupplycanceltitle = (TextView) findViewById(R.id.txt_order_supply_cancel_title);
        txtordersupplycanceldate = (TextView) findViewById(R.id.txt_order_supply_cancel_date);
        imgRightTitle = (ImageButton) findViewById(R.id.iv_more);
        textMain = (TextView) findViewById(R.id.tv_title);
        textSub = (TextView) findViewById(R.id.tv_subtitle);
        textRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

        // Registers the root layout with the shared UI helper, passing this activity as the host.
        Utils.setupUI(findViewById(R.id.activity_main), OrderPreCloseActivity.this);
    }

    @Override
    protected void onResume() {
        // Listeners, preferences, intent extras and the order itself are all reloaded here, so a
        // changed intent or updated database row is picked up on every resume.
        super.onResume();

        llordercancel.setOnClickListener(this);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        cust_id = getIntent().getIntExtra("selected_cust_id", 0);
        sup_id = getIntent().getIntExtra("selected_sup_id", 0);
        ord_id = getIntent().getIntExtra("order_id", 0);

        btnBack.setOnClickListener(this);
        textRightTitle.setOnClickListener(this);

        textRightTitle.setVisibility(View.GONE);
        textSub.setVisibility(View.GONE);
        textMain.setText("Pre-Close Order");

        // If no order exists for this id, the header and list stay unfilled and no adapter is
        // created.
        model = db.getOrderDetails(ord_id);
        if (model != null) {
            txtordersupplycancelbyname.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + model.getAdd_by_name()));
            // The title uses the company-facing order number from the "comp_order_id" extra, not
            // ord_id; the popup and toasts use the same extra.
            txtordersupplycanceltitle.setText(MessageFormat.format("Order # {0}", String.valueOf(getIntent().getIntExtra("comp_order_id",0))));
            txtordersupplycanceldate.setText(Utils.getDate(model.getOrder_add_date()));
            txtordersupplycancelsuppliername.setText(model.getSup_assigned_name());
            // A literal "null" string for the customer name means a supplier order, so the
            // supplier's name is shown instead.
            txtcustomername.setText(model.getOrder_cust_name().equals("null") ? model.getOrder_sup_name() : model.getOrder_cust_name());
            status = model.getOrder_status_name();

            // The adapter takes the product list straight from the model; with an empty list the
            // ll_empty view is shown in its place.
            adapter = new CustomAdapter(getApplicationContext(), model.getProductModels());
            listviewordersupplycancel.setAdapter(adapter);
            // Expanded mode makes the list take its full height so that it can sit inside a
            // scrolling layout.
            listviewordersupplycancel.setExpanded(true);
            listviewordersupplycancel.setEmptyView(findViewById(R.id.ll_empty));
        }
    }

    /**
     * Must run after popupOrderCancel has set comments and after onResume has set ord_id, user_id,
     * comp_id and mPRefs; it shows a progress dialog that every path below dismisses on the UI
     * thread.
     */
    void orderCancel() {
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, kept off the main thread. The reply must hold a
                // boolean "success" and "response.message", or a failure toast is shown.
                String result = WebAccess.executeGetRequest("order/action?id=" + ord_id + "&val=Pre-Closed&logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&comments=" + Uri.encode(comments), mPRefs.getString("TOKEN", ""));
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This local boolean hides the status field inside this method; it is the
                        // server's success flag, not the order status.
                        boolean status = jsonObject.getBoolean("success");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("response");
                        final String msg = jsonObject2.getString("message");
                        if (status) {
                            // The refresh makes a second blocking request, so it gets its own
                            // thread; it runs alongside the success dialog, and nothing waits for
                            // it to finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    updateOrders(ord_id);
                                }
                            }).start();

                            // Dialogs may only be built on the UI thread, so the server message is
                            // posted there. The dialog cannot be cancelled, so OK is the only way
                            // forward.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderPreCloseActivity.this);
                                    builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the order history screen for the same ord_id
                                            // and finishes this one, so back does not return to a
                                            // pre-close form.
                                            Intent intent = new Intent(getApplicationContext(), NewOrderHistoryActivity.class);
                                            intent.putExtra("order_id", ord_id);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                        } else {
                            // When the server reports failure, its message is shown and the user
                            // stays on this screen to retry.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderPreCloseActivity.this);
                                    builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without "success", "response" or "message" throws here and falls
                        // through to the generic failure toast.
                        showFailure();
                    }
                } else {
                    showFailure();
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread, so it posts to the UI thread, where it closes the progress
     * dialog and shows the toast.
     */
    private void showFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(OrderPreCloseActivity.this, "Unable to Pre-Close order", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only two of the three views given this listener are matched; a click on any other view
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_order_cancel:
                // Checks connectivity before showing the confirmation, so offline users get the
                // no-internet dialog instead.
                if (Utils.isOnline(this)) {
                    popupOrderCancel();
                } else
                    Utils.noInternetDialog(this);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds a title-less custom dialog, and its Yes button decides whether a request is sent;
     * edtpopupordercancelcomment is stored in a field so that the Yes handler can read it.
     */
    void popupOrderCancel() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_cancel_order);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(MessageFormat.format("Are you sure you would like \n to Pre-Close order #{0}?", String.valueOf(getIntent().getIntExtra("comp_order_id",
                0))));
        LinearLayout llPopupOrderCancel = (LinearLayout) dialog.findViewById(R.id.ll_popup_order_cancel);
        TextView txtCancelYes = (TextView) dialog.findViewById(R.id.txt_cancel_yes);
        TextView txtCancelNo = (TextView) dialog.findViewById(R.id.txt_cancel_no);
        edtpopupordercancelcomment = (EditText) dialog.findViewById(R.id.edt_popup_order_cancel_comment);

        txtCancelNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces the soft keyboard hidden for the activity window before closing, so it
                // does not stay open after the comment box goes away.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.dismiss();
            }
        });
        txtCancelYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the status loaded in onResume, compared without regard to case. An order
                // already marked pre-closed leaves the screen with a toast and sends no request.
                if ("pre-closed".equalsIgnoreCase(status)) {
                    onBackPressed();
                    Toast.makeText(OrderPreCloseActivity.this, "Order # " + getIntent().getIntExtra("comp_order_id", 0)+" already Pre-Closed", Toast.LENGTH_SHORT).show();
                } else {
                    // The text of the on-screen comment field and the popup field is chosen here
                    // and stored in comments before orderCancel encodes it into the request.
                    if (edtordercancelcomments.getText().toString().isEmpty()) {
                        comments = edtpopupordercancelcomment.getText().toString();
                    } else if (edtpopupordercancelcomment.getText().toString().isEmpty()) {
                        comments = edtordercancelcomments.getText().toString();
                    } else
                        comments = "";
                    if (Utils.isOnline(OrderPreCloseActivity.this)) {
                        orderCancel();
                    } else Utils.noInternetDialog(OrderPreCloseActivity.this);
                }
                // The popup closes on every Yes path, including the offline and already-pre-closed
                // ones.
                dialog.dismiss();
            }
        });
        // Colour 0 is fully transparent, so only the layout's own background shows around the
        // popup content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Sums price times supplied quantity over all adapter rows, then adds the order's handling
     * charge, shown as service tax, and a handling charge fixed at 0. For example, rows of 50.0 ×
     * 4 and 25.5 × 2 give 251.0, and a handling charge of 20 gives a total of 271.0.
     */
    void doSubTotal() {
        Double subTotal = 0.0d, totalGst = 0.0d;
        for (OrderDetailModel.OrderProductDetail model : adapter.getAllModels()) {
            // Going through Float.toString keeps the short decimal form, so 0.1f becomes 0.1
            // rather than the widened 0.10000000149011612.
            Double price = Double.valueOf(Float.valueOf(model.getProd_price()).toString());
            subTotal = subTotal + price * (double) model.getSupplied_qty();

            Double gst = Double.valueOf(Float.valueOf(model.getGst()).toString());
            Double gAmount = (price / 100) * (double) gst;
            totalGst = totalGst + gAmount * (double) model.getQty();
        }
        txtordersupplycancelhistorysubtotalvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), subTotal));
        // Here model is the activity's order field again, since the loop variable's scope has
        // ended.
        float servicetax = model.getHandling_charge();

        txtordersupplycancelhistoryservicetaxvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), servicetax));

        int handlingcharges = 0;

        txtordersupplycancelhistoryhandlingchargesvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), handlingcharges));

        Double totalCost = subTotal + (double) servicetax + (double) handlingcharges;
        txtordersupplycancelhistorytotalcostvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), totalCost));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper, which lets ViewPump take part in view inflation, is applied only above
        // Android Q; on Q and below, the plain context is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Binds each product of the loaded order to a row, and calls back into doSubTotal on every
     * bind so the totals always follow the adapter's list.
     */
    private class CustomAdapter extends BaseAdapter {

        private List<OrderDetailModel.OrderProductDetail> orderProductses;
        private Context mContext;

        /**
         * doSubTotal reads the rows through this getter, so the totals and the displayed rows come
         * from the same list.
         */
        List<OrderDetailModel.OrderProductDetail> getAllModels(){
            return orderProductses;
        }

        public CustomAdapter(Context mContext, List<OrderDetailModel.OrderProductDetail> orderProductses) {
            this.orderProductses = orderProductses;
            this.mContext = mContext;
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
            // Returns the first index of an equal item, so duplicate entries share the id of their
            // first occurrence.
            return orderProductses.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused through the tag holder, so a recycled view
            // keeps its holder and only its text and flags are rewritten below.
            ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_view_new_order_history, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                viewHolder.txt_cases = (TextView) convertView.findViewById(R.id.txt_cases);
                viewHolder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
                viewHolder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);
                viewHolder.txt_supplied = (TextView) convertView.findViewById(R.id.txt_supplied);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OrderDetailModel.OrderProductDetail model = (OrderDetailModel.OrderProductDetail) getItem
                    (position);
            viewHolder.txt_prod_name.setText(model.getProd_name());
            viewHolder.txt_rupees.setText(MessageFormat.format("{0} {1}",getResources().getString(R.string.Rs), model.getProd_price()));
            // The quantities are split into whole cases and leftover units as supplied / ordered.
            // With integer quantities, 25 units at 12 per case show 2 / … cases and 1 / … units.
            viewHolder.txt_cases.setText(MessageFormat.format("{0} / {1}", (model.getSupplied_qty() / model.getUnit_per_cases()), (model.getQty() / model.getUnit_per_cases())));
            viewHolder.txt_unit.setText(MessageFormat.format("{0} / {1}", (model.getSupplied_qty() % model.getUnit_per_cases()), (model.getQty() % model.getUnit_per_cases())));

            // A pending quantity of zero marks the row as fully supplied, so the label is shown
            // and the name is struck through. Any other value clears all paint flags, which also
            // removes the strike from a recycled row.
            int quantity = model.getPending_qty();
            if (quantity == 0){
                viewHolder.txt_supplied.setVisibility(View.VISIBLE);
                viewHolder.txt_prod_name.setPaintFlags(viewHolder.txt_prod_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else if (quantity!=0){
                viewHolder.txt_prod_name.setPaintFlags(0);
                viewHolder.txt_supplied.setVisibility(View.GONE);
            }
            // Recomputing on each row bind means the totals are written once per drawn row, not
            // once per list change.
            doSubTotal();
            return convertView;
        }
    }

    /**
     * Makes a blocking request, so it must run off the main thread, as orderCancel does. It reads
     * the ids from preferences again rather than from the fields, and passes the reply, even if
     * null, to AddData.addOrderfun together with the preferences and the database.
     */
    void updateOrders(int ordId) {
        String data = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + ordId, mPRefs.getString("TOKEN", ""));
        AddData.addOrderfun(data, mPRefs, db, OrderPreCloseActivity.this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds the row's text views so that a reused row is filled without looking its views up
     * again.
     */
    private class ViewHolder {
        TextView txt_prod_name, txt_cases, txt_unit, txt_rupees, txt_supplied;
    }
}
