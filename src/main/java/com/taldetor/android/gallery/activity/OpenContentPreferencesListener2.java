/*
 * On click, starts the content preferences activity by its class-name string within this package,
 * using request code 1 so that the result comes back to this activity's onActivityResult.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;
import android.view.View;

class OpenContentPreferencesListener2 implements android.view.View.OnClickListener {

	final GalleryFragmentActivity activity;

	OpenContentPreferencesListener2(GalleryFragmentActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClassName(activity.getPackageName(), "com.taldetor.android.preference.ContentPreferencesActivity");
		activity.startActivityForResult(intent, 1);
	}
}
