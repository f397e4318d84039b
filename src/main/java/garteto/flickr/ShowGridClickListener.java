/*
 * Switches the gallery flipper to its first child, the same child a search shows before it starts.
 */
package garteto.flickr;

import android.view.View;

class ShowGridClickListener implements View.OnClickListener {

    final GalleryFragment fragment;

    ShowGridClickListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.flipper.setDisplayedChild(0);
    }
}
