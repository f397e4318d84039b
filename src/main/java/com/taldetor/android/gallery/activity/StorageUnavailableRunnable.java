/*
 * Holds the save thread only to reach its activity, which serves as the toast's context; the
 * message comes from a string resource and nothing else changes.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

/** Tells the user that the picture cannot be saved because storage is not writable. */
class StorageUnavailableRunnable implements Runnable {
    final GalleryItemImageSaveThread thread;

    StorageUnavailableRunnable(GalleryItemImageSaveThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.thread.activity, R.string.gallery_storage_unavailable);
    }
}
