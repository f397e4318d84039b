/*
 * Opens the colour dialog at the outline's current bottom gradient end, and reports the choice to
 * the picker passed in.
 */
package com.taldetor.android.photo.textart;

import android.view.View;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

/**
 * Opens the colour dialog for the bottom of the outline gradient.
 */
class BorderGradientClickListener implements View.OnClickListener {
	final SelectTextArtActivity activity;
	private final ColorDialogCallback picker;

	BorderGradientClickListener(SelectTextArtActivity activity, ColorDialogCallback picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		// Needs an Integer under border_grad_bottom_color in the style map.
		activity.showColorDialog(picker, ((Integer) activity.textStyle.get("border_grad_bottom_color")).intValue(), false);
	}
}
