/*
 * Confirm handler that empties the managed membox's user list in memory, then posts
 * AdapterRefreshRunnable to the UI thread.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxClearConfirmListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;

    MemboxClearConfirmListener(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            owner.membox.getUsers().clear();
            // The refresh is posted after the clear so the adapter redraws from the emptied list;
            // if the clear throws, nothing is posted.
            owner.runOnUiThread(new AdapterRefreshRunnable(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
