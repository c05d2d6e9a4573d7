/*
 * Shows the customers near the device as markers on a Google map and as a searchable list,
 * narrowed by customer types picked as chips in a side drawer. Each onMapReady call does the same
 * work: it checks location permission and the enabled providers, reads the last known device
 * location, and, when online, calls setData to query the nearby-customer endpoint. The same path
 * runs again on refresh, on applying the filter and after a permission grant. setData parses the
 * reply on a worker thread, then on the UI thread replaces arrayList, redraws the markers and
 * binds a CustomAdapter whose search filter edits that same list in place. The chip listeners keep
 * two comma-joined selection strings, and the type-id string is sent with the next query.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.chipcloud.Chip;
import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.LatLngBean;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map-ready callback and as the single click listener for the views wired up in
 * init, dispatching on view id.
 */
public class CustomerOnMapActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private static final String TAG = AddGeoLocationActivity.class.getSimpleName();    private DrawerLayout drawer_layout;
    private LinearLayout right_drawer;
    private GoogleMap mMap;
    private ChipCloud chipCloud;
    private SearchView searchView;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private static final int DEFAULT_ZOOM = 15;
    ListView listview;
    /**
     * Holds the list from the latest setData response. The adapter stores this same list object,
     * so a search filter rewrites its contents.
     */
    ArrayList<LatLngBean> arrayList;
    CustomAdapter adapter;
    private String longitude, latitude;
    /**
     * selected holds the chosen type labels, each quoted and comma-joined, for example 'A','B'.
     * selected_int holds their type ids comma-joined, for example 3,13, and only selected_int goes
     * into the nearby-customer query.
     */
    String selected, selected_int;
    /**
     * Becomes true only when the permission is already held or is granted in the dialog. While it
     * is false, getDeviceLocation does nothing and the my-location layer stays off.
     */
    private boolean mLocationPermissionGranted;
    SupportMapFragment mapFragment;
    /**
     * Camera target used when no device location can be read.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Location mLastKnownLocation;
    private SharedPreferences mPRefs;
    private DatabaseHandler db;
    private String user_id,comp_id;
    LocationManager locationManager;
    boolean isGPSEnabled, isNetworkEnabled;
    /**
     * Read from preferences in init, defaulting to 1 when no value is stored.
     */
    int org_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation, a location saved under KEY_LOCATION is read back before the map loads.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            CameraPosition mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        setContentView(R.layout.activity_customer_on_map);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(CustomerOnMapActivity.this);
        db = DatabaseHandler.getInstance(getApplicationContext());
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map is available. The click handlers and the permission result
        // ask for the map again to rerun the whole location-and-load path.
        mapFragment.getMapAsync(this);


        init();
    }

    void init() {
        selected = "";
        selected_int = "";
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);
        tv_title.setText(mPRefs.getString("lbl_Customer", "Customer"));
        txt_done.setText("Filters");
        txt_done.setOnClickListener(this);
        searchView.setOnClickListener(this);

        right_drawer = (LinearLayout) findViewById(R.id.right_drawer);
        listview = (ListView) findViewById(R.id.listview);
        chipCloud = (ChipCloud) findViewById(R.id.chip_cloud);
        Button btn_filter_apply = (Button) findViewById(R.id.btn_filter_apply);
        btn_filter_apply.setOnClickListener(this);
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(this);
        ImageView txt_map_full_screen = (ImageView) findViewById(R.id.txt_map_full_screen);
        txt_map_full_screen.setOnClickListener(this);



        // Fetching the default preferences from the application context opens the same preferences
        // file that onCreate opened.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = mPRefs.getInt("ORGANISATION_ID", 1);
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter only exists once the nearby customers have been loaded
                if (adapter != null) {
                    adapter.filter(newText.trim());
                }
                listview.invalidate();
                return false;
            }
        });
        LinearLayout ll_refresh = (LinearLayout) findViewById(R.id.ll_refresh);
        ll_refresh.setOnClickListener(this);


        // Both lists come from the local database for the organisation. The chip listeners use a
        // chip's index i for the chip and for modelList alike, so the two lists are taken to be in
        // the same order.
        final List<TypeMasterModel> modelList = db.getCustomerTypeList(mPRefs.getInt("ORGANISATION_ID", 1));
        final List<String> modelListName = db.getCustomerTypeListName(mPRefs.getInt("ORGANISATION_ID", 1));
        String[] labels = {};
        // With no customer types stored, labels stays empty and the cloud shows no chips.
        if (modelList.size() > 0) labels = modelListName.toArray(new String[0]);
        final String[] finalLabels = labels;
        new ChipCloud.Configure()
                .chipCloud(chipCloud)
                .selectedColor(Color.parseColor("#ff6900"))
                .selectedFontColor(Color.parseColor("#ffffff"))
                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#84837a"))
                .selectTransitionMS(500)
                .deselectTransitionMS(250)
                .labels(labels)
                .mode(ChipCloud.Mode.MULTI)
                .allCaps(false)
                .gravity(FlowLayout.Gravity.LEFT)
                .textSize(getResources().getDimensionPixelSize(R.dimen.txt_12sp))
                .verticalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))
                .minHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.pad_8dp))

                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {

                        // The first pick is stored as 'Label' and later picks are appended as
                        // ,'Label', so no leading comma appears.
                        if(selected.isEmpty())
                            selected = selected.concat("'"+ ((Chip) chipCloud.getChildAt(i)).getText().toString()+"'");
                        else
                            selected = selected.concat(",'"+ ((Chip) chipCloud.getChildAt(i)).getText().toString()+"'");

                        // Same joining rule for the ids: selecting ids 3 and then 13 gives "3,13".
                        if(selected_int.isEmpty())
                            selected_int = selected_int.concat(String.valueOf(modelList.get(i).getCust_type_id()));
                        else
                            selected_int = selected_int.concat(","+String.valueOf(modelList.get(i).getCust_type_id()));
                        Log.e("selected", selected_int);
                        Log.e("selected", selected);
                    }

                    @Override
                    public void chipDeselected(int i) {
                        // The three label removals cover a middle or leading entry, a trailing
                        // entry, and a sole entry. Only the whole id is removed: deselecting 3 from
                        // "3,13" leaves "13".
                        if (selected.trim().toLowerCase().contains(finalLabels[i].trim().toLowerCase())) {
                            selected = selected.replace("'" + ((Chip) chipCloud.getChildAt(i)).getText().toString() + "',", "");
                            selected = selected.replace(",'" + ((Chip) chipCloud.getChildAt(i)).getText().toString() + "'", "");
                            selected = selected.replace("'" + ((Chip) chipCloud.getChildAt(i)).getText().toString() + "'", "");
                        }
                        if (selected_int.contains(String.valueOf(modelList.get(i).getCust_type_id()))) {
                            // Wrapping in commas makes every entry look like ,id, so only whole
                            // matches are replaced. Deselecting 3 from "3,13": ",3,13," becomes
                            // ",13,", and stripping the outer commas leaves "13". For a sole "3":
                            // ",3," becomes ",", which has length 1, so the result is "".
                            String wrapped = ("," + selected_int + ",").replace("," + String.valueOf(modelList.get(i).getCust_type_id()) + ",", ",");
                            selected_int = wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
                        }
                        Log.e("deselected", selected_int);
                        Log.e("selected", selected);

                    }
                })
                .build();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ll_refresh:
                // Asking for the map again reruns onMapReady, which reloads customers using the
                // current selected_int.
                mapFragment.getMapAsync(this);
                break;
            case R.id.txt_done:
                drawer_layout.openDrawer(right_drawer);
                break;
            case R.id.btn_filter_apply:
                // The drawer closes first, then the map reload sends the ids chosen there.
                drawer_layout.closeDrawer(right_drawer);
                mapFragment.getMapAsync(this);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_reset:
                // The chips and selection strings are cleared, and the chips stay selectable. The
                // map reloads with the empty filter only when Apply or Refresh is pressed.
                chipCloud.setMode(ChipCloud.Mode.NONE);
                chipCloud.setMode(ChipCloud.Mode.MULTI);
                selected = "";
                selected_int="";
                break;
            case R.id.txt_map_full_screen:
                Intent intent = new Intent(CustomerOnMapActivity.this, MapOnFullScreenActivity.class);
                // ArrayList is Serializable, so this resolves to the Serializable overload of
                // putExtra. It passes whatever arrayList holds now, which may be the
                // search-filtered contents.
                intent.putExtra("itemslist", arrayList);
                startActivity(intent);
                break;
            case R.id.searchView:
                // Tapping the collapsed search view expands it so the user can type straight away.
                searchView.setIconified(false);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Because getInfoWindow returns null, the map keeps its default window frame and fills it
        // with the view built in getInfoContents, showing the marker's title and distance snippet.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // The map container is passed only so the layout parameters resolve. The view is
                // not attached, because the map renders it itself.
                View v = getLayoutInflater().inflate(R.layout.custom_info_contents, (FrameLayout) findViewById(R.id.map), false);
                TextView tvTitle = ((TextView) v.findViewById(R.id.title));
                tvTitle.setText(marker.getTitle());

                TextView tvSnippet = ((TextView) v.findViewById(R.id.snippet));
                tvSnippet.setText(marker.getSnippet());
                return v;
            }
        });
        // The flag is set here only if permission is already held. A grant given in the dialog
        // arrives later in onRequestPermissionsResult, which requests the map again so that
        // customers load then.
        getLocationPermission();
        // Runs after the permission check, so the my-location layer matches the current flag.
        updateLocationUI();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Both providers are read on every onMapReady call. If either one is on, the device
        // location is fetched.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        {
            if (isGPSEnabled || isNetworkEnabled) {
                getDeviceLocation();
            } else {
                // With neither provider on, the user is sent toward the location settings, and
                // possibly the app settings, instead of a load.
                LocationTracker lTracker = new LocationTracker(this, CustomerOnMapActivity.this);
                lTracker.showSettingsAlert();
                if (lTracker.canAppGetLocation()) {
                    lTracker.showAppSettingsAlert();
                }
            }
        }

    }



    /**
     * The location arrives asynchronously. Because the listener is registered with this activity,
     * it runs on the main thread, which lets it move the camera and start setData directly.
     */
    private void getDeviceLocation() {
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A successful task can still carry a null location (no fix yet). It
                        // takes the same fallback as a failed task.
                        if (task.isSuccessful() && task.getResult() != null) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            try {
                                Log.i("location", String.valueOf(mLastKnownLocation.getLatitude()) + " " + String.valueOf(mLastKnownLocation.getLongitude()));
                                latitude = String.valueOf(mLastKnownLocation.getLatitude());
                                longitude = String.valueOf(mLastKnownLocation.getLongitude());
                                // Zoom 17 frames the device's surroundings more closely than
                                // DEFAULT_ZOOM, which is used for the fallback location.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(

                                        new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()), 17));

                                // setData runs only when online, with the token from preferences.
                                // Otherwise a no-internet dialog is shown and nothing loads.
                                if (Utils.isOnline(CustomerOnMapActivity.this))
                                    setData(latitude, longitude,org_id,comp_id, user_id, mPRefs.getString("TOKEN",""));
                                else
                                    Utils.noInternetDialog(CustomerOnMapActivity.this);
                            }
                            catch (NullPointerException npe)
                            {
                                npe.printStackTrace();
                            }

                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            // Without a fix, the camera falls back to mDefaultLocation, the
                            // my-location button is hidden and the user is told that no
                            // customers could be looked up.
                            mMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                            Toast.makeText(getApplicationContext(), "Could not get your location, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // Raised if the location call runs without the permission actually held. It is logged,
            // and no load happens.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Handles the result of the request for location permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Cleared first, so a denial, a cancelled dialog or any other request code leaves the flag
        // false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    // After a grant, asking for the map again repeats onMapReady, this time with
                    // the flag set, so the location and customers load.
                    mapFragment.getMapAsync(this);

                }
            }
        }
    }

    /**
     * Has no effect until mMap is set. It toggles the blue-dot layer and its button according to
     * the permission flag.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Without permission, the stored location is dropped and the permission is
                // requested again.
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }


    /**
     * Runs the nearby-customer query on a worker thread and draws the results on the UI thread.
     * The results are gathered in a list of their own, which replaces arrayList on the UI thread,
     * so the list passed on to the full-screen map and to the adapter is never one being filled.
     */
    private void setData(final String latitude, final String longitude,final int org_id,final String comp_id, final String logged_in_userid, final String token) {
        // A fresh list per call. It is only published to arrayList on the UI thread once parsing
        // has finished.
        final ArrayList<LatLngBean> loadedList = new ArrayList<>();
        // Shown before the thread starts. Each outcome handled below dismisses it: success, a
        // false success flag, a missing response object, a parse error, or no response.
        Utils.showProgressDialog(CustomerOnMapActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String param = "";
                    // cust_type_id is read from the field at the moment the thread runs. With no
                    // chips selected it goes out empty. limit=30 and distance=3 are fixed in the
                    // query.
                    param = "customer/nearby/lists?latitude=" + latitude + "&longitude=" + longitude + "&org_id=" + org_id + "&logged_in_userid="+logged_in_userid+"&comp_id="+comp_id+"&limit=30&distance=3&cust_type_id=" + selected_int;

                String response = WebAccess.executeGetRequest(param, token);
                // When no response arrives, only the progress dialog is dismissed; the map and
                // list stay as they are.
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean success;
                        // A missing success key throws JSONException, which skips to the catch
                        // below.
                        success = json.getBoolean("success");

                        if (json.has("response")) {
                            final JSONObject responseObject = json.getJSONObject("response");

                            // The result array is required even when success is false. If it is
                            // absent, the catch runs and no server message is shown.
                            JSONArray jsonArray = responseObject.getJSONArray("result");
                            if (success) {
                                Log.e("timer", jsonArray.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    LatLngBean latLngBean = new LatLngBean();
                                    latLngBean.setTitle(jo.getString("cust_name"));
                                    double distance = jo.optDouble("cust_distance");
                                    double distanceInMeters = distance * 1000;
                                    // cust_distance is in kilometres. For example 0.2504 becomes
                                    // about 250.4, and the "#" pattern formats it with no
                                    // decimals, giving "250", which becomes the marker snippet
                                    // "250 meters".
                                    String formatted_distance = new DecimalFormat("#").format(distanceInMeters);
                                    latLngBean.setSnippet(formatted_distance+" meters");
                                    latLngBean.setLatitude(jo.optString("cust_latitude"));
                                    latLngBean.setLongitude(jo.optString("cust_longitude"));
                                    latLngBean.setCust_id(jo.optInt("cust_id"));
                                    latLngBean.setCust_name(jo.optString("cust_name"));
                                    latLngBean.setSup_id(jo.optInt("sup_id"));
                                    latLngBean.setSup_name(jo.optString("sup_name"));
                                    latLngBean.setCust_type_id(jo.optInt("cust_type_id"));
                                    latLngBean.setCust_address(jo.optString("cust_address"));
                                    latLngBean.setRoute_name(jo.optString("route_name"));
                                    latLngBean.setCust_type_name(jo.optString("cust_type_name"));
                                    // The raw kilometre value is kept as well, because the list
                                    // rows format it separately.
                                    latLngBean.setCust_distance(jo.optDouble("cust_distance"));
                                    loadedList.add(latLngBean);
                                }
                                Utils.dismissProgressDialog();
                            } else { Utils.dismissProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Stuff that updates the UI
                                        try {
                                            // Shows the server's own message for an unsuccessful
                                            // request. A missing message is only logged.
                                            Toast.makeText(getApplicationContext(), responseObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }else {  Utils.dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissProgressDialog();
                    }

                    // This runs whenever a response was received, including after a failed or
                    // unparsable one. The map is then cleared and the list rebound with whatever
                    // the new list holds, which may be empty or only partly filled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Publishing the new list here, on the UI thread, keeps every reader
                            // of arrayList on one thread.
                            arrayList = loadedList;
                            if (mapFragment != null) {
                                mMap.clear();
                                if (arrayList.size() > 0)
                                    try {
                                        for (int i = 0; i < arrayList.size(); i++) {
                                            LatLngBean latLngBean = arrayList.get(i);
                                            // The coordinates come back as strings. The first one
                                            // that does not parse stops the marker loop, but the
                                            // list below is still bound with every customer.
                                            double Latitude = Double.parseDouble(latLngBean.getLatitude());
                                            double Longitude = Double.parseDouble(latLngBean.getLongitude());
                                            LatLng latLng = new LatLng(Latitude, Longitude);
                                            BitmapDescriptor icon_unselected = BitmapDescriptorFactory.fromResource(R.drawable.cust_map_icon);
                                            mMap.addMarker(new MarkerOptions()
                                                    .position(latLng)
                                                    .title(latLngBean.getTitle())
                                                    .snippet(latLngBean.getSnippet())
                                                    .icon(icon_unselected));

                                            // The camera moves to each marker in turn and zooms to
                                            // 20, so it ends centred on the last customer in the
                                            // list.
                                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                            mMap.animateCamera(CameraUpdateFactory.zoomTo(20f));
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                            }

                            // A new adapter is made for each load. It copies the full list for
                            // searching and displays arrayList itself.
                            adapter = new CustomAdapter(getApplicationContext(), arrayList);
                            listview.setAdapter(adapter);
                            // When the list has no rows, the ll_empty view is shown in its place.
                            listview.setEmptyView(findViewById(R.id.ll_empty));
                        }
                    });

                } else {
                    Utils.dismissProgressDialog();
                }
            }
        }).start();

    }


    /**
     * Backs the customer list. latLngBeans is the list on display and is the same object passed
     * in, while arraylist is a private full copy used to restore or search.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        private List<LatLngBean> latLngBeans;
        ArrayList<LatLngBean> arraylist;

        /**
         * Returns the list on display itself, so it reflects the current filter.
         */
        List<LatLngBean> getAllModels() {
            return latLngBeans;
        }

        /**
         * The passed list is stored by reference and copied once into arraylist. That copy is the
         * full set that later filters search.
         */
        public CustomAdapter(Context context, List<LatLngBean> latLngBeans) {
            this.latLngBeans = latLngBeans;
            mContext = context;
            arraylist = new ArrayList<LatLngBean>();
            arraylist.addAll(this.latLngBeans);
        }

        @Override
        public int getCount() {
            return latLngBeans.size();
        }

        @Override
        public LatLngBean getItem(int position) {
            return latLngBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Gives the index of the first element equal to this item, which is the position
            // unless an earlier element is equal to it.
            return latLngBeans.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.rowview_cust_sup_map, null);
                    holder = new ViewHolder();
                    holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                    holder.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
                    holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
                    holder.img_direction = (ImageView) convertView.findViewById(R.id.img_direction);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final LatLngBean model = getItem(position);

                holder.txt_name.setText(model.getCust_name());

                // Shows the kilometre distance to three decimals using the default locale, for
                // example 0.2504 becomes "0.250 kms".
                holder.txt_distance.setText(MessageFormat.format("{0} kms", String.format("%.3f",model.getCust_distance())));
                holder.txt_address.setText(model.getCust_address());
                // A tap opens the customer's detail screen with its name, type id and customer id.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CustomerOnMapActivity.this, CustomerSubActivity.class);
                        intent.putExtra("title", model.getCust_name());
                        intent.putExtra("type_id", model.getCust_type_id());
                        intent.putExtra("id", model.getCust_id());
                        startActivity(intent);
                    }
                });
            return convertView;
        }

        private class ViewHolder {
            private ImageView img_direction;
            TextView txt_name;
            TextView txt_distance;
            TextView txt_address;
        }

        /**
         * Matching is a case-insensitive substring test on the customer name. An empty query
         * restores the full copy. Because latLngBeans is the activity's arrayList, the filtered
         * result replaces that list's contents too.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            latLngBeans.clear();
            if (charText.length() == 0) {
                latLngBeans.addAll(arraylist);
            } else {
                for (LatLngBean wp : arraylist) {
                    if (charText.length() != 0 && wp.getCust_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        latLngBeans.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


}
