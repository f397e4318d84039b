/*
 * Dismisses the dialog and leaves the drawing as it is; the activity passed in is not stored.
 */
package com.taldetor.android.photo.draw;

import android.content.DialogInterface;

/** Negative button of the clear-canvas (id 3) and exit-drawing (id 4) dialogs: nothing changes. */
class CancelDialogNoListener implements DialogInterface.OnClickListener {
    CancelDialogNoListener(DrawingActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
