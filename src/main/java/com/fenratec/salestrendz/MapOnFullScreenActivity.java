/*
 * Reads a list of LatLngBean from the intent and requests the map asynchronously. Once the map is
 * ready, it adds markers for the points whose coordinates parse and centres on the last of them.
 */
package com.fenratec.salestrendz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.fenratec.salestrendz.model.LatLngBean;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The outlets of CustomerOnMapActivity / SupplierOnMapActivity (extra "itemslist") on a map that
 * fills the screen, one marker each.
 */
public class MapOnFullScreenActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays empty when no list is passed; the map then shows no markers and the camera is not
     * moved.
     */
    private List<LatLngBean> items = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_on_full_screen);
        if (getIntent().getSerializableExtra("itemslist") != null) {
            items = (List<LatLngBean>) getIntent().getSerializableExtra("itemslist");
        }
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng last = null;
        for (LatLngBean bean : items) {
            try {
                // Coordinates arrive as text; a bean whose latitude or longitude is not a number
                // is skipped and gets no marker.
                last = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
            } catch (NumberFormatException e) {
                continue;
            }
            googleMap.addMarker(new MarkerOptions().position(last).title(bean.getTitle()).snippet(bean.getSnippet()));
        }
        // Zooms to level 12 on the last valid point rather than fitting every marker; with no
        // valid point, the camera keeps its default position.
        if (last != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 12f));
        }
    }
}
