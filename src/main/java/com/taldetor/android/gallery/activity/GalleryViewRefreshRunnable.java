/*
 * Sets the profile gallery's sort to "popular" through the listener's activity.
 */
package com.taldetor.android.gallery.activity;

/** Switches the profile gallery to its popular items. */
class GalleryViewRefreshRunnable implements Runnable {
    final GalleryViewClickListener listener;

    GalleryViewRefreshRunnable(GalleryViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.setSort("popular");
    }
}
