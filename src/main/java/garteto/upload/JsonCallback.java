/*
 * Callback pair for JSON results; the error path also receives the exception.
 */
package garteto.upload;

import org.json.JSONObject;

public abstract interface JsonCallback {
    public abstract void onSuccess(JSONObject json);

    public abstract void onError(JSONObject json, Exception exception);
}
