/*
 * Overrides only statName, so run sorts by "published_at" instead of "stat_rates".
 */
package com.taldetor.android.gallery.activity;

/** As PopularLoadThread, with the newest items first. */
class RecentLoadThread extends PopularLoadThread {
    RecentLoadThread(GalleryView galleryView) {
        super(galleryView);
    }

    @Override
    String statName() {
        return "published_at";
    }
}
