/*
 * Confirm handler that removes the user at pendingId from the membox's users and posts
 * BlendModeListener to the UI thread.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MemboxManageActivity owner;

    MemboxDeleteConfirmListener(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The removal and the UI post share one try block, so a failed removal skips the post and
        // is only printed.
        try {
            owner.membox.getUsers().remove(owner.pendingId);
            owner.runOnUiThread(new BlendModeListener(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
