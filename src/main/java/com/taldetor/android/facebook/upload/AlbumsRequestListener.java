/*
 * Receives the album list response off the UI thread and posts the raw result to
 * AlbumsResponseRunnable on the UI thread. It carries the forceRefresh flag along so the display
 * step gets it.
 */
package com.taldetor.android.facebook.upload;

import garteto.errors.BaseRequestListener;

public class AlbumsRequestListener extends BaseRequestListener {
	final FacebookChooseAlbumActivity activity;

	boolean forceRefresh = false;

	public AlbumsRequestListener(final FacebookChooseAlbumActivity activity, boolean forceRefresh) {
		this.activity = activity;
		this.forceRefresh = forceRefresh;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onComplete(final String result, final Object state) {
		this.activity.runOnUiThread(new AlbumsResponseRunnable(this, result));
	}
}
