/*
 * Moves the gallery back one item with animation, only when the selected position is above 0; the
 * first item, or no selection at position -1, leaves the gallery unchanged.
 */
package garteto.picasa;

import android.view.View;

class PreviousItemClickListener implements View.OnClickListener {

    final PicasaGalleryFragment owner;

    PreviousItemClickListener(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.owner.gallery.setSelection(this.owner.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
