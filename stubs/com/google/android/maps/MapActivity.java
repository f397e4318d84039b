package com.google.android.maps;

import android.app.Activity;

/**
 * Stub of Google Maps v1 (not served here): the activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
