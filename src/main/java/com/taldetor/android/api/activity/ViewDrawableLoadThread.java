/*
 * Loads a user's avatar for a row view off the UI thread, then posts a PreviewHolder with that
 * view and the drawable to the adapter activity's UI thread. A missing avatar (null, empty or the
 * text "null"), a thrown error and a null download each give the default avatar, so a drawable is
 * always passed on.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import garteto.api.SessionManager;
import garteto.util.NetworkUtils;
import garteto.model.User;

class ViewDrawableLoadThread extends Thread {
    final UserPublicItemsAdapter owner;

    private final User user;

    private final View view;

    ViewDrawableLoadThread(UserPublicItemsAdapter userpublicitemsadapter, User user, View view) {
        owner = userpublicitemsadapter;
        this.user = user;
        this.view = view;
    }

    public void run() {
        Drawable drawable = null;
        if(user.getAvatar() == null || user.getAvatar().equals("null")
            || user.getAvatar().equals("")) {
            drawable = owner.activity.getResources().getDrawable(R.drawable.default_avatar);
        } else {
            try {
                // The cache folder comes from the "cacheRootPath" session property and defaults to
                // "Taldetor/.cache", the path MemboxListAdapter uses directly.
                drawable = NetworkUtils.loadDrawable(user.getAvatar(), true, SessionManager
                    .getInstance().getProperties().getProperty("cacheRootPath", "Taldetor/.cache"));
            } catch (Exception e) {
                drawable = null;
            }
            if(drawable == null)
                drawable = owner.activity.getResources().getDrawable(R.drawable.default_avatar);
        }
        // Setting the drawable is left to PreviewHolder on the UI thread, because views may only
        // be changed there.
        owner.activity.runOnUiThread(new PreviewHolder(this, view, drawable));
    }

}
