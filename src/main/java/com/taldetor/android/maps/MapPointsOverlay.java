/*
 * Overlay that marks every GeoPoint in the activity's placePoints with the marker_selected bitmap.
 * It then draws selectedPoint on top with marker_my, so the chosen place stands out. One decoded
 * bitmap is shared by all place markers and recycled once they are drawn. The selection bitmap is
 * decoded and recycled separately on each draw.
 */
package com.taldetor.android.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

class MapPointsOverlay extends Overlay{
        final MapCompassActivity activity;
        MapPointsOverlay(MapCompassActivity activity){
            this.activity = activity;
        }
    
        public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
            super.draw(canvas, mapView, shadow);
            Point screenPts = new Point();

            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker_selected);
            if( activity.placePoints.size() > 0 ){
                for(int i=0, len = activity.placePoints.size(); i<len; i++){
                    // placePoints holds untyped entries, so each is cast to GeoPoint before
                    // projection.
                    mapView.getProjection().toPixels((GeoPoint) activity.placePoints.get( i ), screenPts);
                    // Each marker's top-left corner sits 23 pixels left of and 28 pixels above its
                    // projected point.
                    canvas.drawBitmap(bmp, screenPts.x - 23, screenPts.y - 28, null); 
                }
            }
            
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }      
            
            // draw the currently selected point/marker as a different color
            if( activity.selectedPoint != null ){
               bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker_my);                         
               mapView.getProjection().toPixels(activity.selectedPoint, screenPts);
               canvas.drawBitmap(bmp, screenPts.x - 23, screenPts.y - 28, null); 
               bmp.recycle();
            }
        // Returning true asks the map to draw this overlay again right away.
        return true;
      }
    }
