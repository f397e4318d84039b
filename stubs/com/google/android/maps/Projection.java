package com.google.android.maps;

import android.graphics.Point;

/**
 * Stub of Google Maps v1 (not served here): converts between screen pixels and points.
 */
public interface Projection {
    GeoPoint fromPixels(int x, int y);

    Point toPixels(GeoPoint in, Point out);
}
