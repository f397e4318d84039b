package com.taldetor.android.api.activity;

import garteto.api.SessionManager;
import garteto.gallery.GalleryApi;
import garteto.util.DialogUtils;

/**
 * Deletes the membox off the UI thread. The result or the error is posted back to the UI thread.
 */
class MemboxLoadThread extends Thread {
    final MemboxManageActivity owner;

    MemboxLoadThread(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        try {
            boolean result = GalleryApi.deleteMembox(owner.memboxId.intValue(), SessionManager.getInstance().getUser().getId().intValue());

            // Both paths dismiss the dialog before posting, so the result is never shown under the
            // spinner.
            DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
            owner.runOnUiThread(new DeleteResultRunnable(this, result));
        }
        catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
            owner.runOnUiThread(new DeleteErrorRunnable(this, e));
        }
    }

}
