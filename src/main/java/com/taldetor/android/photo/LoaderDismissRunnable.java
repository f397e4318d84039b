/*
 * Runnable that dismisses the activity's progress dialog, reached through its PicsinEffectsThread
 * owner, and ignores any exception that dismissal throws.
 */
package com.taldetor.android.photo;

class LoaderDismissRunnable implements Runnable {
    final PicsinEffectsThread owner;

    LoaderDismissRunnable(PicsinEffectsThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.owner.activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
