/*
 * Stops the gallery's WebView and swaps the fragment held in oauth into the container, adding it
 * only if it is not already added. It first sets "start_public_photos" to false on the intent;
 * FlickrFragment reads that extra in onCreate, and with it false a failed token check starts
 * sign-in instead of reopening the public list.
 */
package garteto.flickr;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class OpenPublicPhotosListener implements View.OnClickListener {

    final GalleryFragment fragment;

    OpenPublicPhotosListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.webView.stopLoading();
        FragmentTransaction beginTransaction = this.fragment.getFragmentManager().beginTransaction();
        this.fragment.getActivity().getIntent().putExtra("start_public_photos", false);
        if (!this.fragment.oauth.isAdded()) {
            beginTransaction.replace(2131427729, this.fragment.oauth);
        }
        beginTransaction.commit();
    }
}
