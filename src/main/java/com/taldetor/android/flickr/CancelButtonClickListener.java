/*
 * Cancel button handler for the search activity: reports RESULT_SEARCH_CANCELED, stops any page
 * still loading in the web view, then closes the activity.
 */
package com.taldetor.android.flickr;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {
	final FlickrSearchImagesActivity owner;

	CancelButtonClickListener(
			FlickrSearchImagesActivity flickrSearchImagesActivity) {
		super();
		owner = flickrSearchImagesActivity;
	}

	@Override
	public void onClick(View v) {
		owner.setResult(FlickrSearchImagesActivity.RESULT_SEARCH_CANCELED);		
		owner.webView.stopLoading();		
		owner.finish();		
	}
}
