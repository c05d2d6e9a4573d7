/*
 * Shows a read-only summary of a finished visit built from intent string extras. onCreate first
 * sets up the shared header (title, hidden side texts, back button), then init copies each extra
 * into its own TextView. An extra that is missing or empty leaves that view's layout text in
 * place.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Exit_CheckOutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit__check_out);
        HeaderSet();
        init();
    }

    /**
     * Sets a fixed "Exit / Checkout" title and hides the left-title and customer-name header
     * texts, which this screen does not use. The back button only calls onBackPressed.
     */
    public void HeaderSet(){
        ImageButton BtnBack= (ImageButton) findViewById(R.id.btn_back);
        TextView Title= (TextView) findViewById(R.id.txt_title);
        TextView TxtLeft=(TextView) findViewById(R.id.txt_left_title);
        TextView TxtCustName=(TextView)findViewById(R.id.txt_cust_name);

        Title.setText("Exit / Checkout");
        TxtLeft.setVisibility(View.GONE);
        TxtCustName.setVisibility(View.GONE);

        BtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * Each block reads its extra several times and sets the text only when the value is non-null
     * and non-empty.
     */
    private void init(){
            // The null test must come first; the later tests only run on a non-null string and
            // together mean it is not empty.
            if(getIntent().getStringExtra("CustName") != null && !getIntent().getStringExtra("CustName").equals(null) && !getIntent().getStringExtra("CustName").equals("") && !getIntent().getStringExtra("CustName").isEmpty()){
                TextView tct_custName=findViewById(R.id.tct_custName);
                tct_custName.setText(getIntent().getStringExtra("CustName"));
            }
            if(getIntent().getStringExtra("Visit outCome") != null && !getIntent().getStringExtra("Visit outCome").equals(null) && !getIntent().getStringExtra("Visit outCome").equals("") && !getIntent().getStringExtra("Visit outCome").isEmpty()){
                TextView txt_visitOutCome=findViewById(R.id.txt_visitOutCome);
                txt_visitOutCome.setText(getIntent().getStringExtra("Visit outCome"));
            }
            // The checkout time goes into txt_visitOutcome (lower-case c), a different view from
            // txt_visitOutCome, which holds the outcome above.
            if(getIntent().getStringExtra("visit_out_date_time") != null && !getIntent().getStringExtra("visit_out_date_time").equals(null) && !getIntent().getStringExtra("visit_out_date_time").equals("") && !getIntent().getStringExtra("visit_out_date_time").isEmpty()){
                TextView txt_visitOutcome=findViewById(R.id.txt_visitOutcome);
                txt_visitOutcome.setText(getIntent().getStringExtra("visit_out_date_time"));
            }
            if(getIntent().getStringExtra("Duration") != null && !getIntent().getStringExtra("Duration").equals(null) && !getIntent().getStringExtra("Duration").equals("") && !getIntent().getStringExtra("Duration").isEmpty()){
                TextView txt_duration=findViewById(R.id.txt_duration);
                txt_duration.setText(getIntent().getStringExtra("Duration"));
            }
            if(getIntent().getStringExtra("SaleManName") != null && !getIntent().getStringExtra("SaleManName").equals(null) && !getIntent().getStringExtra("SaleManName").equals("") && !getIntent().getStringExtra("SaleManName").isEmpty()){
                TextView txt_salesmanName=findViewById(R.id.txt_salesmanName);
                txt_salesmanName.setText(getIntent().getStringExtra("SaleManName"));
            }
            // Only the note also rejects the literal text "null", so that value leaves the note
            // view unchanged; the other fields would display it.
            if(getIntent().getStringExtra("Note") != null && !getIntent().getStringExtra("Note").equals(null) && !getIntent().getStringExtra("Note").equals("null") && !getIntent().getStringExtra("Note").equals("") && !getIntent().getStringExtra("Note").isEmpty()){
                TextView txt_note=findViewById(R.id.txt_note);
                txt_note.setText(getIntent().getStringExtra("Note"));
            }
            if(getIntent().getStringExtra("nextvisitpurpose") != null && !getIntent().getStringExtra("nextvisitpurpose").equals(null) && !getIntent().getStringExtra("nextvisitpurpose").equals("") && !getIntent().getStringExtra("nextvisitpurpose").isEmpty()){
                TextView txt_puprosefollow=findViewById(R.id.txt_puprosefollow);
                txt_puprosefollow.setText(getIntent().getStringExtra("nextvisitpurpose"));
            }
            if(getIntent().getStringExtra("nextvisitdate") != null && !getIntent().getStringExtra("nextvisitdate").equals(null) && !getIntent().getStringExtra("nextvisitdate").equals("") && !getIntent().getStringExtra("nextvisitdate").isEmpty()){
                TextView txt_nextdatetime=findViewById(R.id.txt_nextdatetime);
                txt_nextdatetime.setText(getIntent().getStringExtra("nextvisitdate"));
            }
    }

}
