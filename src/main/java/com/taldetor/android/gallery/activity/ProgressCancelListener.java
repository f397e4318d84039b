/*
 * Finishes PublicGalleryActivity when its progress dialog is cancelled, so the user leaves the
 * screen instead of waiting for the load.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

/** Cancelling the public gallery's progress dialog leaves the screen. */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PublicGalleryActivity activity;

    ProgressCancelListener(PublicGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
