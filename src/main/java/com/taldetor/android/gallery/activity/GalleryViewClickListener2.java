/*
 * On click, unless the gallery is already sorted by "recent", shows the progress dialog and posts
 * ProfileFacebookClickListener to the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class GalleryViewClickListener2 implements View.OnClickListener {
    final GalleryView galleryView;
    
    GalleryViewClickListener2(final GalleryView galleryView) {
        this.galleryView = galleryView;
    }
    
    @Override
    public void onClick(final View view) {
        // sort must not be null, because equals is called on it.
        if (!this.galleryView.sort.equals("recent")) {
            DialogUtils.showProgressDialog(this.galleryView.activity, this.galleryView.progressDialog);
            this.galleryView.activity.runOnUiThread(new ProfileFacebookClickListener(this));
        }
    }
}
