/*
 * Handles the current-user response. It posts a UserIdNameUpdater to the UI thread to store the id
 * and name. It then fetches friends when a network is available, and otherwise dismisses the
 * progress dialog, shows the no-connection dialog and finishes.
 */
package com.taldetor.android.facebook.activity;

import android.os.Handler;

import garteto.errors.BaseRequestListener;
import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

public class FriendsRequestListener extends BaseRequestListener {
   final FacebookFriendsActivity activity;

   public FriendsRequestListener(FacebookFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete(final String response, final Object state) {
      Runnable r = new UserIdNameUpdater(this, response);

      activity.runOnUiThread(r);

      if (NetworkUtils.isNetworkAvailable(activity.context)) {
         activity.fetchFriends();
      } else {
         try {
            DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
            ActivityHelper.showNoConnectionDialog(activity, new Handler());
            activity.finish();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
