/*
 * Shows one activity record on a map: who logged it, for which customer or supplier, what kind it
 * is, whether it was verified, and where. setData reads every value from the launching Intent's
 * string extras and fills the info panel. It then reverse-geocodes the user's coordinates into an
 * address line and builds a list of up to two marker beans, the user's position and the
 * customer's. Only after that does it request the map. onMapReady places one marker per bean and
 * centres the camera, or switches to a terrain map when neither position was given.
 */
package com.fenratec.salestrendz;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.LatLngBean;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ActivityOnMapActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private LinearLayout ll_marker;
    private ArrayList<LatLng> listLatLng;
    private RoundedImageView iv_profile;
    SupportMapFragment mapFragment;
    private TextView txt_user_name, txt_address, txt_cust_sup_name, txt_activity_name, txt_activity_verify;
    /**
     * Filled by setData before getMapAsync is called, so onMapReady always sees the finished list:
     * the user's point first when present, then the customer's.
     */
    ArrayList<LatLngBean> arrayList;
    HashMap<Marker, LatLngBean> hashMapMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_map);

        mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);

        init();
        // setData needs the views that init finds, and it requests the map only at its end.
        setData();
    }

    void init() {

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        TextView txt_right_title = (TextView) findViewById(R.id.txt_right_title);

        txt_right_title.setVisibility(View.GONE);

        tv_title.setText("Activity");
        tv_subtitle.setText("Map");

        ll_marker = (LinearLayout) findViewById(R.id.ll_marker);
        iv_profile = (RoundedImageView) findViewById(R.id.iv_profile);
        txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_cust_sup_name = (TextView) findViewById(R.id.txt_cust_sup_name);
        txt_activity_name = (TextView) findViewById(R.id.txt_activity_name);
        txt_activity_verify = (TextView) findViewById(R.id.txt_activity_verify);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void setData() {

        // Each test runs whatever the earlier ones matched, so the last matching word wins; for
        // example "order_return" sets Order and then Return. If none matches, the layout's own
        // text stays. module_name must be present, since contains is called on it directly.
        if (getIntent().getStringExtra("module_name").contains("collection")) {
            txt_activity_name.setText("Collection");
        }
        if (getIntent().getStringExtra("module_name").contains("order")) {
            txt_activity_name.setText("Order");
        }
        if (getIntent().getStringExtra("module_name").contains("stock")) {
            txt_activity_name.setText("Stock");
        }
        if (getIntent().getStringExtra("module_name").contains("return")) {
            txt_activity_name.setText("Return");
        }
        if (getIntent().getStringExtra("module_name").contains("visit")) {
            txt_activity_name.setText("Visit");
        }
        if (getIntent().getStringExtra("module_name").contains("free_sample")) {
            txt_activity_name.setText("Free Sample");
        }
        if (getIntent().getStringExtra("module_name").contains("supplied")) {
            txt_activity_name.setText("Supplied");
        }
        if (getIntent().getStringExtra("module_name").contains("liveimage")) {
            txt_activity_name.setText("Live Image");
        }
        if (getIntent().getStringExtra("module_name").contains("brochure")) {
            txt_activity_name.setText("Brochure");
        }

        arrayList = new ArrayList<>();
        LatLngBean model = new LatLngBean();

        model.setTitle(getIntent().getStringExtra("user_name"));
        // The snippet reuses the label chosen above, so this line must come after the module_name
        // tests.
        model.setSnippet(txt_activity_name.getText().toString());
        model.setLatitude(getIntent().getStringExtra("user_latitude"));
        model.setLongitude(getIntent().getStringExtra("user_longitude"));

        // Only a missing value or the exact string "0" is skipped; "0.0" or any other text is
        // kept, and the longitude is not checked.
        if (!(getIntent().getStringExtra("user_latitude") == null ||
                getIntent().getStringExtra("user_latitude").equalsIgnoreCase("0"))) {
            arrayList.add(model);
        }

        LatLngBean custModel = new LatLngBean();
        custModel.setTitle(getIntent().getStringExtra("cust_sup_name"));
        custModel.setSnippet("");
        custModel.setLatitude(getIntent().getStringExtra("latitude"));
        System.out.println("Lati ^^ " + getIntent().getStringExtra("latitude"));
        custModel.setLongitude(getIntent().getStringExtra("longitude"));
        System.out.println("Lonf^^ ^^ " + getIntent().getStringExtra("longitude"));

        if (!(getIntent().getStringExtra("latitude") == null ||
                getIntent().getStringExtra("latitude").equalsIgnoreCase("0"))) {
            arrayList.add(custModel);
        }

        txt_user_name.setText(getIntent().getStringExtra("user_name"));
        // The geocoding step below replaces this text whenever it reaches one of its setText
        // calls.
        txt_address.setText(Utils.getDate(model.getAdd_dt()));
        txt_cust_sup_name.setText(getIntent().getStringExtra("cust_sup_name"));
        txt_activity_verify.setText(getIntent().getStringExtra("activity_verified"));

        // activity_verified must be present; any value other than "verified" (case ignored) gets
        // the error icon.
        if(getIntent().getStringExtra("activity_verified").equalsIgnoreCase("verified")){
            txt_activity_verify.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_order_placed, 0, 0, 0);
        }else{
            txt_activity_verify.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error, 0, 0, 0);
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            // Looks up at most one address for the user's coordinates. A missing extra makes
            // parseDouble throw NullPointerException and a failed lookup throws IOException; both
            // are caught below, and the address text stays as it was.
            addresses = geocoder.getFromLocation(Double.parseDouble(getIntent().getStringExtra("user_latitude")),
                    Double.parseDouble(getIntent().getStringExtra("user_longitude")), 1);

            if (getIntent().getStringExtra("user_latitude").equalsIgnoreCase("0")) {
                txt_address.setText("Address not available!");
            }if(getIntent().getStringExtra("user_latitude").equalsIgnoreCase("0.0")){
                txt_address.setText("Address not available!");
            }
            else{
                txt_address.setText(MessageFormat.format("{0}", addresses.get(0).getAddressLine(0)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Picasso loads the picture asynchronously and shows the placeholder until it arrives; a
        // missing or empty URL keeps the layout's image.
        if (getIntent().getStringExtra("user_profile_pic") != null && !getIntent().getStringExtra("user_profile_pic").isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(getIntent().getStringExtra("user_profile_pic"))
                    .placeholder(R.drawable.img_fullsize)
                    .into(iv_profile);
        }

        // Requested last, after arrayList is complete, because onMapReady reads it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        System.out.println("ArrayListSize## " + String.valueOf(arrayList.size()));

        if (arrayList.size() > 0) {
            try {

                listLatLng = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); ++i) {

                    LatLngBean beanModel = arrayList.get(i);
                    hashMapMarker = new HashMap<>();

                    double latitude = Double.parseDouble(beanModel.getLatitude());
                    double longitude = Double.parseDouble(beanModel.getLongitude());
                    LatLng latlng = new LatLng(latitude, longitude);
                    // Index 0 gets cust_map_icon and later entries get circle_map_icon; index 0 is
                    // the user's point when it was kept, otherwise the customer's.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.cust_map_icon);
                    BitmapDescriptor iconUser = BitmapDescriptorFactory.fromResource(R.drawable.circle_map_icon);

                    mMap.addMarker(new MarkerOptions().position(latlng)
                            .title(beanModel.getTitle())
                            .snippet(beanModel.getSnippet())
                            .icon(i == 0 ? icon : iconUser));

                    // The camera moves to each marker in turn, so it ends at zoom 15 on the last
                    // one, which is the customer's point when that was kept.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(15));

                    LatLng latLng = new LatLng(latitude, longitude);
                    listLatLng.add(latLng);
                }

            } catch (NumberFormatException e) {
                // Coordinate text that doesn't parse as a number stops the loop; markers added
                // before it stay on the map.
                e.printStackTrace();
            }

        }else{
            // With no usable position, no marker is added and the only change is the terrain map
            // type.
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }
}
