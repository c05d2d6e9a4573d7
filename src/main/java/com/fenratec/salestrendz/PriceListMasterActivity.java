/*
 * On every resume, shows a progress dialog and fetches pricelist/lists for the stored user and
 * company on a background thread. When success is true, it collects the "name" of each entry in
 * response.result. The dialog is then dismissed and a plain text adapter is set on the UI thread.
 * Returning from AddPriceListActivity triggers that reload, so a new entry appears without any
 * result being passed back.
 */
package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's price list masters (More "Price List Masters"); the title button adds one through
 * AddPriceListActivity.
 */
public class PriceListMasterActivity extends AppCompatActivity {

    private SharedPreferences mPRefs;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_master);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ((TextView) findViewById(R.id.txt_title)).setText("Price List Masters");
        listview = findViewById(R.id.listview);
        // Shown in place of the list whenever the adapter has no rows.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_right_title).setOnClickListener(v -> startActivity(new Intent(this, AddPriceListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPriceList();
    }

    private void loadPriceList() {
        Utils.showProgressDialog(this, "");
        final String url = "pricelist/lists?logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&comp_id=" + mPRefs.getString("COMPANY_ID", "");
        new Thread(() -> {
            String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
            final List<String> names = new ArrayList<>();
            // A null reply or success false leaves names empty. A parse error partway keeps the
            // names read before it; for example, if the third entry has no name, only the first
            // two show.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray resultArray = jsonObject.getJSONObject("response").getJSONArray("result");
                        for (int i = 0; i < resultArray.length(); i++) {
                            names.add(resultArray.getJSONObject(i).getString("name"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Views are touched only here on the UI thread, and the dialog is closed in the same
            // step whatever was parsed.
            runOnUiThread(() -> {
                Utils.dismissProgressDialog();
                listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            });
        }).start();
    }
}
