/*
 * Shows one saved payment collection read-only, filling each field from intent extras supplied by
 * the caller and hiding the header's Done label.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;

public class CustSupCollectionDetailActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView btnBack;
    LinearLayout ll_against_order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_collection_detail);
        init();
    }
    /**
     * Reads all extras in one pass; coll_id and coll_amount default to 0 when absent.
     */
    void init(){
        TextView txt_receipt_collection_remarks_value = findViewById(R.id.txt_receipt_collection_remarks_value);
        TextView txt_receipt_collected_name = findViewById(R.id.txt_receipt_collected_name);
        TextView txt_receipt_cash_value =findViewById(R.id.txt_receipt_cash_value);
        TextView txt_receipt_amount_value =findViewById(R.id.txt_receipt_amount_value);
        TextView txt_receipt_date_value = findViewById(R.id.txt_receipt_date_value);
        TextView txt_receipt_no_value =findViewById(R.id.txt_receipt_no_value);
        TextView txt_done =findViewById(R.id.txt_done);
        ll_against_order = findViewById(R.id.ll_against_order);
        TextView txt_receipt_against_order_value =findViewById(R.id.txt_receipt_against_order_value);
        TextView tv_title =findViewById(R.id.tv_title);
        btnBack = findViewById(R.id.btn_back);

        txt_done.setVisibility(View.GONE);
        tv_title.setText("PAYMENT");
        btnBack.setOnClickListener(this);
        ll_against_order.setOnClickListener(this);

        // The "#" number pattern keeps MessageFormat from grouping digits by locale, so coll_id 12345
        // shows as "12345".
        txt_receipt_no_value.setText(MessageFormat.format("{0,number,#}",
                getIntent().getIntExtra("coll_id",0)));

        txt_receipt_date_value.setText(Utils.getDate(getIntent().getStringExtra("add_dt")));

        // Unlike the receipt number, the amount uses default number formatting, so in an English
        // locale 12345 appears as "₹ 12,345".
        txt_receipt_amount_value.setText(MessageFormat.format("₹ {0}",
                getIntent().getIntExtra("coll_amount",0)));

        txt_receipt_cash_value.setText(getIntent().getStringExtra("payment_mode_type_name"));

        txt_receipt_collected_name.setText(getIntent().getStringExtra("user_fname"));

        // The payment_remark extra must be present; an empty value shows the fallback text
        // instead.
        if(getIntent().getStringExtra("payment_remark").isEmpty()) {
            txt_receipt_collection_remarks_value.setText("Payment remarks not available");
        }else {
            txt_receipt_collection_remarks_value.setText(getIntent().getStringExtra("payment_remark"));
        }

        // The list's toString gives "[101, 102]", and removing the brackets leaves "101, 102"; the
        // ord_lst extra must be present.
        txt_receipt_against_order_value.setText(getIntent().getStringArrayListExtra("ord_lst").toString().replaceAll("[\\[\\]]",""));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The same API 29 threshold as the add screen decides whether the context is wrapped with
        // ViewPump.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
