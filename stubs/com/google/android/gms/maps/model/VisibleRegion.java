// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.VisibleRegion: the part of the world the map shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
