/*
 * Handles a login result. Both outcomes first dismiss the progress dialog. Success is judged by
 * the fragment's userApi status, not the response argument; on success it resets the stored
 * notification id to 0, shows content through the image listener and removes this fragment. A
 * failure shows the no-connection dialog.
 */
package garteto.gallery2;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.AppConfig;
import garteto.util.DialogUtils;

class LoginCallback implements LoaderListener{
	
	final GalleryFragment fragment;
	
	LoginCallback(GalleryFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(Response response) {
		
		DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
		
		// A loaded response with a non-OK status only dismisses the dialog and leaves the fragment
		// in place.
		if(fragment.userApi.isStatusOk()){
			// This is the same preference file name PreferencesLoader opens: "sinPref_" plus the
			// short app name.
			fragment.activity.getSharedPreferences("sinPref_" + fragment.getString(AppConfig.getResourceId(fragment.activity, "app_name_short")), Context.MODE_PRIVATE)
	    	.edit().putInt("last_notification_id", 0).commit();

			
			fragment.imageListener.showContent();

			FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}
	}

	@Override
	public void onLoadFailed(Response response, Exception e) {
		DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
		
		ActivityHelper.showNoConnectionDialog(fragment.activity, new Handler());
	}

	
}
