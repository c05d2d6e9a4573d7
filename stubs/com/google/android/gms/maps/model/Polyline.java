// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.Polyline: a line kept by a map until it is cleared.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final boolean clickable;
    private int color = 0xff000000;
    private float width = 10;
    private int jointType = JointType.DEFAULT;
    private Cap endCap;
    private Object tag;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.points);
        this.clickable = options.clickable;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setJointType(int jointType) {
        this.jointType = jointType;
    }

    public void setEndCap(Cap endCap) {
        this.endCap = endCap;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}
