/*
 * Shows the stored details of one collection, read-only. onCreate opens the database and
 * preferences and then calls init, which binds the views, hides the right-hand title and loads the
 * CollectionModel for the coll_id intent extra through DatabaseHandler. When a model is found, the
 * receipt number, date, formatted amount, payment mode, collector, remarks and orders are filled
 * in. Otherwise the fields keep their layout text and the id is printed to standard output.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CollectionModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

public class CollectionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtreceiptcollectionremarksvalue;
    private TextView txtreceiptcollectionremarks;
    private LinearLayout ll_against_order;
    private TextView txt_receipt_against_order_value;
    private TextView txtshowresult;
    private TextView txtreceiptcollectedname;
    private  TextView txtRightTitle;

    private TextView txtreceiptcollectedtitle;
    private TextView txtreceiptcashvalue;
    private TextView txtreceiptcashtitle;
    private TextView txtreceiptagainstorder;
    private TextView txtreceiptamountvalue;
    private TextView txtreceiptamounttitle;

    private ImageView imgpaymentdate;
    private TextView txtreceiptdatevalue;
    private TextView txtreceiptdatetitle;
    private TextView txtreceiptnovalue;
    private TextView txtreceiptnotitle;
    private LinearLayout llpaymentdate;
    private LinearLayout llagainstorder;
    private SharedPreferences mPRefs;

    ImageView btnBack;
    private TextView txtMain;
    private DatabaseHandler db;
    private HashMap<String,String> map_supplier=new HashMap<>();

    CollectionModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        db = DatabaseHandler.getInstance(this.getApplicationContext());
        // Must be set before init, because the amount is formatted with these preferences.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        init();
    }
    void init(){
        txtreceiptcollectionremarksvalue =  (TextView) findViewById(R.id.txt_receipt_collection_remarks_value);
        txtreceiptcollectionremarks =  (TextView) findViewById(R.id.txt_receipt_collection_remarks);
        txtshowresult =  (TextView) findViewById(R.id.txt_show_result);
        llpaymentdate= (LinearLayout) findViewById(R.id.ll_payment_date);
        txtreceiptcollectedname =  (TextView) findViewById(R.id.txt_receipt_collected_name);
        txtreceiptcollectedtitle =  (TextView) findViewById(R.id.txt_receipt_collected_title);
        txtreceiptcashvalue =  (TextView) findViewById(R.id.txt_receipt_cash_value);
        txtreceiptcashtitle =  (TextView) findViewById(R.id.txt_receipt_cash_title);
        txtreceiptagainstorder =  (TextView) findViewById(R.id.txt_receipt_against_order);
        txtreceiptamountvalue =  (TextView) findViewById(R.id.txt_receipt_amount_value);
        txtreceiptamounttitle =  (TextView) findViewById(R.id.txt_receipt_amount_title);
        imgpaymentdate= (ImageView) findViewById(R.id.img_payment_date);
        txtreceiptdatevalue =  (TextView) findViewById(R.id.txt_receipt_date_value);
        txtreceiptdatetitle =  (TextView) findViewById(R.id.txt_receipt_date_title);
        txtreceiptnovalue =  (TextView) findViewById(R.id.txt_receipt_no_value);
        txtreceiptnotitle =  (TextView) findViewById(R.id.txt_receipt_no_title);

        txtRightTitle=(TextView)findViewById(R.id.txt_done);
        ll_against_order = (LinearLayout) findViewById(R.id.ll_against_order);
        txt_receipt_against_order_value =  (TextView) findViewById(R.id.txt_receipt_against_order_value);

        txtMain =  (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageView) findViewById(R.id.btn_back);

        txtRightTitle.setVisibility(View.GONE);
        txtMain.setText("PAYMENT");

        btnBack.setOnClickListener(this);
        // Registered for clicks, but onClick has no case for this row, so a tap falls through to
        // default and does nothing.
        ll_against_order.setOnClickListener(this);

        // Looks up the collection by the coll_id extra, which is 0 when the extra is absent.
        model=db.getCollListsbyCollId(getIntent().getIntExtra("coll_id",0));

        if(model!=null){
            // The receipt number shown is the collection id itself.
            txtreceiptnovalue.setText(model.getColl_id()+"");
            txtreceiptdatevalue.setText(Utils.getDate(model.getColl_date()));
            txtreceiptamountvalue.setText(Utils.getFormattedCurrencyString(mPRefs,model.getColl_amount()));
            txtreceiptcashvalue.setText(model.getPayment_mode_type_name());
            txtreceiptcollectedname.setText(model.getUser_fname());
            // Remarks must be non-null here. An empty string shows the placeholder text instead.
            if(model.getColl_payment_text().isEmpty()){
                txtreceiptcollectionremarksvalue.setText("Payment remarks not available");
            }else {
                txtreceiptcollectionremarksvalue.setText(model.getColl_payment_text());
            }
            // Prints the order list through toString with the brackets removed, so [12, 15] is
            // shown as "12, 15".
            txt_receipt_against_order_value.setText(model.getOrder_list().toString().replaceAll("[\\[\\]]",""));
        }
        else {
            System.out.println("Collection idNo records founmd "+String.valueOf(getIntent().getIntExtra("coll_id",0)));
        }

    }
    /**
     * Only the back button has an action. Any other id falls through to default.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.btn_back): {
                onBackPressed();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {


        // As on the payment screen, the context is wrapped with ViewPump only above API level Q.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }

    }
}
