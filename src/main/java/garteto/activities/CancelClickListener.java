/*
 * Handles the No button of the clear-all confirmation by cancelling the dialog, which leaves the
 * stored notifications untouched.
 */
package garteto.activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RemoveAllClickListener parent;

    CancelClickListener(RemoveAllClickListener removeAllClickListener) {
        this.parent = removeAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
