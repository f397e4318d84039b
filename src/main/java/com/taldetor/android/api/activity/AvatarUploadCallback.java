/*
 * Ends the avatar upload screen when the loader replies. On success it returns RESULT_OK with the
 * screen's own launch intent; on failure it finishes without setting a result.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.content.Intent;

import garteto.api.LoaderListener;
import garteto.api.Response;

class AvatarUploadCallback implements LoaderListener {
    final UserAvatarUploadActivity activity;

    AvatarUploadCallback(UserAvatarUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        // Dialog 1012 is removed before finishing so it is not left tied to a closing activity.
        this.activity.removeDialog(1012);
        Intent intent = this.activity.getIntent();
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        this.activity.finish();
    }
}
