/*
 * Click handler that finishes the activity's current tool first and then opens the border effect
 * picker.
 */
package com.taldetor.android.photo;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MainActivity activity;

    ReloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishTool(activity.currentTool);
        activity.openBorderEffectPicker();
    }
}
