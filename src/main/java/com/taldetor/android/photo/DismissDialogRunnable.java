/*
 * Runnable that dismisses the activity's progress dialog and silently swallows any exception,
 * including the one thrown when the dialog is null.
 */
package com.taldetor.android.photo;

class DismissDialogRunnable implements Runnable {
    final ProcessImageThread owner;

    DismissDialogRunnable(ProcessImageThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
