// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.Tile: one image tile of an overlay.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
