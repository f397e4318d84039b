/*
 * Click handler that opens the activity's sticker picker, with no analytics call.
 */
package com.taldetor.android.photo;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.openStickerPicker();
    }
}
