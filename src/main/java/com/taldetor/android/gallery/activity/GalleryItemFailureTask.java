package com.taldetor.android.gallery.activity;

import garteto.util.AppMessages;
import garteto.util.ProgressDialogs;

class GalleryItemFailureTask implements Runnable {
    final GalleryItemActivity activity;
    
    GalleryItemFailureTask(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // The dialog is dismissed before finishing, so it is not left attached to a finished
        // activity.
        ProgressDialogs.dismiss(this.activity, this.activity.progressDialog);
        AppMessages.showMessage(this.activity, 2131296265);
        this.activity.finish();
    }
}
