/*
 * Ends a failed gallery item load on the UI side: the progress dialog is dismissed first, then an
 * error toast from a string resource is shown and the activity finishes.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;
import garteto.util.DialogUtils;

class GalleryItemFailureTask implements Runnable {
    final GalleryItemActivity activity;
    
    GalleryItemFailureTask(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
        ToastUtils.showToast(this.activity, 2131296265);
        this.activity.finish();
    }
}
