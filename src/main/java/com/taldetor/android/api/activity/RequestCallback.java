/*
 * Dialog button handler that calls loadUsers on the manage activity, whichever button was pressed.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class RequestCallback implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;

    RequestCallback(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.loadUsers();

    }
}
