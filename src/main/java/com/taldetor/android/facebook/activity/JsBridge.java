package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.NoProGuard;

/**
 * Object called from the friends page's JavaScript. Method names must match the script's calls.
 */
class JsBridge implements NoProGuard {

   final FacebookFriendsActivity activity;

   JsBridge(FacebookFriendsActivity activity) {
      this.activity = activity;
   }

   @SuppressWarnings("unused")
   public void onClick(String Id, String Name) {
      // The choice is stored even when not picking. Only picking mode returns it and closes.
      activity.friendId = Id;
      activity.friendName = Name;
      if (activity.isPicking) {
         Intent i = new Intent();
         i.putExtra("friendId", activity.friendId);
         i.putExtra("friendName", activity.friendName);
         activity.setResult(Activity.RESULT_OK, i);
         activity.finish();
      }
   }

   @SuppressWarnings("unused")
   public void sendJson() {
      // The friends array is inlined as a JavaScript literal. A null friends field throws here.
      // The page calls this on the script bridge thread, so the WebView call is posted to the UI thread.
      final String json = activity.friends.toString();
      activity.runOnUiThread(new Runnable() {
         public void run() {
            activity.webView.loadUrl("javascript:getJson(" + json + ");");
         }
      });
   }
}
