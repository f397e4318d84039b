/*
 * Handles the Yes button of the clear-all confirmation by calling clearAllActivities on the
 * fragment, which it reaches through the RemoveAllClickListener that built the dialog.
 */
package garteto.activities;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final RemoveAllClickListener parent;

    ConfirmClickListener(RemoveAllClickListener removeAllClickListener) {
        this.parent = removeAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
       parent.fragment.clearAllActivities();
    }
}
