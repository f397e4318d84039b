/*
 * Shows the message of the given ApiException as a toast on the activity that
 * GalleryItemProfileThread holds.
 */
package com.taldetor.android.gallery.activity;

import garteto.errors.ApiException;
import garteto.util.ToastUtils;

/** Shows the server's message when deleting a comment failed. */
class ReplyErrorRunnable implements Runnable {
    final GalleryItemProfileThread thread;
    private final ApiException error;

    ReplyErrorRunnable(GalleryItemProfileThread thread, ApiException error) {
        this.thread = thread;
        this.error = error;
    }

    @Override
    public void run() {
        // ToastUtils needs the activity context, so this is posted to the UI thread.
        ToastUtils.showToast(this.thread.activity, this.error.getMessage());
    }
}
