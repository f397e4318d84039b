/*
 * Click handler that backs out of a sticker edit. It clears the static sticker flag, reloads the
 * main view and marks it cancelled, refreshes the flipper and forces a redraw.
 */
package com.taldetor.android.photo;

import android.view.View;

import com.taldetor.android.AccountManager;

class CancelClickListener implements View.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.hasSticker = false;
        // The reload flag is true only while the account manager still holds image data.
        activity.reloadMainView(AccountManager.getInstance().getImageData() != null);
        activity.mainView.markCancelled();
        activity.updateFlipperView();
        activity.mainView.invalidate();
    }
}
