package com.fenratec.salestrendz.Service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The device's current location from Android's LocationManager. On creation it takes the newest
 * last-known fix of the enabled providers (GPS, network) and asks each for one fresh fix, which
 * replaces it when it comes. Latitude and longitude stay 0.0 until a fix is known.
 * canGetLocation tells whether location is switched on, canAppGetLocation whether the app may read
 * it; the alerts send the user to the matching settings screen. The screens also use it as a
 * Context (for toasts), so it runs on the context it is given.
 */
public class LocationTracker extends Service implements LocationListener {

    private final Context mContext;
    private final Activity activity;
    private LocationManager locationManager;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private Location location;
    private double latitude;
    private double longitude;

    public LocationTracker(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
        if (context != null) attachBaseContext(context);
        getLocation();
    }

    private void getLocation() {
        if (mContext == null) return;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!canAppGetLocation()) return;
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) continue;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) setLocation(last);
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void setLocation(Location l) {
        location = l;
        latitude = l.getLatitude();
        longitude = l.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Location is switched on (GPS or network). */
    public boolean canGetLocation() {
        return isGPSEnabled || isNetworkEnabled;
    }

    /** The app holds the location permission. */
    public boolean canAppGetLocation() {
        return mContext != null
                && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public void stopUsingGPS() {
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    /** Location is off: offers the location settings. */
    public void showSettingsAlert() {
        alert("GPS settings", "GPS is not enabled. Do you want to go to the settings menu?",
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** The permission is missing: offers the app's settings, where it is granted. */
    public void showAppSettingsAlert() {
        alert("Location permission", "The app needs the location permission. Do you want to allow it in the app settings?",
                appSettings());
    }

    public void showAppSettingsAlertForCheckInOut() {
        alert("Location permission", "Check-in and check-out record your location. Please allow the location permission in the app settings.",
                appSettings());
    }

    private Intent appSettings() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
    }

    private void alert(String title, String message, final Intent settings) {
        final Context context = activity != null ? activity : mContext;
        if (context == null || (activity != null && activity.isFinishing())) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity == null) settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(settings);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location l) {
        if (l != null) setLocation(l);
        stopUsingGPS();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
