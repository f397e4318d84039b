/*
 * Calls loadPage with the public gallery's currentPage, so the view stays on the same page.
 */
package com.taldetor.android.gallery.activity;

/** Loads the public gallery's current page again, after an item changed. */
class PageReloadRunnable implements Runnable {
    final PublicGalleryActivity activity;

    PageReloadRunnable(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadPage(this.activity.currentPage);
    }
}
