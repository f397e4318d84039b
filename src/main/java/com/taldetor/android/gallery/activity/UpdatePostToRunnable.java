/*
 * Wraps a call to GalleryUploadActivity.updatePostToViews in a Runnable, so it can be handed to
 * runOnUiThread.
 */
package com.taldetor.android.gallery.activity;

    class UpdatePostToRunnable implements Runnable {
        final GalleryUploadActivity activity;

        UpdatePostToRunnable(GalleryUploadActivity activity) {
            this.activity = activity;
        }

        public void run() {
            this.activity.updatePostToViews();
        }
    }
