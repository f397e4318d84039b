/*
 * Reaches the search screen through the listener's activity field and shows its progress dialog;
 * posting this to the UI thread is the caller's job.
 */
package com.taldetor.android.picasa;

import garteto.util.DialogUtils;

/**
 * Shows the search screen's progress dialog while a picked photo is handed back.
 */
class SearchSelectionUiRunnable implements Runnable {
    final SearchImageSelectListener listener;

    SearchSelectionUiRunnable(SearchImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DialogUtils.showProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
    }
}
