/*
 * Click handler that opens the text art picker; unlike menu position 2, it leaves existing placed
 * items in place.
 */
package com.taldetor.android.photo;

import android.view.View;

class MenuOpenClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTextArtPicker();
    }
}
