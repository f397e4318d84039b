/*
 * Sets the GalleryView's sort to "recent" through the listener's galleryView.
 */
package com.taldetor.android.gallery.activity;

/** Switches the profile gallery to its recent items. */
class ProfileFacebookClickListener implements Runnable {
    final GalleryViewClickListener2 listener;

    ProfileFacebookClickListener(GalleryViewClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.galleryView.setSort("recent");
    }
}
