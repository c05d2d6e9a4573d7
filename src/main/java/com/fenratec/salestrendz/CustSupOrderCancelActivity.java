/*
 * Shows an order from the extras the order lists pass, including a product list parsed from a JSON
 * string. After confirmation, it sends a GET to order/action with the order id, the chosen action
 * and the URL-encoded notes, on a worker thread. When the device is offline, confirming shows the
 * no-internet dialog and nothing is sent. The result appears in a dialog that cannot be dismissed
 * by tapping outside it, and only a successful reply closes the screen when OK is pressed.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Self-service cancel or pre-close of an order, from the order extras the order lists pass. The
 * order's current_status decides the action: a part-supplied order can only be pre-closed, any
 * other open order is cancelled.
 */
public class CustSupOrderCancelActivity extends AppCompatActivity {

    private SharedPreferences mPRefs;
    private EditText edt_notes;
    /**
     * 0 when the extra is missing; it is sent as id and shown in the confirmation text.
     */
    private int order_id;
    /**
     * Sent as the val parameter and used to choose the screen title and the verb in the
     * confirmation text.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_supply_cancel);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        order_id = getIntent().getIntExtra("order_id", 0);
        // Calling equals on the literal means a missing status gives "Cancelled" instead of
        // throwing.
        action = "Part Supplied".equals(getIntent().getStringExtra("current_status")) ? "Pre-Closed" : "Cancelled";

        ((TextView) findViewById(R.id.tv_title)).setText(action.equals("Cancelled") ? "Cancel Order" : "Pre-Close Order");
        ((TextView) findViewById(R.id.txt_customer_name)).setText(getIntent().getStringExtra("order_cust_sup_name"));
        ((TextView) findViewById(R.id.txt_assign_name)).setText(getIntent().getStringExtra("assign_sup_name"));
        ((TextView) findViewById(R.id.txt_order_supply_cancel_byname)).setText(Utils.fromHtml("<u><font color=#84837a>Order placed by</font></u> " + getIntent().getStringExtra("order_fname")));
        ((TextView) findViewById(R.id.txt_order_supply_cancel_date)).setText(getIntent().getStringExtra("add_date"));
        edt_notes = findViewById(R.id.edt_notes);

        List<String> lines = new ArrayList<>();
        try {
            // A missing or malformed product_list ends in the catch below; rows parsed before the
            // failure stay in the list.
            JSONArray products = new JSONArray(getIntent().getStringExtra("product_list"));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                // For example, {"prod_name":"Pen","qty":3} becomes "Pen  x 3"; a missing qty shows
                // as 0.
                lines.add(product.optString("prod_name") + "  x " + product.optInt("qty"));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.listview_order_supply_cancel)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ll_order_cancel).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(MessageFormat.format("Are you sure you would like \n to {0} order #{1}?", action.equals("Cancelled") ? "cancel" : "pre-close", String.valueOf(order_id)))
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Connectivity is checked when Yes is pressed, not when the screen opens.
                    if (Utils.isOnline(this)) {
                        orderAction();
                    } else {
                        Utils.noInternetDialog(this);
                    }
                })
                .setNegativeButton("No", null).show());
    }

    private void orderAction() {
        final String user_id = mPRefs.getString("USER_ID", "");
        final String comp_id = mPRefs.getString("COMPANY_ID", "");
        // The notes are read on the UI thread before the worker thread starts.
        final String comments = edt_notes.getText().toString();
        Utils.showProgressDialog(this, "");
        new Thread(() -> {
            // These defaults stand when the request fails or the reply is null, so the user sees
            // "Please try again" and the screen stays open.
            String message = "Please try again";
            boolean success = false;
            try {
                // Only the notes are URL-encoded, so "late delivery" is sent as "late+delivery";
                // the other values are appended unchanged.
                String response = WebAccess.executeGetRequest("order/action?id=" + order_id + "&val=" + action + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id + "&comments=" + URLEncoder.encode(comments, "UTF-8"), mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    // success is assigned before the message is read, so a reply with success=true
                    // but no message still closes the screen, while showing the default text.
                    success = object.getBoolean("success");
                    message = object.getJSONObject("response").getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The results are copied into finals because the UI-thread lambda can only capture
            // effectively final values.
            final boolean isSuccess = success;
            final String text = message;
            runOnUiThread(() -> {
                Utils.dismissProgressDialog();
                // Making the dialog non-cancelable means the user must press OK, which is the only
                // place finish can run.
                new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> {
                            if (isSuccess) {
                                finish();
                            }
                        }).show();
            });
        }).start();
    }
}
