/*
 * Runnable that marks the activity's map view invalid, which makes it and its overlays redraw.
 */
package com.taldetor.android.maps;

class InvalidateMapViewTask implements Runnable {
    final MapCompassActivity activity;

    InvalidateMapViewTask(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.mapView.invalidate();
    }
}
