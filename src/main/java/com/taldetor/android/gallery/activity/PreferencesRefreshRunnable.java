/*
 * Calls refreshGallery(true) on the public gallery activity.
 */
package com.taldetor.android.gallery.activity;

/** Back from the content preferences: applies them and loads the page again. */
class PreferencesRefreshRunnable implements Runnable {
    final PublicGalleryActivity activity;

    PreferencesRefreshRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshGallery(true);
    }
}
