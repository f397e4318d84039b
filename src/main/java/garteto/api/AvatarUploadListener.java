/*
 * Runs on the upload thread and moves the outcome to the main thread. Results go to
 * AvatarUploadResultHandler, and failures go to RequestFailedRunnable, which calls the
 * controller's observer.
 */
package garteto.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.upload.JsonCallback;

/**
 * Takes the avatar upload's reply and has its results, or the failure, reported to the controller
 * on the main thread.
 */
class AvatarUploadListener implements JsonCallback {
    final Response controller;

    AvatarUploadListener(Response controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(JSONObject reply) {
        // A reply without a results array is passed on as an empty array, so the handler never
        // gets null.
        JSONArray results = reply.optJSONArray("results");
        new Handler(Looper.getMainLooper()).post(new AvatarUploadResultHandler(this, results != null ? results : new JSONArray()));
    }

    @Override
    public void onError(JSONObject reply, Exception e) {
        new Handler(Looper.getMainLooper()).post(new RequestFailedRunnable(this.controller, e));
    }
}
