/*
 * Maps the tapped dialog row to an edit mode: which 0 gives mode 2, 1 gives mode 1, and 2 or any
 * higher index gives mode 3.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

/**
 * Effect mode dialogs 4 and 7: item 0 applies the effect to the whole image, item 1 paints it
 * with the brush and item 2, where listed, brushes it away from the painted area.
 */
class FirstItemsDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FirstItemsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setEditMode(which == 0 ? 2 : (which == 1 ? 1 : 3));
    }
}
