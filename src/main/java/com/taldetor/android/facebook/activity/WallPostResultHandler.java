/*
 * Turns the wall-post response into the activity's result on the UI thread. Errors finish with
 * RESULT_CANCELED: a not-visible user carries the load-error string, a limit error carries the
 * server message, and other errors carry no extra. On success it logs the post id and may start a
 * Facebook login. It also records a share event when ads are enabled, then finishes with
 * RESULT_OK.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.launcher.AdConfig;
import garteto.api.SessionManager;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;
import garteto.util.ShareTracker;

import org.json.JSONException;
import org.json.JSONObject;

class WallPostResultHandler implements Runnable {
   final WallPostRequestListener host;

   private final String responseJson;

   WallPostResultHandler(WallPostRequestListener host, String responseJson) {
      this.host = host;
      this.responseJson = responseJson;
   }

   @Override
   public void run() {
      try {
         // Checked first, so a response that arrives after the activity started finishing sets no
         // result and starts no login.
         if (host.activity.isFinishing()) {
            return;
         }

         final JSONObject jsonObject = new JSONObject(responseJson);

         if (jsonObject.has("error")) {
            JSONObject errObj = jsonObject.getJSONObject("error");
            final String errMessage = errObj.getString("message");

            if (errMessage.contains("User not visible")) {
               final Intent i = new Intent();
               i.putExtra("errorMessage", host.activity.getString(R.string.load_error_msg1));
               host.activity.setResult(Activity.RESULT_CANCELED, i);
               host.activity.finish();
            } else if (errMessage.contains("limit reached")) {
               final Intent i = new Intent();
               i.putExtra("errorMessage", errMessage);
               host.activity.setResult(Activity.RESULT_CANCELED, i);
               host.activity.finish();
            } else {
               if (errMessage.contains("validating access token") || errMessage.contains("Invalid access token")) {
                  host.activity.setResult(Activity.RESULT_CANCELED);
                  host.activity.finish();
               }
               host.activity.setResult(Activity.RESULT_CANCELED);
               host.activity.finish();
            }
         } else { // success
            final JSONObject responseJsonObj = JsonUtil.parseJson(responseJson);

            String postId = responseJsonObj.getString("id");
            AppLog.debug(FacebookWallPostActivity.logTag, "wall post is success : postId = " + postId);

            // Both conditions must hold: only unregistered users with the safe-content box ticked
            // start the extra login.
            if (!(SessionManager.getInstance().getUser().isRegistered()) && host.activity.safeContentCheckBox.isChecked()) {
               host.activity.startFacebookLogin();
            }

            if (AdConfig.isAdEnabled()) {
               ShareTracker.trackEvent("post_fb_wall", host.activity, 5);
            }

            // RESULT_OK is set even when a login was just started above.
            host.activity.setResult(Activity.RESULT_OK);
            host.activity.finish();
         }
      } catch (JSONException e) {
         e.printStackTrace();
      } catch (CodedException e) {
         e.printStackTrace();
      }

   }
}
