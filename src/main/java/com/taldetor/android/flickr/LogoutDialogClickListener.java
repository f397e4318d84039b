/*
 * Confirms logout: removes every web view cookie, clears all keys in "flickrPrefs", where the
 * token is kept, and closes the authorization activity.
 */
package com.taldetor.android.flickr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
	final ShowLogoutDialogListener owner;

	LogoutDialogClickListener(ShowLogoutDialogListener logoutDialogListener) {
		super();
		owner = logoutDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		CookieManager.getInstance().removeAllCookie();
		SharedPreferences sharedPref = owner.owner.getSharedPreferences("flickrPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.clear();
		// commit() writes synchronously, so the cleared preferences are saved before the activity
		// finishes.
		editor.commit();
		owner.owner.finish();
	}
}
