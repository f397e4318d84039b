/*
 * Runnable that dismisses the activity's progress dialog, but only when the activity is not
 * finishing and the dialog exists and is showing.
 */
package com.taldetor.android.photo;

class DismissIfShowingRunnable implements Runnable {
    final TermsBackClickListener owner;

    DismissIfShowingRunnable(TermsBackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The conditions are checked left to right, so isShowing is never called on a null dialog.
        if (!owner.owner.owner.activity.isFinishing() && owner.owner.owner.activity.progressDialog != null
                && owner.owner.owner.activity.progressDialog.isShowing()) {
            owner.owner.owner.activity.progressDialog.dismiss();
        }
    }
}
