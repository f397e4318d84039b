/*
 * One thread class serves two callers, picked by the constructor: exactly one of activity and
 * owner is non-null, and run branches on owner. The delete path dismisses the progress dialog
 * before posting FinishResultRunnable or CollageState. The profile path posts CountTextRunnable
 * with the two counts read from the response map.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.api.SessionManager;
import garteto.gallery.GalleryApi;
import garteto.util.DialogUtils;

/**
 * Deletes the membox off the UI thread. The result or the error is posted back to the UI thread.
 * Started for a profile instead, it loads memboxes of owner.user for owner.memboxFilter.
 */
class MemboxLoadThread extends Thread {
    final MemboxManageActivity activity;
    final UserPublicProfileActivity owner;

    MemboxLoadThread(MemboxManageActivity activity) {
        this.activity = activity;
        this.owner = null;
    }

    MemboxLoadThread(UserPublicProfileActivity activity) {
        this.activity = null;
        owner = activity;
    }

    @Override
    public void run() {
        // A non-null owner means the profile constructor was used and activity is null, so this
        // check has to come before any use of activity.
        if (owner != null) {
            loadMemboxes();
            return;
        }
        try {
            // The delete call receives memboxId together with the session user's id, and its
            // boolean result is handed to FinishResultRunnable.
            boolean result = GalleryApi.deleteMembox(activity.memboxId.intValue(), SessionManager.getInstance().getUser().getId().intValue());

            DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new FinishResultRunnable(this, result));
        }
        catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
            activity.runOnUiThread(new CollageState(this, e));
        }
    }

    private void loadMemboxes() {
        try {
            // The old list is cleared before the fetch, so if the call throws, the profile keeps
            // an empty list rather than stale entries.
            if(owner.memboxes != null)
                owner.memboxes.clear();
            HashMap<String, Object> ret = GalleryApi.getUserMemboxes(owner.user.getId(), owner.memboxFilter);
            // The map must hold memboxList, memboxCount and shareboxCount. A missing count unboxes
            // null and throws; that exception is caught below after memboxes has already been
            // replaced.
            owner.memboxes = (ArrayList) ret.get("memboxList");
            int memboxCount = (Integer) ret.get("memboxCount");
            int shareboxCount = (Integer) ret.get("shareboxCount");
            owner.runOnUiThread(new CountTextRunnable(this, memboxCount, shareboxCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
