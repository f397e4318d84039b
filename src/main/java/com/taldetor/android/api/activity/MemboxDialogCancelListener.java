/*
 * Dialog button handler that only cancels the dialog. It can be built for a MemboxManageActivity
 * or for a ConfirmDialogClickListener, and whichever field is not given stays null.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxDialogCancelListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;
    final ConfirmDialogClickListener host;

    MemboxDialogCancelListener(MemboxManageActivity activity) {
        owner = activity;
        host = null;
    }

    MemboxDialogCancelListener(ConfirmDialogClickListener host) {
        this.owner = null;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
