/*
 * Reacts to Dropbox authorization for the upload screen: failure turns off postToDropbox, while
 * success leaves the flag as it already was.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.dropbox.DropBoxAuthListener;

class GalleryUploadActivityDropboxListener implements DropBoxAuthListener {
    final GalleryUploadActivity activity;
    
    GalleryUploadActivityDropboxListener(final GalleryUploadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAuthFailure() {
        this.activity.postToDropbox = false;
    }
    
    @Override
    public void onAuthSuccess() {
    }
}
