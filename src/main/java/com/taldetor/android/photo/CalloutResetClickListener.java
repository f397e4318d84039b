/*
 * Click handler that marks the main view's changes as applied, clears the static sticker flag and
 * then refreshes the flipper view.
 */
package com.taldetor.android.photo;

import android.view.View;

class CalloutResetClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mainView.markApplied();
        MainActivity.hasSticker = false;
        activity.updateFlipperView();
    }
}
