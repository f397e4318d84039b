/*
 * Attached to the album screen's progress dialog; cancelling it finishes the activity, and the
 * dialog argument is ignored.
 */
package com.taldetor.android.picasa;

import android.content.DialogInterface;

/**
 * Cancelling the album screen's progress dialog closes the screen.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PicasaAlbumPhotosActivity activity;

    ProgressCancelListener(PicasaAlbumPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
