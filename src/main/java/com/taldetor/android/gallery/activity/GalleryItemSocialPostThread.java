/*
 * Posts the activity's comment text on the current item from a background thread. The poster is
 * described by a JSON object built from the session user, and the result goes back to the UI
 * thread as ClearSearchRunnable with the boolean response or ShowErrorRunnable2 with the
 * ApiException.
 */
package com.taldetor.android.gallery.activity;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.gallery.GalleryApi;
import garteto.errors.ApiException;
import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DialogUtils;

class GalleryItemSocialPostThread extends Thread {
    final GalleryItemActivity activity;

    GalleryItemSocialPostThread(GalleryItemActivity galleryItemActivity) {
        this.activity = galleryItemActivity;
    }

    @Override
    public void run() {
        try {
            User user = SessionManager.getInstance().getUser();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("id", user.getId());
            // A null user name, or one starting with "player_", is sent as "galleryfan":
            // "player_42" becomes "galleryfan" while "ann" is sent unchanged.
            jSONObject.put("uname", (user.getUsername() == null || user.getUsername().startsWith("player_")) ? "galleryfan" : user.getUsername());
            jSONObject.put("name", user.getName() == null ? "" : user.getName());
            jSONObject.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
            jSONObject.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
            jSONObject.put("social_type", "si");
            boolean success = GalleryApi.commentItem(this.activity.itemId, this.activity.item.getOwner().getId(), jSONObject, this.activity.comment);
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ClearSearchRunnable(this, success));
        } catch (ApiException e) {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ShowErrorRunnable2(this, e));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
