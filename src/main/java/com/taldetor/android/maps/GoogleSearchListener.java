/*
 * Click handler for the source-2 search button. It selects itself, deselects the other source
 * button and clears the activity's shared place points, names and selection. The search center is
 * the shown point when showPoint is set, else the my-location fix. findNearestSaved then checks
 * for a saved result under the "google" tag, and busy records whether it found one. loadPlaces(2,
 * ...) runs on the saved point, or on locationPoint when none was saved.
 */
package com.taldetor.android.maps;

import android.view.View;

import com.google.android.maps.GeoPoint;

import java.io.IOException;

import org.json.JSONException;

class GoogleSearchListener implements View.OnClickListener {
        final MapCompassActivity activity;

        GoogleSearchListener(MapCompassActivity activity) {
            this.activity = activity;
        }
        
        public void onClick(View v) {
            v.setSelected(true);
            activity.findViewById(R.id.foursquare_button).setSelected(false); // deselect the other source button
            activity.placePoints.clear();
            activity.placeNames.clear();
            activity.selectedPoint = null;            
            
            GeoPoint point = null;
            if( activity.showPoint && activity.showPointLocation != null ){
                point = activity.showPointLocation;
            }else{
                point = activity.myLocationOverlay.getMyLocation();
            }
            activity.currentPoint = activity.findNearestSaved(point, 300000, "google");
            activity.busy = activity.currentPoint != null;
            
            try {
                activity.placesAdapter.clear();
                
                if( activity.busy == true ){
                    activity.loadPlaces(2, activity.currentPoint, activity.busy);
                }else{ 
                    // With no saved point and no locationPoint, nothing loads and the selection
                    // flips to the other source button.
                    if( activity.locationPoint == null ){
                        v.setSelected(false);
                        activity.findViewById(R.id.foursquare_button).setSelected(true);
                    }else{
                       activity.loadPlaces(2, activity.locationPoint, activity.busy);
                    }
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
