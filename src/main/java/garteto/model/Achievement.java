/*
 * Wraps one JSON object as given, without reading or copying it.
 */
package garteto.model;

import org.json.JSONObject;

/**
 * One entry of the session's "achievements" list.
 */
public class Achievement {
    private final JSONObject json;

    public Achievement(JSONObject json) {
        this.json = json;
    }
}
