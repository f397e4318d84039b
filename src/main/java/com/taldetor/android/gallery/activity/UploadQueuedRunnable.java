/*
 * The queue is started with the application context rather than the activity, since finish()
 * follows at once; the result code then tells the caller the job was queued.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.R;

import garteto.common.UploadManager;
import garteto.util.ToastUtils;

/** The upload job is written: starts the upload queue, tells the user and closes with RESULT_OK. */
class UploadQueuedRunnable implements Runnable {
    final GalleryUploadActivity activity;

    UploadQueuedRunnable(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UploadManager.finishUpload(this.activity.getApplicationContext(), null);
        ToastUtils.showToast(this.activity, R.string.gallery_upload_queued);
        this.activity.setResult(GalleryUploadActivity.RESULT_OK);
        this.activity.finish();
    }
}
