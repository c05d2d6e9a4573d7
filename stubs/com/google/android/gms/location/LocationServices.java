// Stand-in for Google Play services' fused location provider (play-services-location 16.0.0): the real client asks
// the Google Play services app, a host this machine lacks. Only what the app calls: the client of an activity.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
