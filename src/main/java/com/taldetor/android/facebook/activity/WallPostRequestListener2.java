/*
 * Receives the me response for the wall-post screen and hands it to ProfilePictureLoader on the UI
 * thread, where views may be updated.
 */
package com.taldetor.android.facebook.activity;

import garteto.errors.BaseRequestListener;

public class WallPostRequestListener2 extends BaseRequestListener {
   final FacebookWallPostActivity activity;

   public WallPostRequestListener2(FacebookWallPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete(final String response, final Object state) {
      activity.runOnUiThread(new ProfilePictureLoader(this, response));
   }
}
