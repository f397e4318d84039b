/*
 * Carries a delete outcome from GalleryItemProfileThread to a later run, where only a true flag
 * calls GalleryItemActivity.reload on that thread's activity; false does nothing.
 */
package com.taldetor.android.gallery.activity;

/** After a comment was deleted: reloads the item when the server took it. */
class ReplyResultRunnable implements Runnable {
    final GalleryItemProfileThread thread;
    private final boolean success;

    ReplyResultRunnable(GalleryItemProfileThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            GalleryItemActivity.reload(this.thread.activity, true);
        }
    }
}
