/*
 * Focus listener that sets the activity's isStartup flag to the opposite of the focus state, false
 * while this view is focused. ScaleTextWatcher converts only while that flag is true.
 */
package com.taldetor.android.photo;

import android.view.View;

class EditFocusInverseListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    EditFocusInverseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.isStartup = !hasFocus;
    }
}
