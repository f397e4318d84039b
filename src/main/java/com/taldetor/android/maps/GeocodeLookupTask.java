/*
 * Runnable that fixes the activity's locationPoint, fills city and country from it, then loads
 * source-2 places. locationPoint comes from showPointLocation if that is set, else from the
 * my-location fix; if neither exists it becomes GeoPoint(0, 0) and nothing else runs. Otherwise
 * the map animates there and the platform Geocoder is asked for one address. A nearest saved point
 * under the "google" tag is then looked up before loadPlaces(2, ...) runs.
 */
package com.taldetor.android.maps;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class GeocodeLookupTask implements Runnable {

    final MapCompassActivity activity;

    GeocodeLookupTask(MapCompassActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        if( activity.showPointLocation != null ){
            activity.locationPoint = activity.showPointLocation;
        }else{
            activity.locationPoint = activity.myLocationOverlay.getMyLocation();
        }
        
        // With no location, locationPoint is set to (0, 0) and the method ends without animating,
        // geocoding or loading.
        if( activity.locationPoint == null ){
            activity.locationPoint = new GeoPoint(0, 0);
        }else{

            activity.mapView.getController().animateTo(activity.locationPoint);
            Geocoder geocoder = new Geocoder(activity.context, Locale.getDefault());
            List<Address> addresses = null;
            
            try {
                double lng = 0;
                double lat = 0;
                
                // Here the shown point is used only when showPoint is also true, whereas the
                // locationPoint choice above checks showPointLocation alone.
                if( activity.showPoint && activity.showPointLocation != null ){
                    lng = activity.showPointLocation.getLongitudeE6();
                }else{                
                    lng = activity.myLocationOverlay.getMyLocation().getLongitudeE6();
                }
            
                if( activity.showPoint && activity.showPointLocation != null ){
                    lat = activity.showPointLocation.getLatitudeE6();
                }else{
                    lat = activity.myLocationOverlay.getMyLocation().getLatitudeE6();
                }
                
                System.out.println("lng==  " + lng/1e6);
                System.out.println("lat==  " + lat/1e6);
                // Coordinates are E6 integers held as doubles, so dividing by 1e6 gives degrees: a
                // latitude of 51500000 is passed as 51.5. Only the first match is requested.
                addresses = geocoder.getFromLocation(lat/1e6, lng/1e6, 1);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            
            try{
                if ( addresses != null && addresses.size() > 0 ) {
                     activity.city = addresses.get(0).getLocality();
                     activity.country = addresses.get(0).getCountryName();
                }

            } catch ( NullPointerException e ){}
            
            GeoPoint myLocation = null;
            if( activity.showPoint && activity.showPointLocation != null ){
                myLocation = activity.showPointLocation;
            }else{
                if( activity.myLocationOverlay != null ){
                    myLocation = activity.myLocationOverlay.getMyLocation();
                }
            }
            
            activity.currentPoint = activity.findNearestSaved(myLocation, 300000, "google" );
            // busy is true exactly when findNearestSaved returned a point, and it is passed to
            // loadPlaces with that point.
            activity.busy = activity.currentPoint != null;
            // load the places; if that fails, retry with the saved-point flag cleared
            try {
                activity.loadPlaces(2, activity.currentPoint, activity.busy);
            } catch (Exception e) {
                activity.busy = false;        
                
                try {
                    activity.loadPlaces(2, activity.currentPoint, activity.busy);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
