/*
 * Device record for the /service API. init loads the device id stored in shared preferences.
 * setDeviceId and setError change only this object in memory. toJson builds the payload from the
 * device id, the build model, manufacturer, OS release and SDK level, and the error if one is set.
 * init has to run before getDeviceId can return a stored id.
 */
package garteto.model;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device as the /service API knows it: the id it registered under and the details sent
 * when a session opens.
 */
public class AuthState {
    public static final String PREFS = "taldetor";
    public static final String DEVICE_ID_KEY = "si_device_id";

    private String deviceId;
    private AuthError error;

    /**
     * Reads the id stored by an earlier registration; it stays null on a new device.
     */
    public void init(Context context) {
        // Private preferences file; a missing key gives null.
        this.deviceId = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(DEVICE_ID_KEY, null);
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setError(AuthError error) {
        this.error = error;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Putting a null value removes the key in org.json, so a new device sends no device_id.
        json.put("device_id", this.deviceId);
        json.put("model", Build.MODEL);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("sdk", Build.VERSION.SDK_INT);
        // error is sent only after setError has been given a value.
        if (this.error != null) {
            json.put("error", this.error.name());
        }
        return json;
    }
}
