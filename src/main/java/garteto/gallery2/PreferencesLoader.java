/*
 * Opens the app's private preference file, named "sinPref_" plus the short app name, on a separate
 * thread. It stores the result in the fragment's prefs field.
 */
package garteto.gallery2;

import android.content.Context;

import garteto.util.AppConfig;

class PreferencesLoader extends Thread{

	final GalleryFragment fragment;
	
	PreferencesLoader(final GalleryFragment fragment){

		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.prefs = fragment.activity.getSharedPreferences("sinPref_"+ fragment.activity.getString(AppConfig.getResourceId(fragment.activity , "app_name_short")) , Context.MODE_PRIVATE);		
	}
}
