/*
 * Registered on the grid WebView, so a tapped cell can hand its photo back and close the picker.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.NoProGuard;

/**
 * The photo grid's "obj": cell i calls myAction(i), which returns that photo's large image URL as
 * "path".
 */
class PhotoJsBridge implements NoProGuard {
	final FlickrOAuthActivity owner;

	PhotoJsBridge(FlickrOAuthActivity flickrOAuthActivity) {
		super();
		owner = flickrOAuthActivity;
	}

	public void myAction(int i) {
		Intent result = new Intent();
		// i indexes owner.photos in load order, so the grid's cells must be numbered the same way.
		// An index outside the list throws.
		result.putExtra("path", ((FlickrPhoto) owner.photos.get(i)).getImageUrl());
		owner.setResult(Activity.RESULT_OK, result);
		owner.finish();
	}
}
