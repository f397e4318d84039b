/*
 * My-location overlay that first tries the library's own drawing and, once that throws, switches
 * for good to drawing its own marker. The fallback draws a stroked circle and a translucent filled
 * circle whose radius is the fix accuracy converted to pixels. It then centers the compass_small
 * icon on the location. Paint, icon and points are created lazily on the first fallback draw and
 * reused afterwards.
 */
package com.taldetor.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

public class LocationAccuracyOverlay extends MyLocationOverlay {
    
    private Paint paint;
    private Drawable icon;
    private int iconWidth;
    private int iconHeight;
    
    private Point centerPoint;
    private Point accuracyPoint;
    
    /**
     * Set once the base drawing throws and never reset, so every later draw skips the base call.
     */
    private boolean fallbackMode = false;
    
    public LocationAccuracyOverlay(Context context, MapView mapView) {
        super(context, mapView);
    }
    
    @Override
    protected void drawMyLocation(Canvas canvas, MapView mapView,
            Location lastFix, GeoPoint myLocation, long when) {
        
        // use the default drawing; switch to fallback mode once it fails
        if (!fallbackMode) {
            try {
                super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
            }
            catch (Exception e) {
                fallbackMode = true;
            }
        }

        if (fallbackMode) {
            // icon also serves as the flag that the lazy setup ran; paint and both points are
            // created together with it.
            if (icon == null) {
                paint = new Paint();            
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2.0f);
                
                icon = mapView.getContext().getResources().getDrawable(R.drawable.compass_small);
                iconWidth = icon.getIntrinsicWidth();
                iconHeight = icon.getIntrinsicHeight();
                
                centerPoint = new Point();
                accuracyPoint = new Point();
            }
            Projection projection = mapView.getProjection();

            // Draw accuracy
            double latitude = lastFix.getLatitude();
            double longitude = lastFix.getLongitude();
            float accuracy = lastFix.getAccuracy();        
            float[] result = new float[1];
            // result[0] is the distance in metres spanned by one degree of longitude at this
            // latitude, so accuracy divided by it gives the accuracy in degrees of longitude. Near
            // the equator one degree is about 111 km, so a 50 m accuracy moves the left point
            // about 0.00045 degrees west.
            Location.distanceBetween(latitude, longitude, latitude, longitude + 1, result);
            float longitudeLineDistance = result[0];        
            GeoPoint leftGeo = new GeoPoint((int)(latitude*1e6), (int)((longitude - accuracy/longitudeLineDistance)*1e6));
            projection.toPixels(leftGeo, accuracyPoint); 
            projection.toPixels(myLocation, centerPoint);
            
            // The pixel gap between the location and the point shifted west by the accuracy is the
            // circle radius on screen.
            int radius = centerPoint.x - accuracyPoint.x;
        
            // ARGB colours: the outline is fully opaque, while the fill's 0x18 alpha keeps it
            // mostly transparent so the map shows through.
            paint.setColor(0xff6666ff);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerPoint.x, centerPoint.y, radius, paint);

            paint.setColor(0x186666ff);
            paint.setStyle(Paint.Style.FILL);        
            canvas.drawCircle(centerPoint.x, centerPoint.y, radius, paint);

            // These bounds center the icon on the location; with an odd width or height, integer
            // division drops one pixel.
            icon.setBounds(centerPoint.x -  iconWidth/2, centerPoint.y - iconHeight/2, 
                    centerPoint.x +  iconWidth/2, centerPoint.y + iconHeight/2 );
            icon.draw(canvas);
        }
    }
}
