/*
 * Copies the outcome of Picasa authorization into the post-to screen's picasaAuthorized flag, true
 * on success and false on failure, overwriting any earlier value.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.picasa.PicasaAuthListener;

class GalleryUploadPicasaListener implements PicasaAuthListener {
    final GalleryUploadPostToActivity activity;
    
    GalleryUploadPicasaListener(final GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAuthSuccess() {
        this.activity.picasaAuthorized = true;
    }
    
    @Override
    public void onAuthFailure() {
        this.activity.picasaAuthorized = false;
    }
}
