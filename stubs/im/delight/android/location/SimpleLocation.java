// Stand-in for SimpleLocation (im.delight.android.location, not served here): the device's last
// known position (the newest fix of the location providers), or 0.0 while there is none or the
// location permission is missing.
package im.delight.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SimpleLocation {
    private final LocationManager locationManager;

    public SimpleLocation(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private Location lastKnown() {
        Location best = null;
        if (locationManager == null) {
            return null;
        }
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                return best;
            }
        }
        return best;
    }

    public double getLatitude() {
        Location l = lastKnown();
        return l == null ? 0.0 : l.getLatitude();
    }

    public double getLongitude() {
        Location l = lastKnown();
        return l == null ? 0.0 : l.getLongitude();
    }
}
