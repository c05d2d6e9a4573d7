// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.TileProvider: makes the tiles of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
