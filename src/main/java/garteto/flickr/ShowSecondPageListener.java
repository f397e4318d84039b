/*
 * Switches the gallery flipper to child index 1; TagItemClickListener refuses tag loads only while
 * child 2 is shown.
 */
package garteto.flickr;

import android.view.View;

class ShowSecondPageListener implements View.OnClickListener {

    final GalleryFragment fragment;

    ShowSecondPageListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.flipper.setDisplayedChild(1);
    }
}
