/*
 * Each edit rebuilds the preview with the current style index; an empty field previews "Preview
 * Text", so the preview never goes blank. The before-change and on-change callbacks do nothing.
 */
package com.taldetor.android.photo.textart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws the text-art preview as the user types; empty input previews the placeholder text.
 */
class TextChangeWatcher implements TextWatcher {
	final SelectTextArtActivity activity;

	TextChangeWatcher(SelectTextArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.equals(""))
			text = "Preview Text";
		activity.showPreview(text, activity.styleIndex);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
