/*
 * Removes one comment from an item on a background thread, sending a JSON object that describes
 * the item's owner along with the comment's item, comment and user ids. The progress dialog is
 * dismissed and the outcome reaches the UI thread as ReplyResultRunnable with the boolean result
 * or ReplyErrorRunnable with the ApiException.
 */
package com.taldetor.android.gallery.activity;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.gallery.GalleryApi;
import garteto.errors.ApiException;
import garteto.social.Comment;
import garteto.social.UserProfile;
import garteto.util.DialogUtils;

class GalleryItemProfileThread extends Thread {
    final GalleryItemActivity activity;
    private final Comment comment;
    
    GalleryItemProfileThread(final GalleryItemActivity activity, final Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }
    
    @Override
    public void run() {
        try {
            final UserProfile owner = this.activity.item.getOwner();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", owner.getId());
            // A null name, avatar or profile URL is sent as an empty string; the user name goes in
            // as it is.
            jsonObject.put("name", owner.getName() == null ? "" : owner.getName());
            jsonObject.put("uname", owner.getUserName());
            jsonObject.put("avatar", owner.getAvatar() == null ? "" : owner.getAvatar());
            jsonObject.put("profile_url", owner.getProfileUrl() == null ? "" : owner.getProfileUrl());
            jsonObject.put("social_type", "si");
            final boolean success = GalleryApi.removeComment(this.comment.getItemId(), this.comment.getId(), this.comment.getUserId(), jsonObject);
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ReplyResultRunnable(this, success));
        }
        catch (ApiException ex) {
            ex.printStackTrace();
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            this.activity.runOnUiThread(new ReplyErrorRunnable(this, ex));
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
        }
        finally {
            this.activity.dialog = null;
        }
    }
}
