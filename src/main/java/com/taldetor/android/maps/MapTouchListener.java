/*
 * Touch listener that converts each touch position on the map to a GeoPoint and asks the activity
 * for the nearest place index. Unless that index is -2, the matching placePoints entry becomes
 * selectedPoint, and a SelectionRefreshTask is posted to the UI thread to update the list.
 */
package com.taldetor.android.maps;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;

class MapTouchListener implements View.OnTouchListener {
    final MapCompassActivity activity;

    MapTouchListener(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public boolean onTouch(View v, MotionEvent event) {
        GeoPoint point = activity.mapView.getProjection().fromPixels((int)event.getX(),(int)event.getY());
        activity.nearestIndex = activity.nearestIndexOf(point);        
        
        if (activity.nearestIndex != -2) {
            activity.selectedPoint = (GeoPoint) activity.placePoints.get(activity.nearestIndex);
            activity.runOnUiThread(new SelectionRefreshTask(this));
        }
        
        // Returning false does not consume the event, so the map view still receives it.
        return false;
}}
