/*
 * Hands the activity and whatever its dialog field holds at that moment to
 * GalleryItemActivity.retry.
 */
package com.taldetor.android.gallery.activity;

import android.content.DialogInterface;

class GalleryItemDialogRetryListener implements DialogInterface.OnClickListener {
    final GalleryItemActivity activity;
    
    GalleryItemDialogRetryListener(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The field is read at click time, so it can already be null if another path cleared it.
        GalleryItemActivity.retry(this.activity, this.activity.dialog);
    }
}
