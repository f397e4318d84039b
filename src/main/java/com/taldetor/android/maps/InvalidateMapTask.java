/*
 * Runnable that invalidates the activity's map view, so it and its overlays are redrawn on the
 * next pass.
 */
package com.taldetor.android.maps;

class InvalidateMapTask implements Runnable {
    final MapCompassActivity activity;

    InvalidateMapTask(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.mapView.invalidate();
    }
}
