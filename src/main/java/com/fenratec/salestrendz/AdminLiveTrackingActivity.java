/*
 * Shows an admin a live map of salesmen's positions, fed by a Socket.IO connection. onCreate opens
 * the socket with a stored token, sends an "identity" message built from the saved profile, and
 * registers three listeners: "identityAck" saves the socket id and draws the first markers,
 * "adminPublishLocation" moves or adds one marker, and "adminDisconnect" recolours or removes one.
 * All three share hashMap, which maps a user id to its marker, and each does its map work on the
 * UI thread, waiting for the map through mapReady when it is not loaded yet. Once the map loads,
 * the device's last location centres the camera if permission allows. Leaving through back or
 * destroy sends "viewerExit" with the saved socket id and then clears it.
 */
package com.fenratec.salestrendz;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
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

/**
 * Implements OnMapReadyCallback so that mapFragment.getMapAsync(this) at the end of onCreate
 * delivers the map to onMapReady.
 */
public class AdminLiveTrackingActivity extends AppCompatActivity
        implements
        OnMapReadyCallback {
    private static final String TAG = AdminLiveTrackingActivity.class.getSimpleName();
    private GoogleMap mMap;
    private Location mLastKnownLocation;
    /**
     * Used only by getDeviceLocation to ask for the device's last known location.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Zoom level for both camera moves in getDeviceLocation: the device location and the fallback.
     */
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Camera target used only when the last-location task fails.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);
    /**
     * Set true by getLocationPermission or onRequestPermissionsResult; getDeviceLocation does
     * nothing while it is false.
     */
    private boolean mLocationPermissionGranted;
    // Keys for storing activity state.
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    SupportMapFragment mapFragment;
    /**
     * These defaults are replaced in onCreate by the stored USER_TYPE_ID and ORGANISATION_ID,
     * whose read defaults are both 1.
     */
    int user_type = 3, org_id = 1;
    private String login_userid;
    /**
     * socketId comes from "identityAck" and is also kept in preferences as SOCKET_ID, which the
     * exit paths read back.
     */
    private String socketId, comp_id;
    private Socket mSocket;
    String user_fname;
    SharedPreferences mPrefs;
    /**
     * Holds the most recently added marker; the "adminDisconnect" handler ignores every event
     * until this is non-null, that is, until a marker has been added during this activity.
     */
    Marker myMarker;
    ArrayList<LatLngBean> arrayList = new ArrayList<>();
    /**
     * Marker per user id. Initial locations are keyed by "_id" and live updates by "user_id", so
     * one salesman keeps a single marker only when both fields carry the same number.
     */
    HashMap<Integer, Marker> hashMap = new HashMap<>();
    LocationManager locationManager;
    boolean isGPSEnabled, isNetworkEnabled;

    /**
     * Returns the socket built in onCreate; the reassignment from it there leaves mSocket
     * unchanged.
     */
    public Socket getSocket() {
        return mSocket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the last location is restored from the bundle under KEY_LOCATION.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            CameraPosition mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        // Keeps the screen on so the live map stays visible while the admin watches it.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_admin_live_tracking);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        {
            // The socket must exist before anything is emitted or any listener is added below. A
            // malformed socket URL is rethrown unchecked, so the activity stops here rather than
            // running on without a socket.
            try {
                IO.Options opts = new IO.Options();
                // The stored TOKEN is sent as the "token" query parameter of the connection URL.
                opts.query = "token=" + mPrefs.getString("TOKEN", "");
                mSocket = IO.socket(com.fenratec.salestrendz.Web.WebAccess.getSocketUrl(), opts);
                mSocket.connect();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        // Profile values read here go into the "identity" payload; USER_ID also keys nothing
        // locally and is only sent.
        user_type = mPrefs.getInt("USER_TYPE_ID", 1);
        login_userid = mPrefs.getString("USER_ID", "");
        org_id = mPrefs.getInt("ORGANISATION_ID", 1);
        comp_id = mPrefs.getString("COMPANY_ID", "");
        user_fname = mPrefs.getString("USER_FNAME", "");
        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Build the map.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Sets up the header and back button before any socket traffic can arrive.
        init();
        mSocket = getSocket();
        // Announces this viewer to the server with its user id, type, company id and first name,
        // and sends checker as false; the reply comes back as "identityAck".
        try {
            JSONObject object = new JSONObject();
            object.put("user_id", login_userid);
            object.put("user_type", user_type);
            object.put("comp_id", comp_id);
            object.put("checker", false);
            object.put("user_fname", user_fname);
            Log.e("json print1 before", object.toString());
            mSocket.emit("identity", object);
            Log.e("json print1 after", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSocket.connect();
        // The acknowledgement must carry "socketId": without it getString throws and the whole
        // handler is skipped, including the markers. "initialLocations" is optional.
        mSocket.on("identityAck", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                JSONObject object = (JSONObject) args[0];
                Log.v("object", object.toString());
                JSONObject obj = object;
                try {
                    socketId = obj.getString("socketId");
                    // Saved so that onBackPressed and onDestroy can name this connection in
                    // "viewerExit".
                    mPrefs.edit().putString("SOCKET_ID", socketId).apply();
                    final JSONArray jsonArray;
                    JSONObject initialLocations = obj.optJSONObject("initialLocations");
                    // If either "initialLocations" or its "adminsInitialLocations" array is
                    // absent, jsonArray is null and the step below draws nothing and shows no
                    // toast.
                    jsonArray = initialLocations != null
                            ? initialLocations.optJSONArray("adminsInitialLocations") : null;
                    // Socket.IO calls listeners on its own thread, while markers may only be
                    // changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the map is not loaded yet, mapReady asks for it and runs this
                            // same Runnable again once it arrives, so no initial location is lost.
                            if (!mapReady(this)) {
                                return;
                            }
                            if (jsonArray != null) {
                                // An empty array means no salesman is checked in, which is
                                // reported by the toast instead of drawing anything.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonobject = jsonArray.getJSONObject(i);

                                            // Move-or-add step: an id already in hashMap has its
                                            // marker moved and its icon reset, otherwise a new
                                            // marker is created. optInt returns 0 for a missing
                                            // "_id", so all such entries share key 0 and keep
                                            // moving one marker.
                                            if (hashMap.containsKey(jsonobject.optInt("_id"))) {
                                                Marker marker1 = hashMap.get(jsonobject.optInt("_id"));
                                                BitmapDescriptor bitmapMarker = BitmapDescriptorFactory
                                                        .fromResource(R.drawable.salesman_map_icon);
                                                // Coordinates arrive as strings, for example "12.5"
                                                // parses to 12.5; a missing or non-numeric value
                                                // makes parseDouble throw NumberFormatException,
                                                // which the JSONException catch here does not cover.
                                                marker1.setPosition(new LatLng(Double.parseDouble(jsonobject
                                                        .optString("lat")), Double.parseDouble(jsonobject
                                                        .optString("long"))));
                                                if (marker1 != null) {
                                                    try {
                                                        marker1.setIcon(bitmapMarker);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                // The new marker is titled with the salesman's first
                                                // name and stored both in myMarker and under its id
                                                // in hashMap.
                                                myMarker = mMap.addMarker(new MarkerOptions()
                                                        .position(new LatLng(Double.parseDouble(jsonobject.optString("lat")), Double.parseDouble(jsonobject.optString("long"))))
                                                        .title(jsonobject.optString("user_fname"))
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon)));

                                                hashMap.put(jsonobject.optInt("_id"), myMarker);

                                            }
                                        } catch (JSONException e) {
                                            // A malformed entry skips only that entry; the loop
                                            // carries on with the rest.
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    Toast.makeText(AdminLiveTrackingActivity.this, "Right now no one salesman checked in!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mSocket.connect();
        // Live updates carry one salesman's position under "locationAck", keyed by "user_id".
        mSocket.on("adminPublishLocation", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                try {
                    JSONObject object = (JSONObject) args[0];
                    Log.v("object123", object.toString());
                    final JSONObject jsonObject;
                    // An update without "locationAck" throws here and is dropped before anything
                    // reaches the UI thread.
                    jsonObject = object.getJSONObject("locationAck");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same deferral as for initial locations: the update is replayed once
                            // the map is loaded.
                            if (!mapReady(this)) {
                                return;
                            }
                            // Same move-or-add rule as the initial locations, but keyed by
                            // "user_id", and an existing marker also has its title refreshed, so a
                            // changed first name shows up.
                            if (hashMap.containsKey(jsonObject.optInt("user_id"))) {
                                Marker marker1 = hashMap.get(jsonObject.optInt("user_id"));
                                BitmapDescriptor bitmapMarker = BitmapDescriptorFactory
                                        .fromResource(R.drawable.salesman_map_icon);
                                marker1.setPosition(new LatLng(Double.parseDouble(jsonObject
                                        .optString("lat")), Double.parseDouble(jsonObject
                                        .optString("long"))));
                                if (marker1 != null) {
                                    try {
                                        marker1.setTitle(jsonObject.optString("user_fname"));
                                        marker1.setIcon(bitmapMarker);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // First update for this user: a new marker is added and becomes
                                // myMarker, which also enables the disconnect handler.
                                myMarker = mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.parseDouble(jsonObject.optString("lat")), Double.parseDouble(jsonObject.optString("long"))))
                                        .title(jsonObject.optString("user_fname"))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.salesman_map_icon)));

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
        // Disconnect events carry details under "disconnectedClientInfo"; a payload without it
        // throws and is dropped.
        mSocket.on("adminDisconnect", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                try {
                    JSONObject object = (JSONObject) args[0];
                    Log.v("object12345", String.valueOf(object));
                    Log.v("object123", object.toString());
                    final JSONObject jsonObject;
                    jsonObject = object.getJSONObject("disconnectedClientInfo");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing happens unless a marker has been added already and the event
                            // includes a "location" object; unlike the other handlers this one
                            // does not wait for the map.
                            if (myMarker != null) {
                                if (jsonObject.optJSONObject("location") != null) {
                                    // Reason "CONNECTION_LOST", in any letter case, keeps the
                                    // marker on screen at the reported last position with the
                                    // customer icon; any other reason removes the marker entirely.
                                    if (jsonObject.optString("reason").equalsIgnoreCase("CONNECTION_LOST")) {
                                        if (hashMap.containsKey(jsonObject.optInt("user_id"))) {
                                            Marker marker = hashMap.get(jsonObject.optInt("user_id"));
                                            try {
                                                marker.setPosition(new LatLng(Double.parseDouble(jsonObject.optJSONObject("location")
                                                        .optString("lat")), Double.parseDouble(jsonObject.optJSONObject("location")
                                                        .optString("long"))));
                                                // The icon change marks the salesman as no longer
                                                // live while keeping the last position visible.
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
                                                // Dropping the entry means a later
                                                // "adminPublishLocation" for this user adds a fresh
                                                // marker instead of moving the removed one.
                                                hashMap.remove(Integer.valueOf(jsonObject.optInt("user_id")));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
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
        // Build the map.
        mapFragment.getMapAsync(this);
    }

    /**
     * Fills the shared header with fixed titles, hides its right-hand title, and wires the back
     * button.
     */
    void init() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        TextView btnDashboard = findViewById(R.id.tv_title);
        TextView tv_subtitle = findViewById(R.id.tv_subtitle);
        TextView txt_right_title = findViewById(R.id.txt_right_title);
        txt_right_title.setVisibility(View.GONE);
        btnDashboard.setText("Admin");
        tv_subtitle .setText("Live Tracking");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed so "viewerExit" is sent before the
                // screen closes.
                onBackPressed();
            }
        });

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Once stored, mapReady returns true and socket events draw immediately.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // If permission is not yet granted this only starts the request, so getDeviceLocation
        // below returns without doing anything; onRequestPermissionsResult then calls it because
        // mMap is already set.
        getLocationPermission();
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With GPS or the network provider on, the camera is centred on the device; with both off,
        // LocationTracker's settings alert is shown, followed by its app-settings alert when
        // canAppGetLocation is false.
        if (isGPSEnabled || isNetworkEnabled) {
            getDeviceLocation();
        } else {
            LocationTracker gps = new LocationTracker(this,this);
            gps.showSettingsAlert();
            if(!gps.canAppGetLocation()){
            gps.showAppSettingsAlert();}
        }
    }

    /**
     * Centres the camera on the device's last known location. The listener is bound to this
     * activity, so the Tasks API drops it if the activity stops before the result arrives.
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
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            try {
                                Log.i("location", String.valueOf(mLastKnownLocation.getLatitude()) + " " + String.valueOf(mLastKnownLocation.getLongitude()));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            if (mLastKnownLocation != null) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                            }
                        } else {
                            // Only a failed task moves the camera to the default location, and it
                            // also hides the my-location button.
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
            // Thrown if location permission is withdrawn between the flag being set and the call
            // to getLastLocation.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Only ever sets the flag to true; when permission is missing it starts the system request and
     * leaves the flag unchanged until onRequestPermissionsResult.
     */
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
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Cleared first so that a denial, a cancellation or an unknown request code all leave
        // location access off.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    // Before the map is ready, onMapReady fetches the location itself.
                    if (mMap != null) {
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
        // Each call made while the map is missing registers its own getMapAsync callback, so
        // several events arriving early are each replayed; passing the calling Runnable as pending
        // reruns that same step, which then finds mMap set.
        if (mMap != null) {
            return true;
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                pending.run();
            }
        });
        return false;
    }

    /**
     * Shows the my-location layer and button when permission is held; otherwise turns both off,
     * forgets the last location and asks for permission again.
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
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            // setMyLocationEnabled throws SecurityException without location permission; it is
            // only logged here.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Tells the server this viewer has gone, using the socket id saved from "identityAck", then
     * clears it. After a back press the value is already cleared, so the message sent here carries
     * the cleared value.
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
        // Listeners are removed before disconnecting so that no late event posts map work to a
        // destroyed activity.
        mSocket.off();
        mSocket.disconnect();
        super.onDestroy();
    }

    /**
     * Sends "viewerExit" and clears the saved socket id before the default back handling closes
     * the screen; the socket itself is closed later, in onDestroy.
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
