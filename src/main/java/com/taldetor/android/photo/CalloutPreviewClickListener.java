/*
 * Click handler that deselects the current text art in the main view, without reloading the view
 * or the flipper.
 */
package com.taldetor.android.photo;

import android.view.View;

class CalloutPreviewClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutPreviewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.mainView.deselectTextArt();
    }
}
