/*
 * Shows the no-connection dialog on the profile settings screen when run; the Handler is created
 * inside run, so it binds to the looper of the thread that runs it.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;

import garteto.util.ActivityHelper;

class FacebookUnavailableRunnable implements Runnable {
    final ProfileSettingsActivity activity;

    FacebookUnavailableRunnable(ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(this.activity.activity, new Handler());
    }
}
