/*
 * Stores a chosen colour as the outline's bottom gradient end only, leaving the plain colour and
 * the top end alone, then refreshes the swatches and the preview, using the placeholder for empty
 * input.
 */
package com.taldetor.android.photo.textart;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

/**
 * Colour picked for the bottom of the outline gradient.
 */
class BorderGradientPicker implements ColorDialogCallback {
	final SelectTextArtActivity activity;

	BorderGradientPicker(SelectTextArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorSelected(int color) {
		activity.textStyle.put("border_grad_bottom_color", Integer.valueOf(color));
		activity.refreshColorViews();
		String text = activity.textInput.getText().toString();
		if (text.equals(""))
			text = "Preview Text";
		activity.showPreview(text, activity.styleIndex);
	}
}
