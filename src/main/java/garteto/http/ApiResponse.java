/*
 * Holds one parsed reply without change after construction: the JSON body, the raw text when there
 * was one, the HTTP status and a result count. Callers judge the outcome by getStatusCode and read
 * the body with getJson; toString prefers the raw text and falls back to the JSON.
 */
package garteto.http;

import org.json.JSONObject;

/**
 * A reply of the /service API: its HTTP status, which alone tells the outcome, and its JSON body.
 */
public class ApiResponse {
    private final JSONObject json;
    private final String text;
    private final int statusCode;
    private final int resultCount;

    /**
     * text is the reply as received (null when the body was taken from another reply) and
     * resultCount the number of result objects the reply carried.
     */
    public ApiResponse(JSONObject json, String text, int statusCode, int resultCount) {
        this.json = json;
        this.text = text;
        this.statusCode = statusCode;
        this.resultCount = resultCount;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.statusCode + " " + (this.text != null ? this.text : this.json);
    }
}
