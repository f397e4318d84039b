/*
 * Builds and shows the logout confirmation dialog. Yes goes to LogoutConfirmListener and No goes
 * to LogoutCancelListener.
 */
package com.taldetor.android.facebook.activity;

import android.app.AlertDialog;

class LogoutDialogRunnable implements Runnable {
   final FacebookShowAccountsActivity activity;

   LogoutDialogRunnable(FacebookShowAccountsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // The dialog is not cancelable, so back cannot dismiss it and one of the two buttons must be
      // chosen.
      builder.setMessage("Are you sure you want to Logout ?").setCancelable(false).setPositiveButton("Yes", new LogoutConfirmListener(this)).setNegativeButton("No", new LogoutCancelListener(this));
      AlertDialog alert = builder.create();
      alert.show();
   }
}
