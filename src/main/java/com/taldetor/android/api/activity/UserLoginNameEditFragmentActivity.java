/*
 * Hosts UsernameFragment in a container and finishes with RESULT_OK when the fragment reports code
 * 115. The launching intent is returned as the result data. ImageSelectionListener is implemented,
 * but every callback except onFragmentResult is empty, so errors and cancels leave the screen
 * open.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import garteto.login.UsernameFragment;
import garteto.util.ActivityHelper2;
import garteto.util.ImageSelectionListener;

public class UserLoginNameEditFragmentActivity extends FragmentActivity implements ImageSelectionListener{
	
	private static String logTag=UserLoginNameEditFragmentActivity.class.getSimpleName()+" - ";

	private UsernameFragment loginNameFragment;
	
	private FragmentActivity activity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate because window features must be set before content exists.
		ActivityHelper2.removeTitle(activity);
		ActivityHelper2.setFullscreen(activity);

		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.api_login_name_edit_container);

		loginNameFragment = new UsernameFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		// replace clears anything already in the container; commit schedules the transaction
		// rather than running it at once.
		transaction.replace(R.id.username_fragment_container, loginNameFragment);
		transaction.commit();
	}

	@Override
	public void onImageSelected(String ignoredResponse, boolean result, String[] keys, String[] values, int requestCode) {}

	@Override
	public void onFragmentResult(int requestCode) {
		switch (requestCode) {
		case 115:
			AppLog.debug(logTag, " LOGIN_NAME_EDIT_SUCCESS...");
			// Returning the launching intent sends back whatever extras it carried;
			// ProfileSettingsActivity reads fbAppId from the result data for this request.
			setResult(Activity.RESULT_OK,getIntent());
			finish();
			break;

		default:
			// Any other code is ignored, and the screen stays open.
			break;
		}
	}

	@Override
	public void onFragmentError(int requestCode) {
		
	}

	@Override
	public void onFragmentCancel(int requestCode) {
		
	}

	@Override
	public void onLoadingStarted() {
		
	}

	@Override
	public void dismissProgressDialog() {
		
	}

	@Override
	public void onFragmentUpdate(int requestCode) {
		
	}

	@Override
	public void showProgressDialog(String jsonString, String shortUrl, boolean success) {
		
	}

	@Override
	public void showContent() {
		
	}

	@Override
	public void showError() {
		
	}

		
	}
