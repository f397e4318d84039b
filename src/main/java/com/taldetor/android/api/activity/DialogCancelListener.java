/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button id it receives.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;

    DialogCancelListener(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
