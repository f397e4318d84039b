/*
 * Handles No on the logout confirmation by cancelling the dialog; nothing else changes.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
   final LogoutDialogRunnable owner;

   LogoutCancelListener(LogoutDialogRunnable backer) {
      this.owner = backer;
   }

   @Override
   public void onClick(DialogInterface dialog, int id) {
      dialog.cancel();
   }
}
