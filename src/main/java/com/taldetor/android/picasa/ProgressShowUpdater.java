/*
 * Posted while the album loads; it only shows the dialog, which other code must dismiss when
 * loading ends.
 */
package com.taldetor.android.picasa;

import garteto.util.DialogUtils;

/**
 * Shows the album screen's progress dialog while the photos load.
 */
class ProgressShowUpdater implements Runnable {
    final PicasaAlbumPhotosActivity activity;

    ProgressShowUpdater(PicasaAlbumPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.showProgressDialog(this.activity, this.activity.progressDialog);
    }
}
