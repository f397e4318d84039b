/*
 * Map overlay for MapDemoActivity that reverse-geocodes the spot where a finger lifts and shows
 * its addresses in a short toast. Drawing is left entirely to the base Overlay. On release, the
 * touch pixel is converted to a GeoPoint and the platform Geocoder is asked for up to 100
 * addresses. Every address line of every result is then joined with newlines into one message.
 */
package com.taldetor.android.maps;

import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class GeocodeTapOverlay extends Overlay{
        final MapDemoActivity activity;
        GeocodeTapOverlay(MapDemoActivity activity){
            this.activity = activity;
        }
        
        public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
            return super.draw(canvas, mapView, shadow, when);
        }

        public boolean onTouchEvent(MotionEvent event, MapView mapView)    {
              //---when user lifts his finger---
            if (event.getAction() == 1) {                
                // Action 1 is MotionEvent.ACTION_UP, so only the end of a touch starts a lookup;
                // other actions return false and pass through to the map.
                GeoPoint p = mapView.getProjection().fromPixels(
                    (int) event.getX(),
                    (int) event.getY());
         
                Geocoder geocoder = new Geocoder(activity.getBaseContext(), 
                    Locale.getDefault());
                                                   
                try {
                    List<Address> addresses = geocoder.getFromLocation(
                            p.getLatitudeE6()  / 1E6, 
                            p.getLongitudeE6() / 1E6, 100);
         
                    String add = "";
                    // When no address is found, the toast shows an empty string.
                    if (addresses.size() > 0) 
                    {
                        for (int i=0; i<addresses.size(); i++){
                        for (int j=0; j<=addresses.get(i).getMaxAddressLineIndex(); j++)
                            add += addresses.get(i).getAddressLine(j) + "\n";
                        }
                    }
                             
                    Toast.makeText(activity.getBaseContext(), add, Toast.LENGTH_SHORT).show();                
                    
                    return true;
                }
                catch (IOException e) {                
                    // An I/O failure shows no toast but still returns true, so the tap is consumed
                    // either way.
                    e.printStackTrace();
                }
                return true;
            }                            
            return false;
        }
    }
