/*
 * Shows a map centred on one fixed coordinate pair with the built-in zoom controls, and adds a
 * GeocodeTapOverlay built from this activity on top.
 */
package com.taldetor.android.maps;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

public class MapDemoActivity extends MapActivity {
	MapView mapView;
	MapController mapController;
	GeoPoint center;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_compass);

		mapView = (MapView) findViewById(R.id.mapview);

		mapController = mapView.getController();

		LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoom);
		mapView.setBuiltInZoomControls(true);
		mapView.displayZoomControls(true);

		String text1 = "1.352566007";
		String text2 = "103.78921587";

		double lat = Double.parseDouble(text1);
		double lon = Double.parseDouble(text2);

		// The degree strings are scaled to microdegrees, and the cast truncates toward zero.
		center = new GeoPoint((int)(lat*1E6),(int)(lon*1E6));
		mapController.animateTo(center);
		mapView.invalidate();

		GeocodeTapOverlay geocodeMapOverlay = new GeocodeTapOverlay(this);
		mapView.getOverlays().add(geocodeMapOverlay);
	}

	/**
	 * No route is drawn on this map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
