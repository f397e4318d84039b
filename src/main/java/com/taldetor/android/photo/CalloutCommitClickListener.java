/*
 * Click handler that calls cancelTextArt on the main view and then refreshes the flipper view to
 * match.
 */
package com.taldetor.android.photo;

import android.view.View;

class CalloutCommitClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutCommitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.mainView.cancelTextArt();
        activity.updateFlipperView();
    }
}
