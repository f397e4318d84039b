/*
 * Handles Yes on the logout confirmation: it shows the activity's progress dialog, then asks the
 * account manager to log out, with an AccountRemoveListener receiving the result.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

import garteto.util.DialogUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
   final LogoutDialogRunnable owner;

   LogoutConfirmListener(LogoutDialogRunnable runnable) {
      this.owner = runnable;
   }

   @Override
   public void onClick(DialogInterface dialog, int id) {
      DialogUtils.showProgressDialog(owner.activity, owner.activity.progressDialog);

      owner.activity.accountManager.logout(owner.activity.getApplicationContext(), new AccountRemoveListener(owner.activity));
   }
}
