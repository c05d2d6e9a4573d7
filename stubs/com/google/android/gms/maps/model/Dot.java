// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.Dot: a dot in a stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
