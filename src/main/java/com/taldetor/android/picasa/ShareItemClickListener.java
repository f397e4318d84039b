/*
 * Works like the search screen's version but for the album screen, reached through the
 * AlbumImageSelectListener's activity field; it only shows the dialog.
 */
package com.taldetor.android.picasa;

import garteto.util.DialogUtils;

/**
 * Shows the album screen's progress dialog while a picked photo is handed back.
 */
class ShareItemClickListener implements Runnable {
    final AlbumImageSelectListener listener;

    ShareItemClickListener(AlbumImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DialogUtils.showProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
    }
}
