package com.taldetor.android.api.activity;

import android.content.DialogInterface;

/**
 * cancel() rather than dismiss(), so the dialog's cancel listener, if any, also runs.
 */
class MemboxDialogCancelListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;

    MemboxDialogCancelListener(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
