/*
 * Click handler for the source-1 search button. It marks itself selected and clears the activity's
 * shared place points, names and selection. It then picks a search center: the shown point when
 * showPoint is set, otherwise the my-location fix. findNearestSaved looks for a saved result under
 * the "4square" tag, and busy records whether one was found. With a saved point, loadPlaces(1,
 * ...) runs on it; otherwise it runs on locationPoint, or, if that is null, the selection flips
 * back to the Google button.
 */
package com.taldetor.android.maps;

import android.view.View;

import com.google.android.maps.GeoPoint;

import java.io.IOException;

import org.json.JSONException;

class FoursquareSearchListener implements View.OnClickListener {
        final MapCompassActivity activity;

        FoursquareSearchListener(MapCompassActivity activity) {
            this.activity = activity;
        }
        
        public void onClick(View v) {
            v.setSelected(true);
            activity.findViewById(R.id.google_button).setSelected(false); // deselect the other source button
            activity.placePoints.clear();
            activity.placeNames.clear();
            activity.selectedPoint = null;            
            
            try{
                GeoPoint point = null;
                if( activity.showPoint && activity.showPointLocation != null ){
                    point = activity.showPointLocation;
                }else{
                    point = activity.myLocationOverlay != null ? activity.myLocationOverlay.getMyLocation() : null;
                }
                activity.currentPoint = activity.findNearestSaved(point, 300000, "4square");
            }catch (NullPointerException e){
                activity.currentPoint = null;
            }
            
            activity.busy = activity.currentPoint != null;
            
            try {
                activity.placesAdapter.clear();
                
                if( activity.busy == true ){
                    activity.loadPlaces(1, activity.currentPoint, activity.busy);
                }else{ 
                    if( activity.locationPoint == null ){
                        v.setSelected(false);
                        activity.findViewById(R.id.google_button).setSelected(true);
                    }else{
                       activity.loadPlaces(1, activity.locationPoint, activity.busy);
                    }
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
