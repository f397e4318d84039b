/*
 * Receives the result of the re-authorization that LogoutRunnable starts. On success it stores the
 * activity's session and fetches the user's info. Errors are only logged, and a cancel closes the
 * activity.
 */
package com.taldetor.android.facebook.activity;

import android.os.Bundle;

import com.taldetor.android.AppLog;

import garteto.errors.CodedException;
import garteto.errors.DialogError;
import garteto.errors.FacebookListener;
import garteto.facebook.SessionStore;

class FacebookLoginListener implements FacebookListener {
   final LogoutRunnable owner;

   FacebookLoginListener(LogoutRunnable header) {
      this.owner = header;
   }

   @Override
   public void onComplete(final Bundle values) {
      try {
         // The session is saved before fetchUserInfo so the new token is stored; if saving throws,
         // the fetch is skipped and the exception only printed.
         SessionStore.saveSession(owner.activity.facebookSession, owner.activity.getApplicationContext());
         owner.activity.fetchUserInfo();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   @Override
   public void onFacebookError(CodedException e) {
      AppLog.debug(owner.activity.logTag, "onFacebookError : " + e.getMessage());
   }

   @Override
   public void onError(DialogError e) {
      AppLog.debug(owner.activity.logTag, e.getMessage());
   }

   @Override
   public void onCancel() {
      owner.activity.finish();
   }
}
