/*
 * Runnable that turns safe content off on the activity held by a LoadPreferencesTask by calling
 * setSafeContent(false).
 */
package com.taldetor.android.gallery.activity;

class GalleryFragmentRefreshRunnable implements Runnable {
	final LoadPreferencesTask activity;

	
	GalleryFragmentRefreshRunnable(LoadPreferencesTask loadPreferencesTask) {
		this.activity = loadPreferencesTask;
	}

	@Override
	public void run() {
		this.activity.activity.setSafeContent(false);	
	}
}
