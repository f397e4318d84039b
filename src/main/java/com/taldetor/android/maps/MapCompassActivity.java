/*
 * Lets the user view or pick a place on a map. onCreate reads optional intent extras for a fixed
 * point, then wires a place list, a location overlay, a points overlay and the button listeners.
 * loadPlaces either replays a cached search file or calls fetchGooglePlaces or
 * fetchFoursquarePlaces. These fill the parallel placePoints and placeNames lists, post list and
 * map updates to the UI thread, and write the results to the cache through savePlaces.
 * appendToAllPlaces records each searched location, which findNearestSaved reads back to return
 * the one nearest a point. sendResult, or the back key, hands the chosen place or a cancel back to
 * the caller.
 */
package com.taldetor.android.maps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.taldetor.android.AppLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.Analytics;

public class MapCompassActivity extends MapActivity {
	private static final String logTag = MapCompassActivity.class.getSimpleName();

	MapView mapView;
	LocationAccuracyOverlay myLocationOverlay;
	ListView listView;

	GeoPoint selectedPoint;

	/**
	 * Parallel lists: the point at index i in placePoints is named by index i in placeNames, as
	 * fetchGooglePlaces and the cache replay in loadPlaces fill them; savePlaces reads both by
	 * that same index.
	 */
	ArrayList<GeoPoint> placePoints = new ArrayList<GeoPoint>();
	ArrayList<String> placeNames = new ArrayList<String>();

	GeoPoint lastPoint = null;

	PlaceListAdapter placesAdapter = null;

	/**
	 * -2 means no place, the same value nearestIndexOf returns when the list is empty or nothing
	 * is close enough.
	 */
	int nearestIndex = -2;

	/**
	 * These start empty and change only through intent extras; sendResult and the back key both
	 * return them to the caller.
	 */
	String country = "";
	String city = "";
	Context context = null;
	boolean busy = false;
	GeoPoint currentPoint = null;
	GeoPoint locationPoint = null;

	/**
	 * Relative to external storage; every cache file, both search results and the allPlaces
	 * records, is placed in this folder.
	 */
	private String cacheDir = "AppData/cache/map";

	/**
	 * Set only when showPoint is true and both coordinate extras are non-empty. When set, it
	 * replaces the device location in the cache key and in the allPlaces record, and it hides the
	 * done button.
	 */
	GeoPoint showPointLocation = null;
	boolean showPoint = false;
	private String placeName = "";

	/**
	 * The fixed-point extras are read first because showPointLocation decides the done button's
	 * visibility further down.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.map_compass);
		context = this;

		Intent intent = getIntent();

		// showPoint stays false unless this extra is present, so a plain launch skips all point
		// parsing.
		if (intent.hasExtra("showPoint")) {
			showPoint = intent.getBooleanExtra("showPoint", false);

			AppLog.debug(logTag, "onCreate() - showPoint: " + showPoint);
		}

		if (showPoint) {
			String latitude, longitude;

			if (intent.hasExtra("latitude")){
				latitude = intent.getStringExtra("latitude");
			} else {
				// Once showPoint is requested, both coordinate extras are mandatory; a missing one
				// aborts creation with IllegalArgumentException.
				throw new IllegalArgumentException();
			}

			AppLog.debug(logTag, "onCreate() - latitude: " + latitude);		
			if (intent.hasExtra("longitude")){
				longitude = intent.getStringExtra("longitude");	
			} else {
				throw new IllegalArgumentException();
			}
			AppLog.debug(logTag, "onCreate() - longitude: " + longitude);


			if (intent.hasExtra("country")){
				country = intent.getStringExtra("country");
				AppLog.debug(logTag, "onCreate() - country: " + country);
			}

			if (intent.hasExtra("city")) {
				city = intent.getStringExtra("city");
				AppLog.debug(logTag, "onCreate() - city: " + city);
			}

			if (intent.hasExtra("place")) {
				placeName = intent.getStringExtra("place");
				AppLog.debug(logTag, "onCreate() - place: " + placeName);
			}

			// Fallback label from country and city: country "X" with city "Y" gives "X,Y", country
			// alone gives "X", city alone gives ",Y", and neither gives "".
			if (placeName == null || placeName.equals("")) {
				placeName = (country != null && !country.equals("")) ? country : "";
				placeName = (city != null && !city.equals("")) ? placeName + "," + city : placeName;	
			}

			TextView textView = (TextView) findViewById(R.id.place_name);
			textView.setText(placeName);

			if (latitude != null && !latitude.equals("") && longitude != null && !longitude.equals("")) {
				// Degrees are scaled to the integer microdegrees that GeoPoint takes: "12.5"
				// becomes 12500000.0 and intValue gives 12500000, dropping any fraction of a
				// microdegree toward zero.
				Double lat = Double.parseDouble(latitude)*1E6;	
				Double lng = Double.parseDouble(longitude)*1E6;
				System.out.println("Double lat= "+lat);
				System.out.println("Double lng= "+lng);
				System.out.println("*lat INTVALUE=  "+lat.intValue());
				System.out.println("*lng INTVALUE=  "+lng.intValue());
				showPointLocation = new GeoPoint(lat.intValue(), lng.intValue());
			}
		}

		listView = (ListView) findViewById(R.id.list_places);
		listView.setCacheColorHint(0xffffffff);

		placesAdapter = new PlaceListAdapter(this, this, 0);

		listView.setAdapter(placesAdapter);
		listView.setOnItemClickListener(new SelectPointListener(this));

		// The done button shows only when no fixed point was parsed.
		if (showPointLocation != null) {
			findViewById(R.id.done_button).setVisibility(View.GONE);
		} else {
			findViewById(R.id.done_button).setVisibility(View.VISIBLE);
		}

		mapView = (MapView) findViewById(R.id.mapview);

		myLocationOverlay = new LocationAccuracyOverlay(this, mapView);
		// GeocodeLookupTask is handed to the overlay to run on its first location fix, and the
		// overlay is then added to the map.
		myLocationOverlay.runOnFirstFix(new GeocodeLookupTask(this));
		mapView.getOverlays().add(myLocationOverlay);

		MapPointsOverlay pointsOverlay = new MapPointsOverlay(this);
		mapView.getOverlays().add(pointsOverlay);

		// Zoom level 15 + 3 = 18.
		mapView.getController().setZoom(15 + 3);
		mapView.setClickable(true);

		mapView.setEnabled(true);
		mapView.postInvalidate();
		mapView.setOnTouchListener(new MapTouchListener(this));

		findViewById(R.id.foursquare_button).setOnClickListener(new FoursquareSearchListener(this));

		// Only the Google button starts in the selected state.
		findViewById(R.id.google_button).setSelected(true);
		findViewById(R.id.google_button).setOnClickListener(new GoogleSearchListener(this));

		findViewById(R.id.myLocationButton).setOnClickListener(new MyLocationClickListener(this));
	}

	private void appendToAllPlaces(GeoPoint gpoint, String sourceName) {
		// Appends one line per call, "latE6 lngE6 " (for example "12500000 -3000000 "), to
		// <sourceName>allPlaces.txt in the cache folder; findNearestSaved parses these lines back.
		// I/O errors are printed and swallowed.
		File dataDir = Environment.getExternalStorageDirectory();
		new File(dataDir.getAbsolutePath() + "/" + cacheDir).mkdir();
		File f = new File(dataDir.getAbsolutePath() + "/" + cacheDir + "/" + sourceName + "allPlaces.txt");

		if (!f.exists()) {				
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// createNewFile returns false and changes nothing when the file exists; the true flag
			// opens FileWriter in append mode, so earlier records are kept.
			f.createNewFile();
			FileWriter fwrtr = new FileWriter(f, true);

			fwrtr.write(gpoint.getLatitudeE6() + " " + gpoint.getLongitudeE6() + " \n");

			fwrtr.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the saved point for sourceName that is nearest gpoint. It returns null when the file
	 * is missing or unreadable, empty or unparsable, or when the nearest point is beyond
	 * distanceLimit. Distance is the sum of squared microdegree differences, so distanceLimit is
	 * in squared microdegrees. For example, offsets of 60 and 80 give 3600 + 6400 = 10000, which a
	 * limit of 10000 accepts because only a larger value is rejected.
	 */
	GeoPoint findNearestSaved(GeoPoint gpoint, int distanceLimit, String sourceName) {
		// A null point shows dialog 1, the location-not-working message.
		if (gpoint == null) showDialog(1);

		int vicinitylessthantwokm = distanceLimit;

		File dataDir = Environment.getExternalStorageDirectory();
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		File f = null;

		try {		
			f = new File(dataDir.getAbsolutePath() + "/" + cacheDir + "/" + sourceName + "allPlaces.txt");

			if (f.exists() && f.canRead()) {
				FileInputStream fstr = new FileInputStream(f);
				DataInputStream dstr = new DataInputStream(fstr);
				BufferedReader brdr = new BufferedReader(new InputStreamReader(dstr));

				points.clear();

				String strLine;

				while ((strLine = brdr.readLine()) != null)   {
					strLine = strLine.trim();
					// After trim, each line is "lat lng": the text before the first space is the
					// latitude, and everything after it is the longitude.
					int lat = Integer.parseInt(strLine.substring (0,strLine.indexOf (" ")));
					int lng = Integer.parseInt(strLine.substring (strLine.indexOf (" ")+1));
					points.add(new GeoPoint(lat, lng));
				}

				dstr.close();

				int size = points.size();

				if (points.size() == 0) return null;

				int nearestindex = 0;

				int lat = gpoint.getLatitudeE6();
				int lng = gpoint.getLongitudeE6();
				int lt = points.get(0).getLatitudeE6();
				int lg = points.get(0).getLongitudeE6();

				// The search is seeded with point 0 and replaces it only on a strictly smaller
				// distance, so on ties the earliest point wins.
				double nearest = Math.pow(lat-lt, 2) + Math.pow(lng-lg, 2);

				for (int i = 0; i < size; i++) {
					int _lat = points.get(i).getLatitudeE6();
					int _lng = points.get(i).getLongitudeE6();				

					if (nearest > Math.pow(lat-_lat, 2) + Math.pow(lng-_lng, 2)) {
						nearest = Math.pow(lat-_lat, 2) + Math.pow(lng-_lng, 2);
						nearestindex = i;
					}
				}

				if (nearest>vicinitylessthantwokm)
					return null;

				return points.get(nearestindex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sets an OK result carrying the chosen name, the microdegree coordinates as ints under "lat"
	 * and "lng", and the current city and country. It does not call finish itself.
	 */
	void sendResult(String locationName, int latitude, int longitude) {		
		Intent intent = new Intent();

		intent.putExtra("name", locationName);

		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);

		intent.putExtra("city", city);
		intent.putExtra("country", country);

		System.out.println(".........sendResult...........");
		System.out.println("name= "+locationName);
		System.out.println("latitude= "+latitude);
		System.out.println("longitude= "+longitude);
		System.out.println("city= "+city);
		System.out.println("country= "+country);

		setResult(RESULT_OK, intent);
	}

	/**
	 * The back key sets RESULT_CANCELED, still carrying city and country; super then handles the
	 * key as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();

			intent.putExtra("city", city);
			intent.putExtra("country", country);

			setResult(RESULT_CANCELED, intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the index in placePoints of the place nearest gp, or -2 when the list is empty or
	 * the nearest place is more than 120000 squared microdegrees away (about 346 microdegrees). A
	 * single place is returned as 0 with no distance check. Example: offsets of 300 and 200 give
	 * 90000 + 40000 = 130000, so the result is -2.
	 */
	final int nearestIndexOf(GeoPoint gp) {
		if (placePoints.size()==0) return -2;
		if (placePoints.size()==1) return 0;

		int lat = gp.getLatitudeE6();
		int lng = gp.getLongitudeE6();

		int lt = placePoints.get(0).getLatitudeE6();
		int lg = placePoints.get(0).getLongitudeE6();

		double nearest = Math.pow(lat-lt, 2) + Math.pow(lng-lg, 2);
		int nearestIndex = 0;

		int size = placePoints.size();

		for (int i=1; i < size; i++){
			int _lat = placePoints.get(i).getLatitudeE6();
			int _lng = placePoints.get(i).getLongitudeE6();

			if (nearest > Math.pow(lat-_lat, 2) + Math.pow(lng-_lng, 2)) {
				nearest = Math.pow(lat-_lat, 2) + Math.pow(lng-_lng, 2);
				nearestIndex = i;
			}
		}

		if (nearest > 120000) return -2;

		return nearestIndex;
	}

	/**
	 * With useCache, the results for currentPoint are replayed from a file named by the source
	 * prefix plus its microdegree coordinates. For example, source 2 at 12500000, -3000000 reads
	 * "google12500000-3000000". Otherwise source 1 or 2 is fetched from the network and the search
	 * location is recorded. Without useCache, any other source value only posts the clearing task.
	 * Exceptions, including a missing cache file, pass out unchanged through sneakyThrow.
	 */
	public void loadPlaces(final int sourceName, final GeoPoint gpoint, final boolean useCache) throws IOException, JSONException {
		try {
			// This task is queued before any item task below, so it runs first.
			runOnUiThread(new ClearListTask(this));

			String filenamehash1 = "";

			if (useCache) {
				int lat = currentPoint.getLatitudeE6();
				int lng = currentPoint.getLongitudeE6();

				switch (sourceName) {
				case 1:
					filenamehash1 = "4square" + lat + lng; 
					break;
				case 2:
					filenamehash1 = "google" + lat + lng; 
					break;
				}	

				File dataDir = Environment.getExternalStorageDirectory();
				ArrayList<String> names = new ArrayList<String>();
				File f = new File(dataDir.getAbsolutePath() + "/" + cacheDir + "/" + filenamehash1);

				FileInputStream fstr = new FileInputStream(f);
				DataInputStream dstr = new DataInputStream(fstr);
				BufferedReader brdr = new BufferedReader(new InputStreamReader(dstr));

				names.clear();

				String strLine;
				String name;

				// Cache lines are "lat lng name". After trim, the name is all text after the
				// second space and may itself contain spaces, so "1 2 Corner Cafe" gives 1, 2 and
				// "Corner Cafe".
				while ((strLine = brdr.readLine()) != null)   {
					strLine = strLine.trim();
					int lat1 = Integer.parseInt(strLine.substring (0,strLine.indexOf (" ")));
					int index1 = strLine.indexOf (" ",strLine.indexOf (" ")+1);
					int lng1 = Integer.parseInt(strLine.substring (strLine.indexOf (" ")+1,index1));

					name = strLine.substring(index1+1);

					placePoints.add(new GeoPoint(lat1,lng1));
					placeNames.add(name);

					runOnUiThread(new AddItemTask(this, name));
				}

				runOnUiThread(new RefreshAdapterTask(this));
				runOnUiThread(new RefreshListTask(this));	
				// Returning here skips the network fetch and the allPlaces record.
				return;	
			}

			switch (sourceName) {
			case 1: {				
				fetchFoursquarePlaces();
				Analytics.getInstance(MapCompassActivity.this).trackEvent("gallery", "maps_4square", "4square", 1);
				// Records the location that was searched: the fixed point when one is shown,
				// otherwise the device location.
				appendToAllPlaces(showPoint && showPointLocation != null ? showPointLocation : myLocationOverlay.getMyLocation(), "4square");

				break;
			}
			case 2:{
				fetchGooglePlaces();
				Analytics.getInstance(MapCompassActivity.this).trackEvent("gallery", "maps_google", "google", 1);
				appendToAllPlaces(showPoint && showPointLocation != null ? showPointLocation : myLocationOverlay.getMyLocation(), "google");

				break;
			}
			}
		} catch (Throwable t) {
			// The throw keyword lets the compiler treat this as the end of the method. The
			// declared IOException and JSONException, and any other throwable, leave unwrapped.
			throw sneakyThrow(t);
		}
	}

	private void fetchGooglePlaces() {
		// Finds places within 500 m of the device location. Microdegrees are turned back into
		// degrees here, so 12500000 / 1E6 = 12.5. Each result's geometry.location lat and lng
		// become microdegrees and are added with its name to the parallel lists and the on-screen
		// list.
		String _url = "https://maps.googleapis.com/maps/api/place/search/json?location="
			+ (double)myLocationOverlay.getMyLocation().getLatitudeE6()/(1E6)
			+ "," + (double)myLocationOverlay.getMyLocation().getLongitudeE6()/(1E6)
			+ "&radius=500&sensor=false&key=YOUR_API_KEY";
		
		URL	url = null;
		URLConnection connection = null;					

		try {
			url = new URL(_url);

			connection = url.openConnection();
			StringBuilder builder = new StringBuilder();

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;

			// Line breaks are dropped while the body is joined; the JSON text is parsed whole
			// afterwards.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			String json = builder.toString();

			JSONObject or = new JSONObject(json);
			JSONArray locations = or.getJSONArray("results");
			int length = locations.length();

			for (int i=0;i<length;i++){
				// The (int) cast truncates toward zero, as in onCreate.
				int lat = ((int) (locations.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lat")*1E6));
				int lng = ((int) (locations.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lng")*1E6)); 

				GeoPoint point = new GeoPoint(lat, lng);				

				placePoints.add(point);

				String name = locations.getJSONObject(i).getString("name");
				placeNames.add(name);

				runOnUiThread(new AddNameTask(this, name));
			}

			runOnUiThread(new InvalidateMapViewTask(this));	

			int currentLat = showPoint && showPointLocation != null ? showPointLocation.getLatitudeE6() : myLocationOverlay.getMyLocation().getLatitudeE6();
			int currentLng = showPoint && showPointLocation != null ? showPointLocation.getLongitudeE6() : myLocationOverlay.getMyLocation().getLongitudeE6();
			// The search uses the device location, but this cache key uses the fixed point when
			// one is shown: "google" followed by the microdegree coordinates, with no separator.
			savePlaces(placePoints, cacheDir, "google" + currentLat + currentLng);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}		
	}

	private void savePlaces(ArrayList<GeoPoint> placePoints, String catcheFolder, String LatLng){
		// Appends every entry of the given list as "lat lng name " to catcheFolder/LatLng under
		// external storage, taking each name from the placeNames field at the same index, so each
		// point needs a name at that index. Existing content is kept, and I/O errors are printed
		// and swallowed.
		File dataDir = Environment.getExternalStorageDirectory();

		File parentDir = new File(dataDir.getAbsolutePath() + "/" + catcheFolder);
		parentDir.mkdir();
		// mkdirs also creates any missing parent folders.
		parentDir.mkdirs();

		File f2 = new File(dataDir.getAbsolutePath() + "/" + catcheFolder + "/" + LatLng);

		if (!f2.exists()) {				
			try {
				f2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			f2.createNewFile();
			FileWriter fwrtr = new FileWriter(f2, true);

			int size = placePoints.size();

			for (int i = 0; i < size; i++){
				fwrtr.write(placePoints.get(i).getLatitudeE6() + " " + placePoints.get(i).getLongitudeE6() + " " + placeNames.get(i) + " \n");
			}

			fwrtr.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void fetchFoursquarePlaces() {
		// Follows the same flow as fetchGooglePlaces for source 1, reading places from
		// response.groups[0].items, each with a location lat and lng and a name. Each name goes to
		// the on-screen list through AddNameToListsTask.
		String _url = "https://places.example/4square/public.php?location="
			+ (double)myLocationOverlay.getMyLocation().getLatitudeE6()/(1E6) 
			+ "," + (double)myLocationOverlay.getMyLocation().getLongitudeE6()/(1E6);
		
		URL	url = null;
		URLConnection connection = null;

		try {
			url = new URL(_url);

			connection = url.openConnection();
			StringBuilder builder = new StringBuilder();

			BufferedReader reader = new BufferedReader(
			new InputStreamReader(connection.getInputStream()));
			String line;

			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			String json = builder.toString();

			JSONObject or = new JSONObject(json);
			JSONArray locations = or.getJSONObject("response").getJSONArray("groups").getJSONObject(0).getJSONArray("items");

			int length = locations.length();

			for (int i = 0; i < length; i++) {
				int lat = (int)(locations.getJSONObject(i).getJSONObject("location").getDouble("lat")*(1E6));
				int lng = (int)(locations.getJSONObject(i).getJSONObject("location").getDouble("lng")*(1E6));

				GeoPoint point = new GeoPoint(lat, lng);			

				placePoints.add(point);

				String name = locations.getJSONObject(i).getString("name");

				runOnUiThread(new AddNameToListsTask(this, name));
			}

			runOnUiThread(new InvalidateMapTask(this));

			int currentLat = showPoint && showPointLocation != null ? showPointLocation.getLatitudeE6() : myLocationOverlay.getMyLocation().getLatitudeE6();
			int currentLng = showPoint && showPointLocation != null ? showPointLocation.getLongitudeE6() : myLocationOverlay.getMyLocation().getLongitudeE6();
			// The results are cached under "4square" plus the microdegree coordinates, the same
			// key that loadPlaces builds for source 1.
			savePlaces(placePoints, cacheDir, "4square" + currentLat + currentLng);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Location updates run only between onResume and onStop: they are enabled here and disabled
	 * there.
	 */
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

	/**
	 * Id 1 is the location-not-working alert that findNearestSaved shows for a null point; its
	 * cancel button uses CancelDialogListener. Other ids go to the framework.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.gps_is_not_working))			
			.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener(this))
			.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/** Rethrows the given throwable unchanged, without declaring checked exceptions. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
