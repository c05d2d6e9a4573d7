// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.PatternItem: one element of a stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {
    }
}
