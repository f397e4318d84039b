/*
 * Entry screen for Flickr that requires an API key and secret in its launch intent and offers two
 * routes. The photos button opens FlickrOAuthActivity with method getPhotos, and the search button
 * opens FlickrMainActivity. An OK result with extras from either child has its path passed back to
 * this screen's caller. A cancel from either child ends this screen as cancelled.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.taldetor.android.R;

import garteto.util.CropVersionHelper;
import garteto.util.NetworkUtils;

public class FlickrFirstScreenActivity  extends Activity implements View.OnClickListener {

	public static final String TAG = FlickrFirstScreenActivity.class.getSimpleName() + " - ";

	private Button photosButton;
	private Button searchButton;

	private String apiKey = "";
	private String apiSecret = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		// A missing key or secret throws IllegalStateException, so the launching code must supply
		// both extras.
		if(intent.hasExtra("fApiKey")){
			apiKey = intent.getStringExtra("fApiKey");
			Log.i(TAG, "onCreate() - flickrApiKey: " + apiKey);
		}else{
			throw new IllegalStateException();
		}

		if(intent.hasExtra("fApiSecret")){
			apiSecret = intent.getStringExtra("fApiSecret");
			Log.i(TAG, "onCreate() - flickrApiSecret received");
		}else{
			throw new IllegalStateException();
		}

		this.setContentView(R.layout.flickr_first_screen);
		photosButton = (Button)findViewById(R.id.photos_button);
		// On devices where CropVersionHelper.isVer3Supported() is false, the photos button is
		// hidden but keeps its space in the layout.
		if(!CropVersionHelper.isVer3Supported())
			photosButton.setVisibility(View.INVISIBLE);
		searchButton = (Button)findViewById(R.id.search_button);

		photosButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.photos_button:
			openOAuthScreen();
			break;
		case R.id.search_button:
			openSearchScreen();
			break;
		}
	}

	private void openOAuthScreen() {
		// With no network available, no screen is started.
		if(NetworkUtils.isNetworkAvailable(this)){
			Intent flickrIntent = new Intent(this, FlickrOAuthActivity.class);
			// If a FlickrOAuthActivity already runs in the task, the activities above it are
			// cleared and that instance receives the intent instead of a new one starting.
			flickrIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			flickrIntent.putExtra("fApiKey", apiKey);
			flickrIntent.putExtra("fApiSecret", apiSecret);
			flickrIntent.putExtra("method", "getPhotos");
			startActivityForResult(flickrIntent, 4782);
		}
	}

	private void openSearchScreen() {

		if(NetworkUtils.isNetworkAvailable(this)){
			Intent searchIntent = new Intent(this, FlickrMainActivity.class);
			searchIntent.putExtra("fApiKey", apiKey);
			searchIntent.putExtra("fApiSecret", apiSecret);
			startActivityForResult(searchIntent, 3456);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {

			switch(requestCode) {

			case 3456:
			case 4782:
				// An OK result without extras keeps this screen open; with extras, only the path
				// string is copied into the result, and it may be null.
				if(data!=null && data.getExtras()!=null){
					String path = data.getExtras().getString("path");

					Intent result = new Intent();
					result.putExtra("path", path);
					setResult(Activity.RESULT_OK, result);
					finish();
				}
				break;
			}
		}
		// A cancellation from either child, for any request code, closes this screen as cancelled
		// too.
		if(resultCode == Activity.RESULT_CANCELED) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG, "Finishing FlickrOAuth");
			// Back returns RESULT_FIRST_USER, which lets the caller tell a back press apart from
			// RESULT_CANCELED.
			setResult(RESULT_FIRST_USER);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
