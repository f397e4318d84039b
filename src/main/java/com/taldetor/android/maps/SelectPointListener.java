/*
 * List click handler that selects the tapped place. It stores the place's GeoPoint as
 * selectedPoint and its position as nearestIndex, animates the map there and refreshes the list.
 * It then passes the name and the E6 latitude and longitude to sendResult and finishes the
 * activity.
 */
package com.taldetor.android.maps;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.maps.GeoPoint;

class SelectPointListener implements AdapterView.OnItemClickListener {
        final MapCompassActivity activity;

        SelectPointListener(MapCompassActivity activity) {
            this.activity = activity;
        }
        
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            // placesAdapter and placePoints are both read at the same position, so the two must
            // stay in the same order.
            activity.selectedPoint = (GeoPoint) activity.placePoints.get(position);
            
            System.out.println("selectedPoint=  " + activity.selectedPoint);
            
            activity.nearestIndex = position;
            activity.mapView.getController().animateTo( (GeoPoint) activity.placePoints.get( position ));
            activity.placesAdapter.notifyDataSetChanged();
            
            activity.sendResult(
                    (String)activity.placesAdapter.getItem(position),
                    ((GeoPoint) activity.placePoints.get( position )).getLatitudeE6(),
                    ((GeoPoint) activity.placePoints.get( position )).getLongitudeE6()
            );
            activity.finish();                        
        }
    }
