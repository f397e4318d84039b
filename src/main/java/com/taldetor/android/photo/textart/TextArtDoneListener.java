/*
 * Packs the typed text, the style index and the whole style map into the result and finishes; the
 * map travels as a Serializable HashMap extra.
 */
package com.taldetor.android.photo.textart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of the insert dialog: returns the typed text with the chosen style to the caller.
 */
class TextArtDoneListener implements DialogInterface.OnClickListener {
	final SelectTextArtActivity activity;

	TextArtDoneListener(SelectTextArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent result = new Intent();
		// Unlike the preview, empty text is returned as it is, not replaced by the placeholder.
		result.putExtra("text", activity.textInput.getText().toString());
		result.putExtra("styleIndex", activity.styleIndex);
		result.putExtra("style", activity.textStyle);
		// From drawing the stroke bar gives the size; otherwise the style's own size.
		int fontSize = activity.strokeSeekBar != null ? activity.strokeSeekBar.getProgress()
				: ((Integer) activity.textStyle.get("text_size")).intValue();
		// For example, a bar at 42 returns 42 whatever text_size holds.
		result.putExtra("fontSize", fontSize);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
