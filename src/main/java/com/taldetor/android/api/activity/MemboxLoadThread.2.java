package com.taldetor.android.api.activity;

import java.util.ArrayList;
import java.util.HashMap;
import garteto.gallery.PicsinApi;

/**
 * Loads memboxes of owner.user for owner.contentType off the UI thread.
 */
class MemboxLoadThread extends Thread {
    final UserPublicProfileActivity owner;

    MemboxLoadThread(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        try {
            // The old list is emptied before the request and then replaced by the server's list.
            if(owner.memboxes != null)
                owner.memboxes.clear();
            HashMap<String, Object> ret = PicsinApi.getUserMemboxes2(owner.user.getId(), owner.contentType);
            owner.memboxes = (ArrayList) ret.get("memboxList");
            // If a count is missing, unboxing throws. The catch prints it and no UI update is
            // posted.
            int memboxCount = (Integer) ret.get("memboxCount");
            int shareboxCount = (Integer) ret.get("shareboxCount");
            owner.runOnUiThread(new CountTextRunnable(this, memboxCount, shareboxCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
