/*
 * Moves the fragment's gallery forward one item with animation, only while the next position is
 * below tags.size(), so the last item stays selected on further clicks.
 */
package garteto.picasa;

import android.view.View;

class NextItemClickListener implements View.OnClickListener {

    final PicasaGalleryFragment owner;

    NextItemClickListener(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.gallery.getSelectedItemPosition() + 1 < this.owner.tags.size()) {
            this.owner.gallery.setSelection(this.owner.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
