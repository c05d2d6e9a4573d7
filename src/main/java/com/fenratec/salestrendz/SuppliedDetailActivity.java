/*
 * Shows a read-only detail screen for one supplied order line. onCreate fills five labelled text
 * views from intent extras: qty, ord_id, prod_name, user_fname and add_dt. It also hides the
 * header's right action and makes the back icon close the screen.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;

public class SuppliedDetailActivity extends AppCompatActivity {
    private TextView txtMain,txtRightTitle, txtprodname, txtqty,txtordid,txtsupplieddate,txtsuppliedname;
    private ImageView btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplied_detail);
        txtqty =(TextView)findViewById(R.id.txt_qty);
        txtprodname =(TextView)findViewById(R.id.txt_prod_name);
        txtordid =(TextView)findViewById(R.id.txt_ord_id);
        txtsupplieddate =(TextView)findViewById(R.id.txt_supplied_date);
        txtsuppliedname =(TextView)findViewById(R.id.txt_supplied_name);

        txtRightTitle =(TextView)findViewById(R.id.txt_done);
        txtRightTitle.setVisibility(View.GONE);
        btnBack = (ImageView)findViewById(R.id.btn_back);
        txtMain = (TextView)findViewById(R.id.tv_title);
        txtMain.setText("SUPPLIED");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing int extra shows as 0, and a missing string extra shows as "null" through
        // string concatenation.
        txtqty.setText("Qty: "+getIntent().getIntExtra("qty",0));
        txtordid.setText("Order # "+getIntent().getIntExtra("ord_id",0));
        txtprodname.setText("Product Name: "+getIntent().getStringExtra("prod_name"));
        txtsuppliedname.setText("User Name: "+ getIntent().getStringExtra("user_fname"));
        // The raw add_dt string is passed through Utils.getConvertDateAMPM before it is displayed.
        txtsupplieddate.setText("Date: "+ Utils.getConvertDateAMPM(getIntent().getStringExtra("add_dt")));

    }
}
