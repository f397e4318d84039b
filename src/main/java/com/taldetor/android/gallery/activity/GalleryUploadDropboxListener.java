/*
 * Copies the outcome of Dropbox authorization into the post-to screen's dropboxAuthorized flag,
 * true on success and false on failure, overwriting any earlier value.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.dropbox.DropBoxAuthListener;

class GalleryUploadDropboxListener implements DropBoxAuthListener {
    final GalleryUploadPostToActivity activity;
    
    GalleryUploadDropboxListener(final GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAuthFailure() {
        this.activity.dropboxAuthorized = false;
    }
    
    @Override
    public void onAuthSuccess() {
        this.activity.dropboxAuthorized = true;
    }
}
