/*
 * Shows the visit outcome layout and recolours the edit button's text with the light colour
 * resource; no click handling or data loading is attached.
 */
package com.fenratec.salestrendz.visit_in_out;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.fenratec.salestrendz.R;

public class VisitOutComeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_out_come);

        BootstrapButton btn_edit = (BootstrapButton) findViewById(R.id.btn_edit);
        btn_edit.setTextColor(getResources().getColor(R.color.color_light));

    }
}
