/*
 * Runnable that settles MapPointActivity's point and fills its city and country by reverse
 * geocoding. A missing point is taken from the my-location fix; if there is still none, it becomes
 * GeoPoint(0, 0) and the method ends. Otherwise the map animates to the point and the platform
 * Geocoder is asked for the first address there.
 */
package com.taldetor.android.maps;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.maps.GeoPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class MapPointGeocodeTask implements Runnable {
    final MapPointActivity activity;

    MapPointGeocodeTask(MapPointActivity activity) {
        this.activity = activity;        
    }
    
    public void run() {
        if( activity.point == null ){
            activity.point = activity.myLocationOverlay.getMyLocation();
        }
        
        if( activity.point == null ){
            activity.point = new GeoPoint(0, 0);
        }else{

            activity.mapView.getController().animateTo(activity.point);
            Geocoder geocoder = new Geocoder(activity.context, Locale.getDefault());
            List<Address> addresses = null;
            
            try {
                double lng = 0;
                double lat = 0;
                
                // With hasPoint false, the coordinates are read again from the my-location fix
                // instead of from point.
                if( activity.hasPoint && activity.point != null ){
                    lng = activity.point.getLongitudeE6();
                }else{
                    lng = activity.myLocationOverlay.getMyLocation().getLongitudeE6();
                }
            
                if( activity.hasPoint && activity.point != null ){
                    lat = activity.point.getLatitudeE6();
                }else{
                    lat = activity.myLocationOverlay.getMyLocation().getLatitudeE6();
                }
                
                // E6 values divided by 1e6 give degrees; for example, 48850000 becomes 48.85.
                addresses = geocoder.getFromLocation(lat/1e6, lng/1e6, 1);
            }
            catch (IOException e) {
                // On an I/O failure or an empty result, city and country are left unchanged.
                e.printStackTrace();
            }
            
            try{
                if ( addresses != null && addresses.size() > 0 ) {
                     activity.city = addresses.get(0).getLocality();
                     activity.country = addresses.get(0).getCountryName();
                }

            } catch ( NullPointerException e ){}
        }
    }
}
