/*
 * Signs out the current Facebook user and right away starts a new authorization with read
 * permissions; FacebookLoginListener handles its outcome.
 */
package com.taldetor.android.facebook.activity;

import garteto.errors.FacebookPermissions;
import garteto.errors.JsonUtil;
import garteto.facebook.SessionStore;

class LogoutRunnable implements Runnable {
   final FacebookShowAccountsActivity activity;

   LogoutRunnable(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // clear access token and logout current user
      activity.facebookSession.setAccessToken((String) null);

      // Cookies and the saved session are cleared first, so authorize starts without the previous
      // user's stored state.
      JsonUtil.clearCookies(activity.getApplicationContext());
      SessionStore.clearSession(activity.getApplicationContext());
      activity.facebookSession.authorize(activity, FacebookPermissions.READ_PERMISSIONS, new FacebookLoginListener(this));
   }
}
