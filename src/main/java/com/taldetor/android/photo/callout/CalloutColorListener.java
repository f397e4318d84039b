/*
 * Writes the picked colour straight into the activity's shared colors array at slot which (0 fill,
 * 1 border, 2 text), which the OK button later returns.
 */
package com.taldetor.android.photo.callout;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

/** Stores the colour picked for one part of the callout (fill, border or text). */
class CalloutColorListener implements ColorDialogCallback {
    private final SelectCalloutActivity activity;
    private final int which;

    CalloutColorListener(SelectCalloutActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onColorSelected(int color) {
        activity.colors[which] = color;
    }
}
