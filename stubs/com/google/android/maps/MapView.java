package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub of Google Maps v1 (not served here): draws no tiles, but keeps its center, zoom and overlays,
 * projects points with the Mercator arithmetic of 256-pixel tiles, draws its overlays and hands
 * them its touches.
 */
public class MapView extends View {
    static final int MAX_ZOOM = 21;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new MercatorProjection();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /**
     * This is empty in the stub, while the library's MapView adds or removes its built-in zoom
     * buttons here.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    /**
     * This does nothing in the stub, while the library's MapView shows its zoom controls.
     */
    public void displayZoomControls(boolean takeFocus) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true, getDrawingTime());
            overlay.draw(canvas, this, false, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private double worldSize() {
        return 256.0 * (1L << zoom);
    }

    private double worldX(int longitudeE6) {
        return (longitudeE6 / 1e6 + 180) / 360 * worldSize();
    }

    private double worldY(int latitudeE6) {
        double sin = Math.sin(Math.toRadians(latitudeE6 / 1e6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    /** Pixels of the view relative to the center point, which sits in the middle of the view. */
    private class MercatorProjection implements Projection {
        public GeoPoint fromPixels(int x, int y) {
            double wx = worldX(center.getLongitudeE6()) + x - getWidth() / 2;
            double wy = worldY(center.getLatitudeE6()) + y - getHeight() / 2;
            double lng = wx / worldSize() * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
            return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
        }

        public Point toPixels(GeoPoint in, Point out) {
            if (out == null) {
                out = new Point();
            }
            out.x = (int) Math.round(worldX(in.getLongitudeE6()) - worldX(center.getLongitudeE6()) + getWidth() / 2);
            out.y = (int) Math.round(worldY(in.getLatitudeE6()) - worldY(center.getLatitudeE6()) + getHeight() / 2);
            return out;
        }
    }
}
