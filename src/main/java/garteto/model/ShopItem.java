/*
 * Wraps the package JSON and reads each key on every getter call. Missing keys give "" for the
 * strings, 0 for the price and "{}" for data.
 */
package garteto.model;

import org.json.JSONObject;

/**
 * A shop package: its id, title, price, the base URL it downloads from and its content flags
 * (has_clipart, has_frame, ...) as JSON text.
 */
public class ShopItem {
    private final JSONObject json;

    public ShopItem(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        // optString without a fallback gives "" for a missing key, never null.
        return this.json.optString("id");
    }

    public String getTitle() {
        return this.json.optString("title");
    }

    public int getPrice() {
        return this.json.optInt("price", 0);
    }

    /**
     * Ends with "/": the package is at getBaseUrl() + "package/" + getId().
     */
    public String getBaseUrl() {
        return this.json.optString("base_url");
    }

    public String getData() {
        // The "{}" fallback lets callers parse the result as a JSON object even when "data" is
        // missing.
        return this.json.optString("data", "{}");
    }
}
