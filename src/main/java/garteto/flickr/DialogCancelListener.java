/*
 * Dialog button handler that only cancels the dialog it was clicked in, which also runs that
 * dialog's cancel listener if one is set.
 */
package garteto.flickr;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final FlickrFragment oauth;

	DialogCancelListener(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void onClick(DialogInterface dialogI, int id) {

		dialogI.cancel();
	}
}
