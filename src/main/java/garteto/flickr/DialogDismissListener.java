/*
 * Runs when a dialog is cancelled: reports code 4883 to the FlickrFragment's listener, then
 * removes that fragment.
 */
package garteto.flickr;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnCancelListener {
	final FlickrFragment oauth;

	DialogDismissListener(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}
	
	public void onCancel(DialogInterface dialog) {
		oauth.listener.onFragmentCancel(4883);
		oauth.removeFragment();

	}
}
