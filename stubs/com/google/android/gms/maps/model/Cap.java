// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.Cap: the end of a line.
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {
    }
}
