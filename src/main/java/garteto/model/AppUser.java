/*
 * Wraps the user's JSON object. A null argument is replaced with an empty object, so getJson and
 * getBalance never work on null.
 */
package garteto.model;

import org.json.JSONObject;

/**
 * The session user's settings in this app (terms agreement, shop balance) as the server keeps them.
 */
public class AppUser {
    private final JSONObject json;

    public AppUser(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /**
     * The live object: changes made to it are seen by every holder of this AppUser.
     */
    public JSONObject getJson() {
        return this.json;
    }

    public int getBalance() {
        // Returns 0 when "balance" is missing or not numeric.
        return this.json.optInt("balance", 0);
    }
}
