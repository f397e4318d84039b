/*
 * Handles the add-account button: with a network it marks the login as user-initiated and starts
 * the Facebook login, otherwise it posts a no-connection dialog to the UI thread.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

import garteto.util.NetworkUtils;

class AddAccountClickListener implements View.OnClickListener {
   final FacebookShowAccountsActivity activity;

   AddAccountClickListener(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if (NetworkUtils.isNetworkAvailable(activity)) {
         // Later user-info responses read this flag to show toasts instead of quietly refreshing
         // the list.
         activity.userInitiated = true;
         activity.startFacebookLogin();
      } else {
         Runnable r = new ShowAccountsRefreshTask(this);
         activity.runOnUiThread(r);
      }
   }
}
