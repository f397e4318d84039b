/*
 * Shows the colour dialog seeded with the style's current bottom gradient colour; the picker given
 * at construction receives the choice.
 */
package com.taldetor.android.photo.textart;

import android.view.View;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

/**
 * Opens the colour dialog for the bottom of the text gradient.
 */
class TextGradientClickListener implements View.OnClickListener {
	final SelectTextArtActivity activity;
	private final ColorDialogCallback picker;

	TextGradientClickListener(SelectTextArtActivity activity, ColorDialogCallback picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		// The unboxing cast needs an Integer under this key, which the presets store; a missing
		// key throws NullPointerException.
		activity.showColorDialog(picker, ((Integer) activity.textStyle.get("text_grad_bottom_color")).intValue(), false);
	}
}
