/*
 * AsyncTask that opens the activity's SharedPreferences in the background, then asks the UI thread
 * to refresh the gallery fragment.
 */
package com.taldetor.android.gallery.activity;

import android.os.AsyncTask;
import garteto.util.AppConfig;

class LoadPreferencesTask extends AsyncTask<Integer, Void, Integer> {

	final GalleryFragmentActivity activity;

	LoadPreferencesTask(GalleryFragmentActivity galleryFragmentActivity) {
		activity = galleryFragmentActivity;
	}

	@Override
	protected Integer doInBackground(Integer params[]) {
		return loadPreferences(params);
	}

	protected Integer loadPreferences(Integer[] arrayInteger) {
		// The file name is "sinPref_" followed by the app_name_short string resource, looked up by
		// name; mode 0 is MODE_PRIVATE.
		activity.preferences = activity.getSharedPreferences( "sinPref_" + activity.getString(AppConfig.getResourceId(activity.getApplicationContext(), "app_name_short")), 0 );
		activity.runOnUiThread(new GalleryFragmentRefreshRunnable(LoadPreferencesTask.this));
		return null;
	}
}
