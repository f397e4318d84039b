package com.google.android.maps;

/**
 * Stub of Google Maps v1 (not served here): moves and zooms its MapView at once, without animation.
 */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
        mapView.postInvalidate();
        return mapView.zoom;
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.postInvalidate();
    }
}
