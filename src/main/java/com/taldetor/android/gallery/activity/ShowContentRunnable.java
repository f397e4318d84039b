/*
 * Fills the upload screen from a fetched profile and an HTML string, then reveals uploadMain. An
 * exception prints its trace and skips the remaining steps.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import com.taldetor.android.R;
import garteto.social.UserProfile;

class ShowContentRunnable implements Runnable {

	final GalleryUploadActivity activity;
	private final UserProfile result;
	private final String html;

	ShowContentRunnable(GalleryUploadActivity galleryUploadActivity, UserProfile userprofile, String s) {
		activity = galleryUploadActivity;
		result = userprofile;
		html = s;
	}

	@Override
	public void run() {
		try {
			// A null user name keeps the current title, while the subtitle is set from getName in
			// every case.
			if(result.getUserName() != null ) {
	            activity.titleView.setText(result.getUserName());
			}
            activity.subtitleView.setText(result.getName());
			// The web view is cleared and pointed at about:blank before loadData, so old content
			// does not show through.
			activity.webView.clearView();
			activity.webView.removeAllViews();
			activity.webView.loadUrl("about:blank");
			activity.webView.loadData(html, "text/html", "utf-8");
			activity.findViewById(R.id.uploadMain).setVisibility(View.VISIBLE);
        } catch(Exception exception) {
            exception.printStackTrace();
        } 
	}
}
