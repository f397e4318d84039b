/*
 * Click handler that finishes the text art in the main view and reloads both the main view and the
 * flipper. It then clears the static text-art flag shared by every MainActivity.
 */
package com.taldetor.android.photo;

import android.view.View;

class CalloutApplyClickListener implements View.OnClickListener {
    final MainActivity activity;

    CalloutApplyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mainView.finishTextArt();

        activity.reloadMainView(true);
        activity.updateFlipperView();

        MainActivity.hasTextArt = false;
    }
}
