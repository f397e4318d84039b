/*
 * Moves the gallery selection one item back with animation; at position 0 the check fails, so the
 * selection never goes below the first tag.
 */
package garteto.flickr;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final GalleryFragment fragment;

    PreviousPageClickListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.fragment.gallery.setSelection(this.fragment.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
