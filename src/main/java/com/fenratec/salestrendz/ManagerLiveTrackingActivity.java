/*
 * Shows a manager a map of salesmen positions that a Socket.IO connection keeps up to date.
 * onCreate opens the socket with a stored token and sends an "identity" message. It then registers
 * listeners for the acknowledgement (initial positions), for live location updates and for
 * disconnects. Each listener moves to the UI thread and keeps one map marker per user id in
 * hashMap, waiting for the GoogleMap through mapReady because socket events can arrive before
 * onMapReady. onMapReady asks for location permission and tries to center the camera on the
 * device. Back navigation and destruction send "viewerExit" and blank the stored socket id.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.model.LatLngBean;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLiveTrackingActivity extends AppCompatActivity implements OnMapReadyCallback {

    private static final String TAG = ManagerLiveTrackingActivity.class.getSimpleName();
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Fixed fallback camera target, used only when the last-location lookup fails in
     * getDeviceLocation.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Set by the permission check or the permission result; getDeviceLocation does nothing while
     * it is false.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Restored from the saved bundle in onCreate and replaced by the fused provider's last fix.
     */
    private Location mLastKnownLocation;
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";

    private Socket mSocket;
    /**
     * Most recently added marker; the disconnect handler treats non-null as proof that at least
     * one marker exists, which also means mMap was set, since markers are only created through it.
     */
    Marker myMarker;
    /**
     * Placeholder defaults; onCreate overwrites both from preferences before they are sent.
     */
    int user_type = 3, org_id = 1;
    SharedPreferences mPrefs;
    private String socketId, login_userid, comp_id, user_fname;

    public ManagerLiveTrackingActivity() {
    }

    ArrayList<LatLngBean> arrayList = new ArrayList<>();

    public Socket getSocket() {
        return mSocket;
    }

    SupportMapFragment mapFragment;
    LocationManager locationManager;
    boolean isGPSEnabled, isNetworkEnabled;

    /**
     * Keys are the "_id" of initial entries and the "user_id" of updates, so repeat events for one
     * user move the existing marker instead of stacking new ones.
     */
    HashMap<Integer, Marker> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keeps the last device fix across activity recreation.
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            CameraPosition cameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        // Keeps the screen on while the manager watches positions change.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_manager_live_tracking);
        mPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        try {

            IO.Options options = new IO.Options();
            // The server gets the stored token as a query parameter; an empty token is sent when
            // none was stored.
            options.query = "token=" + mPrefs.getString("TOKEN", "");

            mSocket = IO.socket(com.fenratec.salestrendz.Web.WebAccess.getSocketUrl(), options);
            mSocket.connect();

        } catch (URISyntaxException e) {
            // A malformed socket URL makes creation fail outright instead of leaving mSocket null
            // for the code below.
            throw new RuntimeException(e);
        }

        // These preference values form the identity payload; the socket id obtained later is
        // stored under "SOCKET_ID" in the same preferences.
        user_type = mPrefs.getInt("USER_TYPE_ID", 1);
        login_userid = mPrefs.getString("USER_ID", "");
        org_id = mPrefs.getInt("ORGANISATION_ID", 1);
        comp_id = mPrefs.getString("COMPANY_ID", "");
        user_fname = mPrefs.getString("USER_FNAME", "");

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        init();

        mSocket = getSocket();
        try {
            // Identity payload announcing this viewer; the server's reply arrives as
            // "identityAck", handled below.
            JSONObject j = new JSONObject();
            j.put("user_id", login_userid);
            j.put("user_type", user_type);
            j.put("comp_id", comp_id);
            j.put("checker", false);
            j.put("user_fname", user_fname);
            Log.e("json print1 before", j.toString());
            mSocket.emit("identity", j);
            Log.e("json print1 after", j.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.connect();

        mSocket.on("identityAck", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The ack carries "socketId" and an optional
                // initialLocations.managersInitialLocations array; if either the object or the
                // array is missing, jsonArray stays null.
                JSONObject object = (JSONObject) args[0];
                Log.v("object", object.toString());
                try {
                    socketId = object.getString("socketId");
                    // Stored so onBackPressed and onDestroy can send it back in "viewerExit".
                    mPrefs.edit().putString("SOCKET_ID", socketId).apply();

                    JSONObject initiallLocations = object.optJSONObject("initialLocations");
                    final JSONArray jsonArray = initiallLocations != null
                            ? initiallLocations.optJSONArray("managersInitialLocations") : null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the map is not ready yet, mapReady reruns this same Runnable
                            // once it is, so the initial positions are drawn rather than dropped.
                            if (!mapReady(this)) {
                                return;
                            }
                            // For each entry, an existing marker under its "_id" is moved and
                            // re-iconed; otherwise a new marker titled with "user_fname" is added
                            // and recorded. For example, {_id:7, lat:"12.5", long:"77.1"} moves
                            // marker 7 if present or creates it.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject object1 = jsonArray.getJSONObject(i);
                                        if (hashMap.containsKey(object1.optInt("_id"))) {
                                            Marker marker = hashMap.get(object1.optInt("_id"));
                                            BitmapDescriptor marker1 = BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon);
                                            // Coordinates are read as strings; optString yields ""
                                            // for a missing key, and parseDouble then throws
                                            // NumberFormatException.
                                            marker.setPosition(new LatLng(Double.parseDouble(object1.optString("lat")),
                                                    Double.parseDouble(object1.optString("long"))));
                                            if (marker != null) {
                                                try {
                                                    marker.setIcon(marker1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            myMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(object1.optString("lat")),
                                                    Double.parseDouble(object1.optString("long")))).title(object1.optString("user_fname")).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon)));
                                            hashMap.put(object1.optInt("_id"), myMarker);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (jsonArray != null) {
                                Toast.makeText(ManagerLiveTrackingActivity.this, "Right now no one salesman checked in!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mSocket.connect();

        mSocket.on("managerPublishLocation", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject object = (JSONObject) args[0];
                    Log.v("object123", object.toString());

                    // Each update sits under "locationAck" with user_id, lat, long and user_fname;
                    // a missing "locationAck" throws JSONException and the update is skipped.
                    final JSONObject jsonObject = object.getJSONObject("locationAck");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same deferral as for the initial positions: the update is replayed
                            // once the map exists.
                            if (!mapReady(this)) {
                                return;
                            }
                            // Updates are keyed by "user_id" while initial entries use "_id"; both
                            // go into the same map, so the two ids must agree for an update to
                            // move an initial marker.
                            if (hashMap.containsKey(jsonObject.optInt("user_id"))) {
                                Marker marker = hashMap.get(jsonObject.optInt("user_id"));
                                BitmapDescriptor marker1 = BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon);
                                marker.setPosition(new LatLng(Double.parseDouble(jsonObject.optString("lat")),
                                        Double.parseDouble(jsonObject.optString("long"))));
                                if (marker != null) {
                                    try {
                                        // The title is refreshed too, so the marker shows the
                                        // latest name sent.
                                        marker.setTitle(jsonObject.optString("user_fname"));
                                        marker.setIcon(marker1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                myMarker = mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(jsonObject.optString("lat")),
                                        Double.parseDouble(jsonObject.optString("long")))).title(jsonObject.optString("user_fname")).
                                        icon(BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon)));
                                hashMap.put(jsonObject.optInt("user_id"), myMarker);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mSocket.connect();

        mSocket.on("managerDisconnect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject object = (JSONObject) args[0];
                    Log.v("object123", object.toString());

                    // The payload gives user_id, a reason and optionally a "location" object with
                    // lat and long.
                    final JSONObject jsonObject = object.getJSONObject("disconnectedClientInfo");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing changes unless some marker was ever added and a location is
                            // included.
                            if (myMarker != null && jsonObject.optJSONObject("location") != null) {
                                // CONNECTION_LOST (in any letter case) leaves the marker at the
                                // final reported location with the customer icon. Any other reason
                                // removes the marker and drops its id, so a later update for that
                                // user adds a fresh marker.
                                if (jsonObject.optString("reason").equalsIgnoreCase("CONNECTION_LOST")) {
                                    if (hashMap.containsKey(jsonObject.optInt("user_id"))) {
                                        Marker marker = hashMap.get(jsonObject.optInt("user_id"));
                                        try {
                                            marker.setPosition(new LatLng(Double.parseDouble(jsonObject.optJSONObject("location").optString("lat")),
                                                    Double.parseDouble(jsonObject.optJSONObject("location").optString("long"))));
                                            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.cust_map_icon));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        Marker marker = hashMap.get(jsonObject.optInt("user_id"));
                                        if (marker != null) {
                                            marker.remove();
                                            hashMap.remove(jsonObject.optInt("user_id"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Requests the map; onMapReady runs once it is available, and any events queued through
        // mapReady replay as well.
        mapFragment.getMapAsync(this);
    }

    /**
     * Fills the shared header: hides the right title, sets the title texts and routes the back
     * button through onBackPressed, so the "viewerExit" message is sent.
     */
    void init() {

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView sub_title = findViewById(R.id.tv_subtitle);
        TextView right = findViewById(R.id.txt_right_title);
        right.setVisibility(View.GONE);
        title.setText("Manager");
        sub_title.setText("Live Tracking");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerLiveTrackingActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Manipulates the map when it's available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, so pending mapReady steps and a later permission result can use it.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // If permission is missing this starts the request; onRequestPermissionsResult then
        // fetches the location itself, since mMap is already set.
        getLocationPermission();
        locationManager = (LocationManager) ManagerLiveTrackingActivity.this
                .getSystemService(LOCATION_SERVICE);
        // getting GPS status
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // getting network status
        isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both GPS and network providers off, LocationTracker's settings alert is shown, plus
        // its app-settings alert when canAppGetLocation returns true. Otherwise the last fix is
        // fetched.
        if (!isGPSEnabled && !isNetworkEnabled) {
            LocationTracker locationTrack = new LocationTracker(ManagerLiveTrackingActivity.this, ManagerLiveTrackingActivity.this);
            locationTrack.showSettingsAlert();
            if (locationTrack.canAppGetLocation()) {
                locationTrack.showAppSettingsAlert();
            }
        } else getDeviceLocation();
    }

    /**
     * Asks the fused provider for its cached last location, only when permission is granted. On
     * success with a fix, the camera moves there at zoom 15; on success with no cached fix (null),
     * the camera stays put; on failure, it moves to mDefaultLocation and the my-location button is
     * disabled.
     */
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            try {
                                // The catch absorbs the NullPointerException thrown when the
                                // provider has no cached fix.
                                Log.i("location", mLastKnownLocation.getLatitude() + " " + mLastKnownLocation.getLongitude());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (mLastKnownLocation != null)
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            mMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                            mMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            // getLastLocation throws SecurityException when location permission is not held at
            // call time.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Reset first, so a denial, a cancelled request (empty arrays) or any other request code
        // leaves it false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    // Before the map is ready, onMapReady fetches the location itself.
                    if (mMap != null) {
                        // Before the map exists, onMapReady fetches the location on its own, so
                        // this only covers a grant that arrives afterwards.
                        getDeviceLocation();
                    }
                }
            }
        }
    }

    /**
     * True when the map is ready. Otherwise the map is asked for, the step runs again once it is
     * ready, and this returns false.
     */
    private boolean mapReady(final Runnable pending) {
        if (mMap != null) {
            return true;
        }
        // Each call made while mMap is null registers its own callback, so several pending steps
        // each replay. The callbacks run on the main thread, and the first one to fire sets mMap
        // for all later checks.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                pending.run();
            }
        });
        return false;
    }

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
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Sends "viewerExit" with the stored socket id and blanks it. off() then removes every
     * listener before disconnecting, so no socket event reaches this activity's map after
     * destruction.
     */
    @Override
    protected void onDestroy() {

        try {
            socketId = mPrefs.getString("SOCKET_ID", "");
            JSONObject object = new JSONObject();
            object.put("socketId", socketId);
            mSocket.emit("viewerExit", object);
            mPrefs.edit().putString("SOCKET_ID", "").apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.off();
        mSocket.disconnect();
        super.onDestroy();
    }

    /**
     * Tells the server this viewer left before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            socketId = mPrefs.getString("SOCKET_ID", "");
            JSONObject object = new JSONObject();
            object.put("socketId", socketId);
            mSocket.emit("viewerExit", object);
            mPrefs.edit().putString("SOCKET_ID", "").apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
