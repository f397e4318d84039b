/*
 * Click handler that advances the profile gallery's strip by one.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/** Moves the profile gallery's album strip one album on, stopping at the last. */
class NextPageListener implements View.OnClickListener {
    final GalleryView galleryView;

    NextPageListener(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public void onClick(View v) {
        // At the last position nothing moves. For example, at position 4 of 5 items, 5 < 5 is
        // false.
        if (this.galleryView.gallery.getSelectedItemPosition() + 1 < this.galleryView.adapter.getCount()) {
            this.galleryView.gallery.setSelection(this.galleryView.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
