/*
 * Settings menu for visit-in/out. It sets the header text and back action, then wires four cards
 * that each start another screen, some of them with fixed extras.
 */
package com.fenratec.salestrendz.visit_in_out;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.visit_in_out.nextvisitlist.NextVisitListActivity;

public class Visit_In_Out_SettingActivity extends AppCompatActivity {

    /**
     * Must be called after setContentView, because it looks up the header views in the inflated
     * layout. It also clears the left title text.
     */
    public void HeaderSet() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_header = (TextView) findViewById(R.id.txt_title);
        TextView txt_header_title = (TextView) findViewById(R.id.txt_left_title);
        txt_header.setText("Visit-In/Out Setting");
        txt_header_title.setText("");

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit__in__out__setting);
        HeaderSet();


        // visitpurpose...
        View cardSetVisPur = findViewById(R.id.card_set_visitpurpose);
        cardSetVisPur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the visit purpose screen from the setvisitpurpose package with calltype
                // set to visitin.
                startActivity(new Intent(Visit_In_Out_SettingActivity.this, com.fenratec.salestrendz.visit_in_out.setvisitpurpose.SetVisitPurposeActivity.class)
                        .putExtra("calltype", "visitin"));
            }
        });

        // setactivity...
        View cardSetAct = findViewById(R.id.card_setActitvity);
        cardSetAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity screen from the setActivity package with fixed extras: the
                // literal text "name" and customer type id 1.
                Intent Intent = new Intent(Visit_In_Out_SettingActivity.this, com.fenratec.salestrendz.visit_in_out.setActivity.SetActivity.class);
                Intent.putExtra("name", "name");
                Intent.putExtra("cust_type_id", 1);
                startActivity(Intent);
            }
        });

        // Visit out come...
        View cardSetCam = findViewById(R.id.card_visitoutcome);
        cardSetCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the outcome screen from the visitoutcome package with no extras.
                startActivity(new Intent(Visit_In_Out_SettingActivity.this, com.fenratec.salestrendz.visit_in_out.visitoutcome.VisitOutComeActivity.class));
            }
        });

        // Next visit...
        View cardNextVisit = findViewById(R.id.carview_nextVisit);
        cardNextVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the next visit list screen with no extras.
                startActivity(new Intent(Visit_In_Out_SettingActivity.this, NextVisitListActivity.class));

            }
        });


    }
}
