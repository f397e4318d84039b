package com.taldetor.android.api.activity;

import garteto.util.AppConfig;

/**
 * Worker thread. getSharedPreferences mode 0 is MODE_PRIVATE, and preferences is assigned before
 * the follow-up call.
 */
class BackgroundTask extends Thread {
    final UserPublicProfileActivity activity;

    BackgroundTask(UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Preferences file name is derived from the app's short name resource
        this.activity.prefs = this.activity.getSharedPreferences("sinPref_" + this.activity.getString(AppConfig.getResourceId(this.activity, "app_name_short")), 0);
        this.activity.refreshContent(false);
    }
}
