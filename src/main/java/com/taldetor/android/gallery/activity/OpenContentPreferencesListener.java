/*
 * Opens the content preferences activity in the same package by its class-name string. Its result
 * returns to the public gallery's onActivityResult under request code 1000.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class OpenContentPreferencesListener implements View.OnClickListener {
	final PublicGalleryActivity activity;

	OpenContentPreferencesListener(PublicGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intentp = new Intent();
		// The class name is a plain string, so the compiler cannot check it against the real
		// activity.
		intentp.setClassName(this.activity.getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
		this.activity.startActivityForResult(intentp, 1000);
	}
}
