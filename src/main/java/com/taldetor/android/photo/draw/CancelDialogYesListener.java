/*
 * Keeps the drawing activity and finishes it when the positive button is pressed, without
 * dismissing the dialog itself.
 */
package com.taldetor.android.photo.draw;

import android.content.DialogInterface;

/** Positive button of the exit-drawing dialog (id 4), the drawing closes unsaved. */
class CancelDialogYesListener implements DialogInterface.OnClickListener {
    private final DrawingActivity activity;

    CancelDialogYesListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
