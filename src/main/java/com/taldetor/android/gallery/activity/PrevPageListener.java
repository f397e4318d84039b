/*
 * Click handler that moves the profile gallery's strip back by one.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** Moves the profile gallery's album strip one album back, stopping at the first. */
class PrevPageListener implements View.OnClickListener {
    final GalleryView galleryView;

    PrevPageListener(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void onClick(View v) {
        // At position 0, -1 >= 0 is false, so the first album stays selected.
        if (this.galleryView.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.galleryView.gallery.setSelection(this.galleryView.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
