/*
 * Login-result callback for a FacebookCheckAppLike screen. On success it posts a
 * FacebookLoginRunnable, built from this listener and that screen, to the activity's UI thread. On
 * failure it only writes a debug log.
 */
package com.taldetor.android.photo;

import com.taldetor.android.AppLog;
import com.taldetor.android.facebook.activity.FacebookCheckAppLike;
import garteto.errors.FacebookLoginListener;

class FacebookLogoutListener implements FacebookLoginListener {
    final MainActivity activity;
    
    private final FacebookCheckAppLike fbActivity;
    
    FacebookLogoutListener(MainActivity activity, FacebookCheckAppLike fbActivity) {
        this.activity = activity;
        this.fbActivity = fbActivity;
    }
    
    @Override
    public void onSuccess() {
        // runOnUiThread keeps the follow-up work on the main thread whichever thread delivers the
        // callback.
        activity.runOnUiThread(new FacebookLoginRunnable(this, fbActivity));
    }
    
    @Override
    public void onFailure() {
        AppLog.debug("fb user is logouted ++++++++++++++++");
    }
}
