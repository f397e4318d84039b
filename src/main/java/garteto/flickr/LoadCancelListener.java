/*
 * When the photo-loading dialog is cancelled, reports -1 to the host through onFragmentCancel and
 * then removes the FlickrFragment.
 */
package garteto.flickr;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener {

    final FlickrFragment fragment;

    LoadCancelListener(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.listener.onFragmentCancel(-1);
        this.fragment.removeFragment();
    }
}
