/*
 * Shows a map with a heat map built from points in the raw JSON resource medicare, and links to
 * the neighbouring chart screens. Map setup is asynchronous: init asks the map fragment for its
 * map, and onMapReady stores it in mMap. onMapReady then checks location permission and only after
 * that calls addHeatMap, which reads the points with readItems and gives them to a
 * HeatmapTileProvider shown as a tile overlay. If permission is missing the flow stops and resumes
 * from onRequestPermissionsResult, which re-enters onMapReady with the stored map. Next and
 * previous start the performance and orders-versus-visits screens, and back always opens
 * AnalyticsActivity.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Order_Heate_Mao_Activity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady runs; onRequestPermissionsResult checks it before reusing it.
     */
    private GoogleMap mMap;
    /**
     * Created on the first addHeatMap call and kept, together with mOverlay, so a later call
     * replaces the data instead of adding a second overlay.
     */
    private HeatmapTileProvider mProvider;
    private TileOverlay mOverlay;
    private ImageView btb_back;
    private ImageButton ib_next, ib_previous;
    private TextView txt_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chart__order__heate__mao_);
        // init runs after setContentView because it looks up views by id, and before the listener
        // calls because it fills ib_next and ib_previous.
        init();
        ib_next.setOnClickListener(this);
        ib_previous.setOnClickListener(this);
    }

    void init() {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        ib_next = findViewById(R.id.ib_next);
        ib_previous = findViewById(R.id.ib_previous);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Order" + "," + "Heat Map");
        btb_back = findViewById(R.id.btn_back);
        btb_back.setOnClickListener(this);
        // Called last, after the views are bound; the map arrives later through onMapReady, so
        // mMap cannot be used inside init.
        mapFragment.getMapAsync(this);
    }

    void addHeatMap() {
        // Centres the camera on a fixed coordinate and puts a marker on the same point; only the
        // target is set on the builder.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(-34.92417, 138.59846))
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.addMarker(new MarkerOptions().position(new LatLng(-34.92417, 138.59846)));
        // Starts empty so that, if reading fails with JSONException, a toast is shown and the
        // empty list is what goes to the provider.
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        try {
            list = readItems(R.raw.medicare);
        } catch (JSONException e) {
            Toast.makeText(this, "Problem reading list of locations.", Toast.LENGTH_LONG).show();
        }
        // The first call builds the provider and adds its overlay; a later call swaps the data in
        // the existing provider and clears the overlay's tile cache so tiles are drawn again from
        // the new points.
        if (mProvider == null) {
            mProvider = new HeatmapTileProvider.Builder().data(list).build();
            mOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mProvider));
        } else {
            mProvider.setData(list);
            mOverlay.clearTileCache();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_next) {
            Intent graphIntent = new Intent(getApplicationContext(), Chart_Perfomance_Activity.class);
            startActivity(graphIntent);
        }
        if (view.getId() == R.id.ib_previous) {
            Intent ordersIntent = new Intent(getApplicationContext(), Chart_OrdersVisit_Activity.class);
            startActivity(ordersIntent);
        }
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Either permission is enough to go on; only when both fine and coarse are missing is fine
        // location requested, with request code 0. The method then returns before
        // setMyLocationEnabled or any map setup runs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setBuildingsEnabled(true);
        addHeatMap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-runs onMapReady only for request code 0 with the first result granted and a map
        // already stored; a denial leaves the map without these settings or the heat map.
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            onMapReady(mMap);
        }
    }

    /**
     * Reads the whole resource as one string, parses it as a JSON array and turns each object's
     * lat and lng into a LatLng in array order; for example [{"lat":1.5,"lng":2.0}] gives one
     * point at 1.5, 2.0. A missing field, or one not convertible to a number, throws
     * JSONException, and no partial list is returned.
     */
    private ArrayList<LatLng> readItems(int resource) throws JSONException {
        ArrayList<LatLng> list = new ArrayList<LatLng>();
        InputStream inputStream = getResources().openRawResource(resource);
        Scanner scanner = new Scanner(inputStream);
        String json;
        try {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token; an empty resource has no token, and next() throws
            // NoSuchElementException instead. Closing the scanner in finally also closes the
            // resource stream.
            json = scanner.useDelimiter("\\A").next();
        } finally {
            scanner.close();
        }
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            double lat = object.getDouble("lat");
            double lng = object.getDouble("lng");
            list.add(new LatLng(lat, lng));
        }
        return list;
    }


    @Override
    public void onBackPressed() {
        Intent ordersIntent = new Intent(getApplicationContext(), AnalyticsActivity.class);
        startActivity(ordersIntent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above API 29 (Android 10); on 29 and below the base
        // context is passed on unwrapped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
