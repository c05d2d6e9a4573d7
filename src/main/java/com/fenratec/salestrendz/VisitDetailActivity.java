/*
 * Shows the name and formatted date of one visit, both passed in as intent extras, under a VISIT
 * title with a back arrow.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;

public class VisitDetailActivity extends AppCompatActivity {
    private ImageView btnBack;
    private TextView txtMain,txtvisitdate,txtvisitname,txtRightTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_detail);
        txtvisitdate = (TextView) findViewById(R.id.txt_visit_date);
        txtvisitname = (TextView) findViewById(R.id.txt_visit_name);
        txtRightTitle = (TextView) findViewById(R.id.txt_done);
        txtRightTitle.setVisibility(View.GONE);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        txtMain = (TextView) findViewById(R.id.tv_title);
        txtMain.setText("VISIT");
        // The back arrow only calls onBackPressed and sets no result.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtvisitname.setText(getIntent().getStringExtra("name"));
        // The raw date extra goes through Utils.getDate before it is displayed.
        txtvisitdate.setText(Utils.getDate(getIntent().getStringExtra("date")));
    }
}
