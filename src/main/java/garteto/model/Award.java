/*
 * Wraps one JSON object as given, without reading or copying it.
 */
package garteto.model;

import org.json.JSONObject;

/**
 * One entry of the session's "awards" list.
 */
public class Award {
    private final JSONObject json;

    public Award(JSONObject json) {
        this.json = json;
    }
}
