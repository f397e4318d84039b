/*
 * Copies the outcome of Flickr authorization into the post-to screen's flickrAuthorized flag, true
 * on success and false on failure, overwriting any earlier value.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.flickr.AuthListener;

class GalleryUploadFlickrListener implements AuthListener {
    final GalleryUploadPostToActivity activity;
    
    GalleryUploadFlickrListener(final GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAuthSuccess() {
        this.activity.flickrAuthorized = true;
    }
    
    @Override
    public void onAuthFailure() {
        this.activity.flickrAuthorized = false;
    }
}
