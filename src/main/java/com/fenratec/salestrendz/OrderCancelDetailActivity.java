/*
 * Shows a read-only summary of one cancelled or pre-closed order read from the local database by
 * the "order_id" extra. onCreate only binds the views; onResume wires the back button and fills
 * every field from the order details, so the screen is refreshed each time it returns to the
 * front.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;

import java.text.MessageFormat;

public class OrderCancelDetailActivity extends AppCompatActivity {

    private TextView txtcustomername, txtcancelorderamount, txtcancelbyname, txtcanceldate, txtordersupplycancelsuppliername, txtordersupplycanceladdress, txtordersupplycancelbyname, txtordersupplycanceltitle, txtordersupplycanceldate;
    private RoundedImageView imgordersupplycancel;
    private LinearLayout activitymain;
    private SharedPreferences mPRefs;
    String user_id, comp_id;
    int ord_id;
    String comments;

    private TextView  textMain, textSub, textRightTitle;
    ImageButton imgRightTitle, btnBack;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_order_cancel_detail);
        txtcustomername = (TextView) findViewById(R.id.txt_customer_name);
        activitymain = (LinearLayout) findViewById(R.id.activity_main);
        txtcancelorderamount = (TextView) findViewById(R.id.txt_cancel_order_amount);
        txtcancelbyname = (TextView) findViewById(R.id.txt_cancel_by_name);
        txtcanceldate = (TextView) findViewById(R.id.txt_cancel_date);
        txtordersupplycanceladdress = (TextView) findViewById(R.id.txt_order_supply_cancel_address);
        txtordersupplycancelsuppliername = (TextView) findViewById(R.id.txt_order_supply_cancel_supplier_name);
        imgordersupplycancel = (RoundedImageView) findViewById(R.id.img_order_supply_cancel);
        txtordersupplycancelbyname = (TextView) findViewById(R.id.txt_order_supply_cancel_byname);
        txtordersupplycanceltitle = (TextView) findViewById(R.id.txt_order_supply_cancel_title);
        txtordersupplycanceldate = (TextView) findViewById(R.id.txt_order_supply_cancel_date);

        imgRightTitle = (ImageButton) findViewById(R.id.iv_more);
        textMain = (TextView) findViewById(R.id.tv_title);
        textSub = (TextView) findViewById(R.id.tv_subtitle);
        textRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

    }

    @Override
    protected void onResume() {
        super.onResume();


        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // Defaults to 0 when the extra is missing.
        ord_id = getIntent().getIntExtra("order_id", 0);

        OrderDetailModel model;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textRightTitle.setVisibility(View.GONE);

        model = db.getOrderDetails(ord_id);
        // When no details are found the views keep their layout defaults.
        if (model != null) {

            // Shows the company order number, or the internal order id when that number is 0.
            textMain.setText(MessageFormat.format("Order #{0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id())));
            txtordersupplycanceltitle.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id())));
            // The status is compared ignoring case, and any status other than "cancelled" is
            // labelled PRE-CLOSED.
            textSub.setText(model.getOrder_status_name().toLowerCase().equalsIgnoreCase("cancelled") ? "CANCELLED" : "PRE-CLOSED");

            txtordersupplycancelbyname.setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + model.getAdd_by_name()));
            txtordersupplycanceldate.setText(Utils.getDate(model.getOrder_add_date()));

            txtcancelbyname.setText(MessageFormat.format("by {0}", model.getMdf_by_name()));
            // The same status test picks the date label, and the last modification date is used as
            // the cancel or pre-close date.
            txtcanceldate.setText((model.getOrder_status_name().toLowerCase().equalsIgnoreCase("cancelled") ? "Cancelled on " : "Pre-Closed on ") + Utils.getConvertDate1(model.getMdf_date()));
            txtcancelorderamount.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), model.getOrd_total_amount()));
            txtordersupplycancelsuppliername.setText(model.getSup_assigned_name());

            // A customer name holding the literal text "null" marks a supplier order, so the
            // supplier name is shown instead.
            txtcustomername.setText(model.getOrder_cust_name().equals("null") ? model.getOrder_sup_name() : model.getOrder_cust_name());
        }
    }

}
