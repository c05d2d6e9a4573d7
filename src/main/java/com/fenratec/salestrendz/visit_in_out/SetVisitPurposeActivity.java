/*
 * Only inflates the visit purpose layout; it binds no views and loads no data.
 */
package com.fenratec.salestrendz.visit_in_out;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenratec.salestrendz.R;

public class SetVisitPurposeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_visit_purpose);
    }

}
