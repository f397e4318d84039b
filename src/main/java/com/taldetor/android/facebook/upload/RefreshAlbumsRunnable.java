/*
 * Reloads the album list with both loadAlbums flags set, after clearing includeAppAlbum on the
 * activity.
 */
package com.taldetor.android.facebook.upload;

class RefreshAlbumsRunnable implements Runnable {
	final CreateAlbumListener task;
	
	RefreshAlbumsRunnable(CreateAlbumListener task){
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.includeAppAlbum = false;
		task.activity.loadAlbums(true, true);
	}

}
