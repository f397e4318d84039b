/*
 * Cancel handler that closes the dialog and resets pendingId to -1, clearing the index that
 * MemboxDeleteConfirmListener would remove.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxDeleteCancelListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;

    MemboxDeleteCancelListener(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.pendingId = -1;
    }
}
