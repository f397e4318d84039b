/*
 * On click, removes the FlickrFragment and, when it is linked to a photo list fragment, reopens
 * that fragment's authorization dialog.
 */
package garteto.flickr;

import android.view.View;

class ClearClickListener implements android.view.View.OnClickListener {
	final FlickrFragment oauth;

	ClearClickListener(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void onClick(View v) {
		oauth.removeFragment();
		if (oauth.photoListFragment != null) {
			oauth.photoListFragment.showOAuthDialog();
		}
	}
}
