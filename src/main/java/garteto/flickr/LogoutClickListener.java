/*
 * Dialog button handler that signs the user out. It clears all WebView cookies and the flickrPrefs
 * store, reports 10002 to the host activity, turns off the postToFlickr flag in an app-specific
 * preferences file, and removes the FlickrFragment.
 */
package garteto.flickr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import garteto.util.ImageSelectionListener;
import garteto.util.AppConfig;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final FlickrFragment oauth;

	LogoutClickListener(FlickrFragment flickrFragment) {
		oauth = flickrFragment;
	}

	public void onClick(DialogInterface dialog, int id) {
		CookieManager.getInstance().removeAllCookie();

		SharedPreferences.Editor editor = oauth.activity.getSharedPreferences("flickrPrefs", Activity.MODE_PRIVATE).edit();

		editor.clear();
		editor.commit();

		ImageSelectionListener host = (ImageSelectionListener)oauth.getActivity();
		host.onFragmentResult(10002);

		// The file name is sinPref_ followed by the app_name_short string resource, which
		// AppConfig looks up by name.
		SharedPreferences.Editor e = oauth.getActivity().getSharedPreferences(
				"sinPref_" + oauth.getString(AppConfig.getResourceId(oauth.getActivity().getApplicationContext(), "app_name_short")),
				0).edit();
		e.putBoolean("postToFlickr", false);
		e.commit();

		oauth.removeFragment();
	}
}
