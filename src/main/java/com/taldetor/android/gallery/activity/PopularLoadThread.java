/*
 * Resets the profile gallery's sort stat, scroll offsets, flagS and query, then posts
 * RefreshGalleryRunnable. Subclasses change only statName.
 */
package com.taldetor.android.gallery.activity;

/** Sets the profile gallery to its most liked items of the chosen album from the first page, then reloads the page. */
class PopularLoadThread extends Thread {
    final GalleryView galleryView;

    PopularLoadThread(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    /** The stat the items are sorted by. */
    String statName() {
        return "stat_rates";
    }

    @Override
    public void run() {
        this.galleryView.rateStatName = statName();
        // Scroll goes back to 0,0 and query becomes the current category before the refresh is
        // posted.
        this.galleryView.scrollX = 0;
        this.galleryView.scrollY = 0;
        this.galleryView.flagS = false;
        this.galleryView.query = this.galleryView.category;
        // These fields are set on this worker thread, and only the refresh runs on the UI thread.
        this.galleryView.activity.runOnUiThread(new RefreshGalleryRunnable(this));
    }
}
