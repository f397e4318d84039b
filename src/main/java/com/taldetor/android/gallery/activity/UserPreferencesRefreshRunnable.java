/*
 * Hands everything to UserGalleryActivity.refreshGallery with true, so what gets reapplied is
 * decided there; this runnable holds no state of its own.
 */
package com.taldetor.android.gallery.activity;

/** Back from the content preferences: applies them and loads the user's page again. */
class UserPreferencesRefreshRunnable implements Runnable {
    final UserGalleryActivity activity;

    UserPreferencesRefreshRunnable(UserGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshGallery(true);
    }
}
