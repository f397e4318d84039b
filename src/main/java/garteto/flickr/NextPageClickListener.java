/*
 * Moves the gallery selection one item forward with animation; the tags size bounds the step, so
 * at position size - 1 a click does nothing.
 */
package garteto.flickr;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final GalleryFragment fragment;

    NextPageClickListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.gallery.getSelectedItemPosition() + 1 < this.fragment.tags.size()) {
            this.fragment.gallery.setSelection(this.fragment.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
