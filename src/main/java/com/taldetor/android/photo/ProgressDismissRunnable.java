/*
 * Runnable that saves the main view's rendered bitmap on whichever thread runs it. It then posts
 * the remaining steps to the UI thread: mark the view cancelled, reload it, set rotation mode 2,
 * dismiss the progress dialog and refresh the flipper.
 */
package com.taldetor.android.photo;

import com.taldetor.android.photo.view.MainView;

class ProgressDismissRunnable implements Runnable {
    final FrameDoneClickListener owner;

    ProgressDismissRunnable(final FrameDoneClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.mainView.saveRenderedBitmap();
        // View and dialog changes must run on the UI thread, so they are posted with runOnUiThread
        // after the save finishes.
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                owner.activity.mainView.markCancelled();
                owner.activity.reloadMainView(true);
                MainView.rotationMode = 2;
                try {
                    // A failed dismissal is swallowed so the flipper refresh below still runs.
                    owner.activity.progressDialog.dismiss();
                } catch (Exception e) {}
                owner.activity.updateFlipperView();
            }
        });
    }
}
