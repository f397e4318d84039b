/*
 * Authorization listener that writes the AuthDialog's progress into the gallery's progress text.
 * It sets flickr_oauth_progress_approve when authorization starts and
 * flickr_oauth_progress_get_request when it ends, looking up the TextView in rootView on each
 * call.
 */
package garteto.flickr;

import android.widget.TextView;

import com.taldetor.android.flickr.AuthListener;

class ProgressTextListener implements AuthListener {
	final GalleryFragment fragment;

	ProgressTextListener(GalleryFragment galleryFragment) {
		fragment = galleryFragment;
	}

	@Override
	public void onAuthStart() {
		TextView progressTxt = (TextView) fragment.rootView.findViewById(R.id.flickr_progress_text);
		progressTxt.setText(R.string.flickr_oauth_progress_approve);
	}

	@Override
	public void onAuthEnd() {
		TextView progressTxt = (TextView) fragment.rootView.findViewById(R.id.flickr_progress_text);
		progressTxt.setText(R.string.flickr_oauth_progress_get_request);
	}
}
