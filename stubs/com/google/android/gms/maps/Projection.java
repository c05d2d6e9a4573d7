// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.Projection: what part of the world the map shows,
// and where a place shows on the map's view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;
    private final GoogleMap map;

    Projection(VisibleRegion visibleRegion, GoogleMap map) {
        this.visibleRegion = visibleRegion;
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    public Point toScreenLocation(LatLng place) {
        return map.toScreenLocation(place);
    }
}
