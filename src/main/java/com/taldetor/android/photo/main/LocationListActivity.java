/*
 * Finds the device's last known position, queries the places service with it on a background
 * thread, and lists the returned place names; a tap returns the name through TextListActivity.
 * Without a position it shows a toast and the list stays empty. A failed fetch or parse is only
 * logged, so the list also stays empty then.
 */
package com.taldetor.android.photo.main;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

/**
 * The places near the last known location, from the places service; a tap returns the place name.
 */
public class LocationListActivity extends TextListActivity {
    static final String PLACES_URL = "https://places.example/4square/public.php?location=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_places_title);
        Location location = lastLocation();
        if (location == null) {
            ToastUtils.showToast(this, R.string.editor_places_no_location);
            return;
        }
        // The query is "latitude,longitude" in decimal degrees, e.g. 52.52 and 13.405 give
        // "52.52,13.405", appended to PLACES_URL.
        new PlacesThread(this, location.getLatitude() + "," + location.getLongitude()).start();
    }

    /**
     * Takes the first enabled provider, in the order the manager lists them, that has a cached
     * fix; no new fix is requested, and a missing permission is logged and treated as no location.
     */
    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            AppLog.warn("LocationListActivity", "no location permission");
        }
        return null;
    }

    /** Reads the place names of a places reply: response.groups[0].items[].name. */
    static List<String> placeNames(org.json.JSONObject reply) throws org.json.JSONException {
        // A missing key or an empty groups array throws JSONException; an empty items array gives
        // an empty list.
        JSONArray items = reply.getJSONObject("response").getJSONArray("groups").getJSONObject(0).getJSONArray("items");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /** Fetches the places off the UI thread and shows them on it. */
    static class PlacesThread extends Thread {
        private final LocationListActivity activity;
        private final String latLng;

        PlacesThread(LocationListActivity activity, String latLng) {
            this.activity = activity;
            this.latLng = latLng;
        }

        @Override
        public void run() {
            try {
                // The network call and parsing stay on this thread; only the adapter update is
                // posted to the UI thread, because views may be touched only there.
                final List<String> names = placeNames(NetworkUtils.getJson(PLACES_URL + latLng));
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.showTexts(names);
                    }
                });
            } catch (Exception e) {
                AppLog.warn("LocationListActivity", "places not loaded: ", e);
            }
        }
    }
}
