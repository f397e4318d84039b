/*
 * Copies every edit of the wall post's text box into the activity's message field, so the field
 * always holds the box's current text.
 */
package com.taldetor.android.facebook.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the wall post screen's message in step with its text box.
 */
class MessageTextWatcher implements TextWatcher {
	final FacebookWallPostActivity activity;

	MessageTextWatcher(FacebookWallPostActivity activity) {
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
		// Runs after each edit. An emptied box leaves an empty string, not null.
		activity.message = s.toString();
	}
}
