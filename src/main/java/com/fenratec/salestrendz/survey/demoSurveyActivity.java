/*
 * Builds a map of fixed user fields and at once opens ProductListActivity for a result with
 * request code 1; no onActivityResult override is present here.
 */
package com.fenratec.salestrendz.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;

import java.util.HashMap;

public class demoSurveyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_survey);

        // HashMap is Serializable, so the whole map travels as one extra under "map"; the customer
        // type id is also sent as a separate string extra.
        HashMap<String, Object> hmap = new HashMap<>();

        hmap.put("user_id","1283");
        hmap.put("user_name","Sample User");
        hmap.put("user_type","customer");
        hmap.put("selected_sup_type_id","118187");
        hmap.put("selected_cust_type_id","118187");
        Intent intent = new Intent(demoSurveyActivity.this , ProductListActivity.class);
        intent.putExtra("map", hmap);
        intent.putExtra("selected_cust_type_id", "118187");
        startActivityForResult(intent, 1);
    }
}
