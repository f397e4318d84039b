/*
 * Sends a like for one item on the my-network page. It builds the session user's JSON, calls
 * GalleryApi.rateItem, and dismisses the activity's progress dialog. Then it posts
 * ItemLikedRunnable with the result, or ShowErrorRunnable on any exception. It runs off the UI
 * thread; only the posted runnables touch views.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.AppLog;

import garteto.api.SessionManager;
import garteto.errors.ApiException;
import garteto.gallery.GalleryApi;
import garteto.model.User;
import garteto.util.DialogUtils;

import org.json.JSONObject;

/** Likes one item of the my-network page for the session user, then tells the page. */
class ItemsLoadThread extends Thread {
    final MyNetworkActivity activity;
    private final int itemId;
    private final int ownerId;

    ItemsLoadThread(MyNetworkActivity activity, int itemId, int ownerId) {
        this.activity = activity;
        this.itemId = itemId;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        try {
            User user = SessionManager.getInstance().getUser();
            // A missing name, avatar or profile URL is sent as ""; the id and username are sent as
            // they are.
            JSONObject json = new JSONObject();
            json.put("id", user.getId());
            json.put("name", user.getName() == null ? "" : user.getName());
            json.put("uname", user.getUsername());
            json.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
            json.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
            json.put("social_type", "si");
            // The rating value is 1, and the item's owner id goes with it.
            boolean liked = GalleryApi.rateItem(this.itemId, this.ownerId, json, 1);
            // The dialog is dismissed on both paths before the result is posted.
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ItemLikedRunnable(this, liked, this.itemId));
        } catch (Exception e) {
            AppLog.error(this.activity.logTag, "like failed", e);
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            // Every exception is wrapped as an ApiException. String.valueOf turns a null message
            // into the text "null".
            this.activity.runOnUiThread(new ShowErrorRunnable(this, new ApiException(String.valueOf(e.getMessage()))));
        }
    }
}
