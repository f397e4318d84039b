/*
 * Wraps a call to GalleryUploadActivity.updateAlbumView in a Runnable, so it can be handed to
 * runOnUiThread.
 */
package com.taldetor.android.gallery.activity;

    class UpdateAlbumRunnable implements Runnable {
        final GalleryUploadActivity activity;

        UpdateAlbumRunnable(GalleryUploadActivity activity) {
            this.activity = activity;
        }

        public void run() {
            this.activity.updateAlbumView();
        }
    }
