/*
 * Click handler that calls undoStroke on the main view, with no flipper refresh and no analytics
 * call.
 */
package com.taldetor.android.photo;

import android.view.View;

class OperationClickListener implements View.OnClickListener {
    final MainActivity activity;

    OperationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mainView.undoStroke();
    }
}
