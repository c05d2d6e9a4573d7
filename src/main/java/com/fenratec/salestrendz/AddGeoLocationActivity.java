package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Tags the outlet (extra "cust_id" or "sup_id", named "name") at the phone's current location.
 * The last tagged location, when the caller has one ("address", "add_dt", "lat", "long"), is
 * shown beside it; saving sends the new one to setting/addgeolocation and returns RESULT_OK.
 */
public class AddGeoLocationActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private SharedPreferences mPRefs;
    private GoogleMap mMap;
    private double latitude, longitude;
    private TextView txt_current_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_geo_location);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ((TextView) findViewById(R.id.txt_title)).setText("Tag Location");
        ((TextView) findViewById(R.id.txt_subtitle)).setText(getIntent().getStringExtra("name"));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(this);
        txt_current_address = (TextView) findViewById(R.id.txt_current_address);
        TextView txt_last_address = (TextView) findViewById(R.id.txt_last_address);
        if (getIntent().hasExtra("address")) {
            txt_last_address.setText(getIntent().getStringExtra("address") + "\n" + getIntent().getStringExtra("add_dt"));
        } else {
            txt_last_address.setText("No location tagged yet");
        }

        LocationTracker tracker = new LocationTracker(this, this);
        if (tracker.canGetLocation()) {
            if (tracker.canAppGetLocation()) {
                latitude = tracker.getLatitude();
                longitude = tracker.getLongitude();
            } else {
                tracker.showAppSettingsAlert();
            }
        } else {
            tracker.showSettingsAlert();
        }
        txt_current_address.setText(address(latitude, longitude));

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    private String address(double lat, double lng) {
        try {
            String a = Utils.getAddress(lat, lng, this);
            if (a != null && !a.isEmpty()) return a;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return lat + ", " + lng;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng here = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(here).title(getIntent().getStringExtra("name")));
        if (getIntent().hasExtra("lat")) {
            try {
                LatLng last = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                        Double.parseDouble(getIntent().getStringExtra("long")));
                mMap.addMarker(new MarkerOptions().position(last).title(getIntent().getStringExtra("address")));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 16f));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_save) {
            if (latitude == 0 && longitude == 0) {
                Toast.makeText(this, "Location not found, please try again", Toast.LENGTH_SHORT).show();
            } else if (!Utils.isOnline(this)) {
                Utils.noInternetDialog(this);
            } else {
                save();
            }
        }
    }

    private void save() {
        final String name = getIntent().getStringExtra("name");
        final Map<String, String> params = new HashMap<>();
        params.put("comp_id", mPRefs.getString("COMPANY_ID", ""));
        params.put("logged_in_userid", mPRefs.getString("USER_ID", ""));
        params.put("user_id", mPRefs.getString("USER_ID", ""));
        params.put("cust_id", String.valueOf(getIntent().getIntExtra("cust_id", 0)));
        params.put("sup_id", String.valueOf(getIntent().getIntExtra("sup_id", 0)));
        params.put("cust_name", getIntent().hasExtra("cust_id") ? name : "");
        params.put("sup_name", getIntent().hasExtra("sup_id") ? name : "");
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("location_address", txt_current_address.getText().toString());
        params.put("status", "active");
        Utils.showProgressDialog(this, "Please wait...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = WebAccess.executePostRequest("setting/addgeolocation", params, mPRefs.getString("TOKEN", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(AddGeoLocationActivity.this, object.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();
                            if (object.getBoolean("success")) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException | NullPointerException e) {
                            Toast.makeText(AddGeoLocationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
