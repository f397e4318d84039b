/*
 * Runnable that turns an upload result array into a completion outcome for the listener's
 * controller. The first element's data object is wrapped in an ApiResponse and passed to
 * onRequestCompleted. The controller's observer gets onLoaded when that call returns true, and
 * onLoadFailed otherwise.
 */
package garteto.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiResponse;

class AvatarUploadResultHandler implements Runnable
{
    final AvatarUploadListener listener;
    private final JSONArray results;
    
    AvatarUploadResultHandler(final AvatarUploadListener listener, final JSONArray results) {
        this.listener = listener;
        this.results = results;
    }
    
    @Override
    public void run() {
        // An empty array makes getJSONObject(0) throw JSONException. That exception, or a missing
        // data key, is reported to the observer as a failure.
        try {
            final JSONObject result = this.results.getJSONObject(0);
            if (result != null && result.has("data")) {
                final ApiResponse response = new ApiResponse(result.getJSONObject("data"), null, 211, 1);
                // No request object exists on this path, so null is passed as the request.
                if (this.listener.controller.onRequestCompleted(null, response)) {
                    this.listener.controller.getObserver().onLoaded(this.listener.controller);
                } else {
                    this.listener.controller.getObserver().onLoadFailed(this.listener.controller, new Exception("faile upload avatar"));
                }
            } else {
                this.listener.controller.getObserver().onLoadFailed(this.listener.controller, new Exception("faile upload avatar"));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            this.listener.controller.getObserver().onLoadFailed(this.listener.controller, ex);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }
}
