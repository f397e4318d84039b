/*
 * Wraps a call to GalleryUploadActivity.updateTagsView in a Runnable, so it can be handed to
 * runOnUiThread.
 */
package com.taldetor.android.gallery.activity;

    class UpdateTagsRunnable implements Runnable {
        final GalleryUploadActivity activity;

        UpdateTagsRunnable(GalleryUploadActivity activity) {
            this.activity = activity;
        }

        public void run() {
            this.activity.updateTagsView();
        }
    }
