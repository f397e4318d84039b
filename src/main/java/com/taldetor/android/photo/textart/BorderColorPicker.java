/*
 * Stores a chosen outline colour as both the plain colour and the top gradient end, then refreshes
 * the colour swatches and the preview.
 */
package com.taldetor.android.photo.textart;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

/**
 * Colour picked for the outline: the top of its gradient and its plain colour.
 */
class BorderColorPicker implements ColorDialogCallback {
	final SelectTextArtActivity activity;

	BorderColorPicker(SelectTextArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorSelected(int color) {
		activity.textStyle.put("border_grad_top_color", Integer.valueOf(color));
		activity.textStyle.put("border_color", Integer.valueOf(color));
		activity.refreshColorViews();
		String text = activity.textInput.getText().toString();
		// Empty input previews the placeholder, as the text watcher does.
		if (text.equals(""))
			text = "Preview Text";
		activity.showPreview(text, activity.styleIndex);
	}
}
