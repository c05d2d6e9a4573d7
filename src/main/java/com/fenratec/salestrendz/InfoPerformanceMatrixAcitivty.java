/*
 * Static help screen that sets a fixed title and the explanatory text from the
 * info_performance_matrix string resource; its back button closes the page the same way the system
 * back key does.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Help page of PerformanceMatrixActivity (its right title button): how the matrix is read.
 */
public class InfoPerformanceMatrixAcitivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_performance_matrix);
        ((TextView) findViewById(R.id.txt_title)).setText("Performance Matrix");
        ((TextView) findViewById(R.id.txt_info)).setText(R.string.info_performance_matrix);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
