/*
 * Shows one location taken from the launching intent on a map. onCreate requires latitude and
 * longitude extras and builds a label from place, or else from country and city. It then converts
 * the coordinates to a GeoPoint in the point field, adds a location overlay and a MapPointOverlay,
 * and hides every control button. Location updates are enabled in onResume and disabled in onStop.
 */
package com.taldetor.android.maps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

public class MapPointActivity extends MapActivity {
	private static final String logTag = MapPointActivity.class.getSimpleName();

	MapView mapView;
	LocationAccuracyOverlay myLocationOverlay;

	String country = "";
	String city = "";
	Context context = this;

	GeoPoint point = null;
	boolean hasPoint = false;

	private String placeName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.map_compass);

		Intent intent = getIntent();

		String latitude, longitude;

		if (intent.hasExtra("latitude")){
			latitude = intent.getStringExtra("latitude");
		} else {
			// Both coordinate extras are required, and a missing one aborts creation with
			// IllegalArgumentException; an empty value only leaves point null.
			throw new IllegalArgumentException();
		}
		if (intent.hasExtra("longitude")){
			longitude = intent.getStringExtra("longitude");
		} else {
			throw new IllegalArgumentException();
		}

		if (intent.hasExtra("country")){
			country = intent.getStringExtra("country");
		}

		if (intent.hasExtra("city")) {
			city = intent.getStringExtra("city");
		}

		if (intent.hasExtra("place")) {
			placeName = intent.getStringExtra("place");
		}

		// Without a place extra, the label is built from country and city, for example "X,Y", or
		// ",Y" when only the city is known.
		if (placeName == null || placeName.equals("")) {
			placeName = (country != null && !country.equals("")) ? country : "";
			placeName = (city != null && !city.equals("")) ? placeName + "," + city : placeName;	
		}

		TextView textView = (TextView) findViewById(R.id.place_name);
		textView.setText(placeName);

		if (latitude != null && !latitude.equals("") && longitude != null && !longitude.equals("")) {
			// The values are scaled to microdegrees, and intValue truncates, so "12.5" becomes
			// 12500000.
			Double lat = Double.parseDouble(latitude)*1E6;	
			Double lng = Double.parseDouble(longitude)*1E6;
			point = new GeoPoint(lat.intValue(), lng.intValue());
		}

		mapView = (MapView) findViewById(R.id.mapview);

		myLocationOverlay = new LocationAccuracyOverlay(this, mapView);
		// MapPointGeocodeTask is given to the overlay to run on its first location fix.
		myLocationOverlay.runOnFirstFix(new MapPointGeocodeTask(this));
		mapView.getOverlays().add(myLocationOverlay);

		MapPointOverlay mapPointOverlay = new MapPointOverlay(this);
		mapView.getOverlays().add(mapPointOverlay);

		mapView.getController().setZoom(15 + 3);
		mapView.setClickable(true);

		mapView.setEnabled(true);
		mapView.postInvalidate();

		// All four controls are hidden, so this screen offers no picking or searching, even though
		// it uses the same layout as MapCompassActivity.
		findViewById(R.id.done_button).setVisibility(View.GONE);
		findViewById(R.id.foursquare_button).setVisibility(View.GONE);
		findViewById(R.id.google_button).setVisibility(View.GONE);
		findViewById(R.id.myLocationButton).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		myLocationOverlay.enableMyLocation();
	}

	@Override
	protected void onStop() {	   
		myLocationOverlay.disableMyLocation();
		super.onStop();	
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
