/*
 * Click handler that centers the map on the shown point when showPoint is set and that point
 * exists, and otherwise on the my-location fix.
 */
package com.taldetor.android.maps;

import android.view.View;

class MyLocationClickListener implements View.OnClickListener {
        final MapCompassActivity activity;

        MyLocationClickListener(MapCompassActivity activity) {
            this.activity = activity;
        }
        
        public void onClick(View v) {            
            if( activity.showPoint && activity.showPointLocation != null ){
                activity.mapView.getController().animateTo(activity.showPointLocation);                
            }else{
                if( activity.myLocationOverlay == null || activity.myLocationOverlay.getMyLocation() == null ){
                    // With no overlay or no fix yet, dialog 1 is shown instead of moving the map.
                    activity.showDialog(1);
                }else{
                    activity.mapView.getController().animateTo(activity.myLocationOverlay.getMyLocation());
                }
            }
        }
    }
