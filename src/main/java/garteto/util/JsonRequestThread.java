/*
 * Runs one GET on a new thread through NetworkUtils.getJson and reports to the callback from that
 * same worker thread, so a callback that touches views must move to the UI thread itself. With no
 * callback, the reply is simply dropped.
 */
package garteto.util;

import com.taldetor.android.AppLog;

import garteto.upload.JsonCallback;

import org.json.JSONObject;

/** A GET on its own thread whose JSON reply goes to a callback (none for a plain ping). */
class JsonRequestThread extends Thread {
    private final String url;
    private final JsonCallback callback;

    JsonRequestThread(String url, JsonCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject reply = NetworkUtils.getJson(url);
            if (callback != null) {
                callback.onSuccess(reply);
            }
        } catch (Exception e) {
            AppLog.warn("NetworkUtils", "request " + url + " failed: " + e);
            if (callback != null) {
                callback.onError(null, e);
            }
        }
    }
}
