/*
 * On click, does nothing unless a photo list fragment is linked; otherwise it removes the
 * FlickrFragment, reopens the authorization dialog and switches the gallery to its photo page.
 */
package garteto.flickr;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {
	final FlickrFragment oauth;

	RefreshClickListener(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void onClick(View v) {
		if (oauth.photoListFragment==null){
			return;
		}
		oauth.removeFragment();

		if (oauth.photoListFragment != null) {
			oauth.photoListFragment.showOAuthDialog();
			oauth.photoListFragment.showPhotoFlipper();
		}

	}
}
