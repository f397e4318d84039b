/*
 * Runs on the UI thread after a failed category load: it closes the progress dialog, then shows an
 * alert titled connection_error with the exception's message, whose OK button goes to
 * FinishOnClickListener.
 */
package com.taldetor.android.wordpress;

import android.app.AlertDialog;

import garteto.util.DialogUtils;

/**
 * Shows why the categories could not be loaded; its button closes the screen.
 */
class FinishDialogTask implements Runnable {
    final WordpressPostCategoryActivity activity;
    private final String message;

    FinishDialogTask(WordpressPostCategoryActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getText(R.string.connection_error));
        builder.setMessage(message);
        builder.setPositiveButton("OK", new FinishOnClickListener(this));
        // Not cancelable, so back or a tap outside cannot dismiss it, and OK is the only way out.
        builder.setCancelable(false);
        builder.create().show();
    }
}
