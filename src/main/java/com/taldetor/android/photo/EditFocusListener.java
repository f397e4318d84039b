/*
 * Focus listener that copies the view's focus state into isStartup, so ScaleTextWatcher converts
 * values only while this field holds focus.
 */
package com.taldetor.android.photo;

import android.view.View;

class EditFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    EditFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.isStartup = hasFocus;
    }
}
