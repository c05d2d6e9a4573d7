// Stand-in for Google Maps (play-services-maps, not served here): com.google.android.gms.maps.GoogleMap: the map a SupportMapFragment hands to
// onMapReady. It draws nothing; it keeps the markers, lines, tile overlays, camera position and
// settings it is given, works out the visible region (Web Mercator, 256 dp world at zoom 0) from
// the camera and the size of its view, reports camera moves to the camera-idle listener and a tap on
// a marker's place to the marker-click listener.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(event.getX(), event.getY());
                }
                // Every touch is consumed and only the finger's lift is read, so drags and pinches
                // never move the camera, unlike the library's map, which pans and zooms on
                // gestures.
                return true;
            }
        });
    }

    /** A tap on the view: the marker drawn there (the last added on top, within 24 dp of its place) goes to the listener. */
    private void tap(float x, float y) {
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Point place = toScreenLocation(markers.get(i).getPosition());
            if (Math.hypot(place.x - x, place.y - y) <= reach) {
                if (onMarkerClickListener != null) {
                    // The listener's return value is ignored: where the library, on false, moves
                    // the camera to the marker and opens its info window, this stub does nothing
                    // more.
                    onMarkerClickListener.onMarkerClick(markers.get(i));
                }
                return;
            }
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker, line and overlay. */
    public void clear() {
        markers.clear();
        polylines.clear();
        tileOverlays.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.change.apply(cameraPosition, this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /** Moves at once (there is nothing to animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        double world = 256 * Math.pow(2, cameraPosition.zoom);
        double[] size = sizeDp();
        double cx = (cameraPosition.target.longitude + 180) / 360 * world;
        double cy = mercatorY(cameraPosition.target.latitude) * world;
        LatLng sw = new LatLng(latitude((cy + size[1] / 2) / world), (cx - size[0] / 2) / world * 360 - 180);
        LatLng ne = new LatLng(latitude((cy - size[1] / 2) / world), (cx + size[0] / 2) / world * 360 - 180);
        return new Projection(new VisibleRegion(new LatLngBounds(sw, ne)), this);
    }

    /** Where a place shows on the view, in pixels from its top left. */
    Point toScreenLocation(LatLng place) {
        double world = 256 * Math.pow(2, cameraPosition.zoom);
        double[] size = sizeDp();
        float density = view.getResources().getDisplayMetrics().density;
        double x = (place.longitude - cameraPosition.target.longitude) / 360 * world + size[0] / 2;
        double y = (mercatorY(place.latitude) - mercatorY(cameraPosition.target.latitude)) * world + size[1] / 2;
        return new Point((int) Math.round(x * density), (int) Math.round(y * density));
    }

    float zoomToFit(LatLngBounds bounds, int paddingPx) {
        double[] size = sizeDp();
        float density = view.getResources().getDisplayMetrics().density;
        double width = Math.max(1, size[0] - 2 * paddingPx / density);
        double height = Math.max(1, size[1] - 2 * paddingPx / density);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double xFraction = lngSpan / 360;
        double yFraction = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double zx = xFraction > 0 ? log2(width / 256 / xFraction) : 21;
        double zy = yFraction > 0 ? log2(height / 256 / yFraction) : 21;
        return (float) Math.max(2, Math.min(21, Math.min(zx, zy)));
    }

    /** The map view's size in dp; the screen's while the view isn't laid out. */
    private double[] sizeDp() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int w = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new double[] {w / metrics.density, h / metrics.density};
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: the library throws SecurityException here without the location permission
        // and shows the user's location dot, this stub does neither.
        myLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        // Only stored and never asked for a view, since this stub shows no info windows; the same
        // holds for the info window click listener.
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }
}
