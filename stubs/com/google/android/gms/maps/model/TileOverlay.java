// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.model.TileOverlay: an overlay that takes its tiles from
// its provider and keeps them until clearTileCache().
package com.google.android.gms.maps.model;

import java.util.HashMap;
import java.util.Map;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private final Map<String, Tile> cache = new HashMap<>();

    /** Made by GoogleMap.addTileOverlay. */
    public TileOverlay(TileOverlayOptions options) {
        this.tileProvider = options.tileProvider;
    }

    /** The tile drawn at x, y, zoom: from the cache, else from the provider. */
    public Tile getTile(int x, int y, int zoom) {
        String key = zoom + "/" + x + "/" + y;
        Tile tile = cache.get(key);
        if (tile == null) {
            tile = tileProvider.getTile(x, y, zoom);
            cache.put(key, tile);
        }
        return tile;
    }

    public void clearTileCache() {
        cache.clear();
    }
}
