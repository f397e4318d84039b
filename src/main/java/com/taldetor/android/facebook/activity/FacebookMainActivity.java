/*
 * Hosts AlbumsFragmentHost and serves as its ImageSelectionListener. The fragment reports
 * progress, errors and outcomes through these callbacks, and each outcome sets this activity's
 * result and finishes it. A chosen photo, a finished panel action, or the answer of a started wall
 * post or upload screen goes back as RESULT_OK or as the child's result. An error or a cancel
 * returns RESULT_CANCELED. At most one progress dialog is tracked at a time, in progressDialog.
 */
package com.taldetor.android.facebook.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taldetor.android.R;

import garteto.facebook2.AlbumsFragmentHost;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;

/**
 * The Facebook screen: hosts the panel fragment that signs in and runs the "method" of the intent,
 * and returns its outcome to the caller.
 */
public class FacebookMainActivity extends FragmentActivity implements ImageSelectionListener {
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_main);
		// The panel is added only on first creation. After a configuration change the fragment
		// manager restores the existing panel, and adding another would stack two of them.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.facebook_main_container, new AlbumsFragmentHost()).commit();
		}
	}

	/** A chosen photo goes back as the result's data and "path". */
	@Override
	public void onImageSelected(String path, boolean isUrl, String[] urls, String[] thumbUrls, int index) {
		Intent result = new Intent();
		result.setData(Uri.parse(path));
		result.putExtra("path", path);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void showProgressDialog(String title, String message, boolean cancelable) {
		// Any earlier dialog is closed first, so a second call never leaves an older dialog on
		// screen without a reference to it.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, title, message, true, cancelable);
	}

	@Override
	public void dismissProgressDialog() {
		DialogUtils.dismissProgressDialog(this, progressDialog);
	}

	@Override
	public void onLoadingStarted() {
	}

	@Override
	public void showContent() {
		dismissProgressDialog();
	}

	@Override
	public void showError() {
		dismissProgressDialog();
		// Posted with runOnUiThread, so the connection error is shown on the UI thread whichever
		// thread reports it.
		runOnUiThread(new ConnectionErrorRunnable(this));
	}

	/** Action 131: the panel wrote the signed-in user into this screen's intent, which is the result. */
	@Override
	public void onFragmentResult(int code) {
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onFragmentError(int code) {
		dismissProgressDialog();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onFragmentCancel(int code) {
		// A cancel ends the screen the same way as an error does, with RESULT_CANCELED.
		onFragmentError(code);
	}

	@Override
	public void onFragmentUpdate(int code) {
	}

	/** The wall post (49) and upload (54) screens answer for this one. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored, and the screen stays open.
		if (requestCode == 49 || requestCode == 54) {
			setResult(resultCode, data);
			finish();
		}
	}
}
