/*
 * Copies the outcome of Twitter authorization into the post-to screen's twitterAuthorized flag,
 * true on success and false on failure, overwriting any earlier value.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.twitter.TwitterAuthListener;

class GalleryUploadTwitterListener implements TwitterAuthListener {
    final GalleryUploadPostToActivity activity;
    
    GalleryUploadTwitterListener(final GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAuthSuccess() {
        this.activity.twitterAuthorized = true;
    }
    
    @Override
    public void onAuthFailure() {
        this.activity.twitterAuthorized = false;
    }
}
