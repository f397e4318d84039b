/*
 * Closes the friends activity whenever its dialog is cancelled, for example with the back key.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

class FriendsCancelListener implements DialogInterface.OnCancelListener {
   final FacebookFriendsActivity activity;

   FriendsCancelListener(FacebookFriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      activity.finish();
   }
}
