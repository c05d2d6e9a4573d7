/*
 * Shows a screen titled "Create Sales User" whose only wired action is the back button; txt_done
 * is looked up but gets no listener.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CreateSalesUserActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private TextView txt_done, tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sales_rep);
        // init() assigns btn_back, so it has to run before the listener is attached.
        init();
        btn_back.setOnClickListener(this);
    }

    void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Create Sales User");
        txt_done = findViewById(R.id.txt_done);
        btn_back = findViewById(R.id.btn_back);
    }

    /**
     * ViewPump wraps the context only when SDK_INT is above 29; otherwise the base context is used
     * as is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT>29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }
        else
        {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
