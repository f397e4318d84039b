/*
 * Sets both gallery title views to "Flickr 'interesting'" on the UI thread, in the same "Flickr
 * '<term>'" form the search and tag paths use.
 */
package garteto.flickr;

import android.widget.TextView;

class InterestingTitleRunnable implements Runnable {

    final GalleryFragment fragment;

    InterestingTitleRunnable(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void run() {
        ((TextView) this.fragment.rootView.findViewById(2131427708)).setText("Flickr 'interesting'");
        ((TextView) this.fragment.rootView.findViewById(2131427715)).setText("Flickr 'interesting'");
    }
}
