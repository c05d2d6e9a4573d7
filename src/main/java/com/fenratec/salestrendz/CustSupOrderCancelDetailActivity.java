/*
 * Fills the fixed detail layout once in onCreate from the intent's extras: order number, who
 * placed it and when, who cancelled or pre-closed it and when, the amount, supplier and customer.
 * Nothing is fetched or saved here, and the back button only leaves the screen.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;

import java.text.MessageFormat;

/**
 * Read-only view of a cancelled or pre-closed order of a customer/supplier login, from the extras
 * of the order history.
 */
public class CustSupOrderCancelDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_detail);
        // Only an order_status of cancelled, in any case, counts as cancelled. Any other value, a
        // missing extra included, shows as pre-closed, and the same flag picks both the subtitle
        // and the date prefix.
        boolean cancelled = "cancelled".equalsIgnoreCase(getIntent().getStringExtra("order_status"));
        // A missing order_id shows as 0. The id is handed to MessageFormat as text, which keeps an
        // id such as 12345 from being printed with a grouping separator.
        int order_id = getIntent().getIntExtra("order_id", 0);
        // total_amount must have been put in as a Double or the cast throws. When it is missing,
        // the amount line shows the currency string, a space and nothing else.
        Double total_amount = (Double) getIntent().getSerializableExtra("total_amount");

        ((TextView) findViewById(R.id.tv_title)).setText(MessageFormat.format("Order #{0}", String.valueOf(order_id)));
        ((TextView) findViewById(R.id.txt_order_supply_cancel_title)).setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
        ((TextView) findViewById(R.id.tv_subtitle)).setText(cancelled ? "CANCELLED" : "PRE-CLOSED");
        ((TextView) findViewById(R.id.txt_order_supply_cancel_byname)).setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + getIntent().getStringExtra("order_fname")));
        ((TextView) findViewById(R.id.txt_order_supply_cancel_date)).setText(getIntent().getStringExtra("add_date"));
        ((TextView) findViewById(R.id.txt_cancel_by_name)).setText(MessageFormat.format("by {0}", getIntent().getStringExtra("order_mdf_by")));
        ((TextView) findViewById(R.id.txt_cancel_date)).setText((cancelled ? "Cancelled on " : "Pre-Closed on ") + getIntent().getStringExtra("mdf_dt"));
        ((TextView) findViewById(R.id.txt_cancel_order_amount)).setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), total_amount == null ? "" : String.valueOf(total_amount)));
        ((TextView) findViewById(R.id.txt_order_supply_cancel_supplier_name)).setText(getIntent().getStringExtra("assign_sup_name"));
        ((TextView) findViewById(R.id.txt_customer_name)).setText(getIntent().getStringExtra("order_cust_sup_name"));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }
}
