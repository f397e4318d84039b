/*
 * Fullscreen activity that hosts a DropboxFragment file chooser. onCreate sets the title text and
 * back-button image, then replaces the content frame with a new fragment. A selection finishes
 * with RESULT_OK and the chosen path in the path extra, and a fragment cancel finishes with
 * RESULT_CANCELED. All other fragment events are ignored. The back key walks up through the
 * fragment's parent path and finishes with RESULT_FIRST_USER once that path is empty.
 */
package com.taldetor.android.dropbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.util.ImageSelectionListener;
import garteto.dropbox.DropboxFragment;

/**
 * Shows the Dropbox file chooser and returns the path of the selected file.
 */
public class DropboxStartActivity extends FragmentActivity implements ImageSelectionListener
{
	private DropboxFragment chooserFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The title feature is requested before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.sz_dropbox_start);

		ImageView window = (ImageView) findViewById(R.id.leftText);
		window.setBackgroundResource(R.drawable.sz_back_button);

		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(getString(R.string.sys_select_from_dropbox));

		showChooser();
	}

	/**
	 * user selected a photo from the list
	 */
	@Override
	public void onImageSelected(String path, boolean isFolder, String[] attributes, String[] md5Sums, int totalCount)
	{
		// Only the path is returned; the folder flag, attributes, checksums and count are ignored.
		Intent returnpath = new Intent();
		returnpath.putExtra ("path", path);
		setResult(RESULT_OK, returnpath);
		finish();
	}
	
	/**
	 * user cancelled screen 
	 */
	@Override
	public void onFragmentCancel(int activityType)
	{
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onFragmentResult(int position)
	{}

	@Override
	public void onFragmentUpdate(int position)
	{}

	@Override
	public void onLoadingStarted()
	{}

	@Override
	public void dismissProgressDialog()
	{}

	@Override
	public void onFragmentError(int optionID)
	{}
	
	private void showChooser()
	{
		// A fresh fragment replaces whatever occupies contentFrame. chooserFragment is assigned
		// here during onCreate, which is what lets the back key reach it later.
		chooserFragment = new DropboxFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		transaction.replace(R.id.contentFrame, chooserFragment);
		transaction.commit();
	}	
	
	/** 
	 * user back button--> should get the parent of the current directory. 
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The fragment's parent path drives navigation. An empty path means the top level, so
			// the activity finishes; otherwise that folder is loaded and the key is consumed.
			if ("".equals(chooserFragment.getParentPath())){
				setResult(RESULT_FIRST_USER);
				finish();
			}
			else
				chooserFragment.loadDirectory("dropbox", chooserFragment.getParentPath());

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showProgressDialog(String path, String parent, boolean isFolder)
	{}

	@Override
	public void showContent()
	{}

	@Override
	public void showError()
	{}
}
