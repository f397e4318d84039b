/*
 * Overlay that draws MapPointActivity's point as a marker on the map. Each draw decodes the marker
 * bitmap, projects point to screen pixels, draws it and then recycles the bitmap. When point is
 * set, the marker_my bitmap is also drawn at the same spot on top.
 */
package com.taldetor.android.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

class MapPointOverlay extends Overlay{
        final MapPointActivity activity;
        MapPointOverlay(MapPointActivity activity){
            this.activity = activity;
        }
    
        public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        super.draw(canvas, mapView, shadow);
        Point screenPts = new Point();

            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker_selected);
            mapView.getProjection().toPixels(activity.point, screenPts);
            // The bitmap's top-left corner is placed 23 pixels left of and 28 pixels above the
            // projected point.
            canvas.drawBitmap(bmp, screenPts.x - 23, screenPts.y - 28, null); 
            
        if(bmp != null && !bmp.isRecycled()){
            bmp.recycle();
        }      
        
        // draw the currently selected point/marker as a different color
        if(activity.point != null){
            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.marker_my);
            mapView.getProjection().toPixels(activity.point, screenPts);
            canvas.drawBitmap(bmp, screenPts.x - 23, screenPts.y - 28, null); 
            bmp.recycle();
        }
        // Returning true asks the map to draw this overlay again right away, so it redraws
        // continuously.
        return true;
      }
    }
