/*
 * Finds the first cached fix among the enabled location providers and turns it into a Location2
 * with string coordinates. It adds locality and country from a geocoder lookup when one succeeds,
 * then stores the result on the session manager. The geocoder call runs synchronously on the
 * caller's thread.
 */
package garteto.session;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.taldetor.android.AppLog;

import garteto.api.SessionManager;
import garteto.model.Location2;

import java.io.IOException;
import java.util.List;

/** Gives the session the device's last known place, which the next session request sends. */
public class SessionHelper {
    private static final String TAG = "SessionHelper";

    public static void loadLocation(SessionManager sessionManager) {
        Context context = sessionManager.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // getProviders(true) lists only enabled providers, and the first one with a cached fix
        // wins in the order the manager returns them, so the fix is not necessarily the newest.
        for (String provider : locationManager.getProviders(true)) {
            last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                break;
            }
        }
        // With no cached fix at all, the session's location is left unchanged.
        if (last == null) {
            AppLog.debug(TAG, "no known location");
            return;
        }
        Location2 location = new Location2();
        location.setLatitude(String.valueOf(last.getLatitude()));
        location.setLongitude(String.valueOf(last.getLongitude()));
        // A geocoder failure only loses the address parts; the coordinates are still stored on the
        // session.
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            // At most one result was asked for, so only the first entry is read.
            if (addresses != null && addresses.size() != 0) {
                // As in the location screen, the locality is both city and locality.
                location.setLocality(addresses.get(0).getLocality());
                location.setCity(addresses.get(0).getLocality());
                location.setCountry(addresses.get(0).getCountryName());
            }
        } catch (IOException e) {
            AppLog.warn(TAG, "no address for the location: ", e);
        }
        sessionManager.setLocation(location);
    }
}
