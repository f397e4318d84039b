/*
 * Tests for the place picker and the single-point map screen under Robolectric. Geocoding replaces
 * the platform Geocoder so every point resolves to one fixed address. A TlsProxy in front of the
 * local ApiServer takes the maps.googleapis.com and places.example traffic, and the class setup
 * seeds three places. Each test opens a screen with location granted and GPS enabled, feeds it a
 * fix, waits by pumping the main looper, and checks the list, the selection, the map and the
 * activity result.
 */
package com.taldetor.android.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import picsin.server.ApiServer;
import picsin.server.PlacesApi;
import picsin.server.TlsProxy;

/** The location picker and the map point screen, with places from the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapJobsTest.Geocoding.class)
public class MapJobsTest {
    static ApiServer server;
    static TlsProxy tls;

    /** The platform's reverse geocoding: every point is in Singapore. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.UK);
            address.setLocality("Queenstown");
            address.setCountryName("Singapore");
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = new ApiServer(0).start();
        // The proxy gets the ApiServer's port, taken from the base URL by stripping up to the last
        // colon, along with the two host names it serves.
        tls = new TlsProxy(Integer.parseInt(server.getBaseUrl().replaceAll(".*:", "")), "maps.googleapis.com", "places.example").install();
        // Cafe and Park lie close to the fix used in the tests; the tests expect only these two in
        // the list, so Airport must stay out of it.
        PlacesApi.addPlace("Cafe", 1.3755, 103.7505);
        PlacesApi.addPlace("Park", 1.3775, 103.7515);
        PlacesApi.addPlace("Airport", 1.3644, 103.9915);
    }

    @AfterClass
    public static void stop() throws Exception {
        tls.stop();
        server.stop();
        // The HTTPS proxy properties are cleared here, once the proxy and server have stopped.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Same polling as in the gallery tests: at most 1000 rounds of idling the main looper and
     * sleeping 10 ms, then the "timed out" assertion fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Grants location, then gives the device a fix at 1.375, 103.75 once the screen listens. */
    static void fix(Activity screen) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.375);
        here.setLongitude(103.75);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // Called after open, so the screen's location listeners are already registered when the
        // fix arrives. It only simulates the location; permission and the provider are set up in
        // open.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Permission and the enabled GPS provider must be in place before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void pickerLoadsNearbyPlacesAndReturnsTheTouchedOne() throws Exception {
        MapCompassActivity picker = open(MapCompassActivity.class, new Intent());
        fix(picker);
        ListView list = (ListView) picker.findViewById(R.id.list_places);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Cafe", list.getAdapter().getItem(0));
        assertEquals("Park", list.getAdapter().getItem(1));

        MapView map = (MapView) picker.findViewById(R.id.mapview);
        // Park in millionths of a degree, cast to int by truncation; the assertions below use the
        // same expressions, so both sides match.
        Point park = map.getProjection().toPixels(new GeoPoint((int) (1.3775 * 1E6), (int) (103.7515 * 1E6)), null);
        // A single ACTION_DOWN at Park's pixel must select Park's row in the list.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, park.x, park.y, 0));
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(row.findViewById(R.id.pointName).isSelected());

        // Clicking the row must set RESULT_OK with the name, coordinates and geocoded city and
        // country, and finish the picker.
        list.performItemClick(row, 1, 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Park", result.getStringExtra("name"));
        assertEquals((int) (1.3775 * 1E6), result.getIntExtra("lat", 0));
        assertEquals((int) (103.7515 * 1E6), result.getIntExtra("lng", 0));
        assertEquals("Queenstown", result.getStringExtra("city"));
        assertEquals("Singapore", result.getStringExtra("country"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void foursquareButtonLoadsItsPlaces() throws Exception {
        MapCompassActivity picker = open(MapCompassActivity.class, new Intent());
        fix(picker);
        ListView list = (ListView) picker.findViewById(R.id.list_places);
        await(() -> list.getAdapter().getCount() == 2);
        View foursquare = picker.findViewById(R.id.foursquare_button);
        foursquare.performClick();
        // The count is the same before and after the click, so this wait passes at once; the list
        // is read right after, with the foursquare button selected and google not.
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(foursquare.isSelected());
        assertFalse(picker.findViewById(R.id.google_button).isSelected());
        assertEquals("Cafe", list.getAdapter().getItem(0));
        assertEquals("Park", list.getAdapter().getItem(1));
    }

    @Test
    public void pointScreenShowsThePointOnly() throws Exception {
        // The coordinates are passed as string extras, not the int microdegrees the picker
        // returns.
        Intent intent = new Intent().putExtra("latitude", "1.3775").putExtra("longitude", "103.7515").putExtra("place", "Park");
        MapPointActivity screen = open(MapPointActivity.class, intent);
        assertEquals("Park", ((TextView) screen.findViewById(R.id.place_name)).getText().toString());
        for (int id : new int[] {R.id.done_button, R.id.foursquare_button, R.id.google_button, R.id.myLocationButton}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        fix(screen);
        MapView map = (MapView) screen.findViewById(R.id.mapview);
        GeoPoint park = new GeoPoint((int) (1.3775 * 1E6), (int) (103.7515 * 1E6));
        // The map must stay centred on the given point after the device fix arrives.
        await(() -> park.equals(map.getMapCenter()));
        Point middle = map.getProjection().toPixels(park, null);
        assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), middle);
        // Draws into a 200x200 bitmap only to check that drawing the map with the point does not
        // throw.
        map.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
