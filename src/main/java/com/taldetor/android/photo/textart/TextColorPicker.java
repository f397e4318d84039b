/*
 * Stores a chosen text colour as both the plain colour and the top gradient end, so the bottom end
 * keeps its value, then refreshes the swatches and the preview, using the placeholder for empty
 * input.
 */
package com.taldetor.android.photo.textart;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

/**
 * Colour picked for the text: the top of its gradient and its plain colour.
 */
class TextColorPicker implements ColorDialogCallback {
	final SelectTextArtActivity activity;

	TextColorPicker(SelectTextArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorSelected(int color) {
		activity.textStyle.put("text_grad_top_color", Integer.valueOf(color));
		activity.textStyle.put("text_color", Integer.valueOf(color));
		activity.refreshColorViews();
		String text = activity.textInput.getText().toString();
		if (text.equals(""))
			text = "Preview Text";
		activity.showPreview(text, activity.styleIndex);
	}
}
