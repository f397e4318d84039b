/*
 * Finishes the sticker screen when its download dialog is cancelled; with no setResult call, the
 * caller receives RESULT_CANCELED.
 */
package com.taldetor.android.photo.sticker;

import android.content.DialogInterface;

/**
 * Cancelling the sticker download dialog leaves the sticker screen without a result.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final SelectStickerActivity activity;

	DownloadCancelListener(SelectStickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
