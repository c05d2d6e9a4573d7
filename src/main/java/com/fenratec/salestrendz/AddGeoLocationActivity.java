/*
 * Tags where a customer or supplier outlet stands, reading the device position from
 * LocationTracker twice: once in onCreate to display it, and again when Save is pressed to send
 * it. When the launching intent carries a "lat" extra, the previously tagged location is shown and
 * its address fills the address field. Saving posts the position, the typed address and both party
 * ids to setting/geolocation/add on a worker thread, then handles the reply back on the UI thread.
 * Only a reply with success=true sets RESULT_OK and closes the screen; any other reply just shows
 * a toast.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags the current location of a customer ("cust_id") or supplier ("sup_id") outlet, from the
 * visit menu (item 11) or the GEO LOCATION tab, which also passes the last tagged location.
 */
public class AddGeoLocationActivity extends AppCompatActivity {

    /**
     * Default preferences that supply the company id, the user id and the token sent with the
     * request.
     */
    private SharedPreferences mPRefs;
    /**
     * Built once, with this activity passed as both arguments; save asks it for coordinates again
     * instead of reusing the text shown on screen.
     */
    private LocationTracker tracker;
    private ProgressBar progressBar;
    /**
     * Its text is sent as location_address; it starts with the last tagged address when one is
     * passed in.
     */
    private EditText edt_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_geo_location);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        tracker = new LocationTracker(this, this);

        ImageButton back = findViewById(R.id.btn_back);
        TextView title = findViewById(R.id.txt_title);
        title.setText(getIntent().getStringExtra("name"));
        back.setOnClickListener(v -> onBackPressed());

        progressBar = findViewById(R.id.progressBar);
        edt_address = findViewById(R.id.edt_address);
        TextView txt_last_location = findViewById(R.id.txt_last_location);
        // Only "lat" is checked, so a missing "address", "long" or "add_dt" extra is printed by
        // string concatenation as the word null.
        if (getIntent().getStringExtra("lat") != null) {
            txt_last_location.setText(getIntent().getStringExtra("address") + "\n" + getIntent().getStringExtra("lat") + ", "
                    + getIntent().getStringExtra("long") + "\n" + getIntent().getStringExtra("add_dt"));
            edt_address.setText(getIntent().getStringExtra("address"));
        }
        TextView txt_lat_long = findViewById(R.id.txt_lat_long);
        // The coordinates are shown once here; this label is never refreshed afterwards.
        txt_lat_long.setText(tracker.getLatitude() + ", " + tracker.getLongitude());

        Button btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(v -> save());
    }

    private void save() {
        // With no location available, the settings alert is shown and nothing is posted.
        if (!tracker.canGetLocation()) {
            tracker.showSettingsAlert();
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("comp_id", mPRefs.getString("COMPANY_ID", ""));
        params.put("logged_in_userid", mPRefs.getString("USER_ID", ""));
        // Both ids are always sent, and the one the intent lacks defaults to 0; for example, a
        // customer tag sends cust_id=42 and sup_id=0.
        params.put("cust_id", String.valueOf(getIntent().getIntExtra("cust_id", 0)));
        params.put("sup_id", String.valueOf(getIntent().getIntExtra("sup_id", 0)));
        params.put("latitude", String.valueOf(tracker.getLatitude()));
        params.put("longitude", String.valueOf(tracker.getLongitude()));
        params.put("location_address", edt_address.getText().toString());
        // The token and params are gathered on the UI thread so the worker thread only reads
        // finished values.
        final String token = mPRefs.getString("TOKEN", "");
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            final String response = WebAccess.executePostRequest("setting/geolocation/add", params, token);
            // Views may only be touched on the UI thread, so hiding the progress bar and reading
            // the reply happen here.
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                try {
                    // A null or malformed reply, or one missing "response" or "success", ends in
                    // the catch below with the generic toast.
                    JSONObject object = new JSONObject(response);
                    // The server message is shown before success is checked, so failures display
                    // their message too.
                    Toast.makeText(AddGeoLocationActivity.this, object.getJSONObject("response").optString("message"), Toast.LENGTH_SHORT).show();
                    if (object.getBoolean("success")) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(AddGeoLocationActivity.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
