/*
 * Read-only view of the config JSON. Each getter reads its key on every call and falls back to 0,
 * false or null when the key is missing. getConfigJson returns the held object itself, so changes
 * to it are seen here. toJson returns an independent copy.
 */
package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's remote settings ("app_ext"): the current version, the update notice and the extras.
 */
public class JsonConfig {
    private final JSONObject json;

    public JsonConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject getExtras() {
        return this.json.optJSONObject("extras");
    }

    public int getVersionCode() {
        return this.json.optInt("versionCode", 0);
    }

    public boolean isForceUpdate() {
        return this.json.optBoolean("forceUpdate", false);
    }

    public String getUpdateMessage() {
        // Returns null rather than an empty string when the key is missing.
        return this.json.optString("updateMessage", null);
    }

    public String getMarketPackage() {
        return this.json.optString("marketPackage", null);
    }

    /**
     * The settings as they came, upload_base_url among them.
     */
    public JSONObject getConfigJson() {
        return this.json;
    }

    public JSONObject toJson() throws JSONException {
        // Copies by printing the object and parsing the text again, so edits to the copy do not
        // reach the held object.
        return new JSONObject(this.json.toString());
    }
}
