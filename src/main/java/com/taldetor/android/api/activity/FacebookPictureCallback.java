/*
 * Finishes the Facebook profile picture screen with RESULT_OK once the loader replies, whether the
 * load succeeded or failed, so the caller sees the same result code either way.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;

import garteto.api.LoaderListener;
import garteto.api.Response;

class FacebookPictureCallback implements LoaderListener {
    final GetFacebookProfilePicture activity;

    FacebookPictureCallback(GetFacebookProfilePicture activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onLoadFailed(Response response, Exception e) {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
