/*
 * Copies each edit of the upload screen's caption box into the activity's caption field as plain
 * text.
 */
package com.taldetor.android.facebook.upload;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the upload screen's caption in step with its text box.
 */
class EmailPresenterListener implements TextWatcher {
	final UploadToFacebookActivity activity;

	EmailPresenterListener(UploadToFacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit. An emptied box leaves an empty string rather than null.
		activity.caption = s.toString();
	}
}
