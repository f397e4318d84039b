/*
 * Full-screen host for a GalleryFragment that shows Flickr photos and returns the one the user
 * picks. showPhotos marks the host's intent with method getPhotos and start_public_photos before
 * adding the fragment. When the network is unavailable it falls back to
 * ShowPhotosFallbackRunnable. Of the listener callbacks, only onImageSelected does anything.
 */
package com.taldetor.android.flickr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.taldetor.android.R;

import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;
import garteto.flickr.GalleryFragment;

public class FlickrMainActivity extends FragmentActivity implements ImageSelectionListener {

	// The result that asks MainActivity to open the search again (request 1222).
	public static final int RESULT_SEARCH = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.flickr_main);

		// The network is checked here and again inside showPhotos, so a connection lost in between
		// still takes the fallback path.
		if(NetworkUtils.isNetworkAvailable(this)){
			initPhotoView();

			showPhotos(this);

		}else{
			runOnUiThread(new ShowPhotosFallbackRunnable(this));
		}

	}

	public static void showPhotos(FragmentActivity activity) {
		if(NetworkUtils.isNetworkAvailable(activity)){
			// The extras are put on the activity's own intent before the fragment is added, so
			// they are already present when the fragment starts.
			activity.getIntent().putExtra("method", "getPhotos");
			activity.getIntent().putExtra("start_public_photos", true);
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			// The fragment is added rather than replaced, so each call stacks another
			// GalleryFragment in photoContainer.
			ft.add(R.id.photoContainer, new GalleryFragment());
			ft.commit();

		}else {
			activity.runOnUiThread(new ShowPhotosFallbackRunnable(activity));
		}
	}

	@Override
	public void onFragmentUpdate(int status) {

	}

	@Override
	public void onFragmentResult(int status) {

	}

	@Override
	public void onFragmentError(int status) {

	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void dismissProgressDialog() {

	}

	@Override
	public void onFragmentCancel(int position) {

	}

	public void initPhotoView(){

	}

	@Override
	public void showProgressDialog(String path, String tempUri, boolean isFlickr) {

	}

	@Override
	public void onImageSelected(String url, boolean isFullUrl, String[] ids, String[] urls, int position) {
		// The result carries the picked image URL as data and ids[position] under path, so ids
		// must hold an entry at position.
		Intent result = new Intent();
		result.setData(Uri.parse(url));
		result.putExtra("path", ids[position]);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void showContent() {
	}

	@Override
	public void showError() {
	}

}
