/*
 * Shows one membox's items in a WebView that renders a bundled HTML page, with an App object
 * exposed to the page's scripts as "obj". onCreate reads the membox and user ids from the
 * launching intent, sizes the grid from the screen width and wires the action bar. onPostCreate
 * works out whether the viewer is the session user, shows a progress dialog and starts a
 * background load, and loadMembox hands view changes back through runOnUiThread. Upload and manage
 * open other screens under request codes 13 and 14. An OK from manage reloads the membox, result
 * code 2 from manage closes this screen as well, and popupVisible turns the back key into "close
 * the page popup".
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.ui.share.ShareHelper;
import garteto.api.SessionManager;
import garteto.callback.ActivityCallback;
import garteto.gallery.GalleryApi;
import garteto.launcher.PicsInPhotoLauncher;
import garteto.social.Group;
import garteto.model.User;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

public class MemboxItemsActivity extends Activity implements View.OnClickListener, ActivityCallback {
	
	/**
	 * Ends in " - " so debug lines read "MemboxItemsActivity - onCreate() ...".
	 */
	final String logTag = MemboxItemsActivity.class.getSimpleName()+" - ";
	
	WebView webView;
	TextView infoText;
	
	ProgressDialog progressDialog;
	
	public final int viewMode = 1;
	
	/**
	 * Both ids are passed to GalleryApi for loading and for removing items; each stays null when
	 * its extra is missing.
	 */
	Integer memboxId = null;
	Integer userId = null;
	/**
	 * Result of the last loadMembox call, which stays null until the background load finishes.
	 */
	Group membox = null;
	
	/**
	 * A column count of 3 is kept on screens up to 500 px wide, and setupDisplay recomputes
	 * padding and itemWidth.
	 */
	private int columns = 3;
	private double padding = 3.1;
	double itemWidth = 60.0;
	
	boolean loaded = false;
	
	int pendingAction = 0;
	
	private View manageButton; 
	
	/**
	 * A value of -1 means nothing is selected, and applySelection then does nothing.
	 */
	int selectedIndex = -1;
	
	private boolean isOwner = false;
	
	/**
	 * While true, the back key is consumed to hide the page's popup instead of leaving the screen.
	 */
	boolean popupVisible = false;
	
	private final String pageUrl = "file:///android_asset/membox_items.html";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper2.removeTitle(this);
		ActivityHelper2.setFullscreen(this);

		// Both run before the layout is inflated; setupDisplay only needs the window's display
		// metrics.
		readIntentExtras();
		setupDisplay();
		setContentView(R.layout.membox_items_activity);
		
		TextView headerTitle = (TextView)findViewById(R.id.header_title);
		infoText = (TextView)findViewById(R.id.info_text);
		
		webView = (WebView)findViewById(R.id.webview);
	    // JavaScript is needed both for the page itself and for the later
	    // "javascript:hidePopupContent()" calls.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.addJavascriptInterface(new App(this), "obj");
	    
        webView.setClickable (true);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		 
		 // Clears history, form data and the cache, including disk files because of the true
		 // argument, so the asset page loads fresh.
		 webView.clearHistory();
		 webView.clearFormData();
		 webView.clearCache(true);
		 
		manageButton = findViewById(R.id.actionbar_memboxManage);
		
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.actionbar_upload).setOnClickListener(this);
		manageButton.setOnClickListener(this);
		
		// Shown in onPostCreate and dismissed by loadMembox; because it is cancelable, the user
		// can close it while the load thread keeps running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while a popup is open, and returning true keeps the activity in
		// place.
		if(keyCode == KeyEvent.KEYCODE_BACK && popupVisible) {
			webView.loadUrl("javascript:hidePopupContent()");
			
			return true;	
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override	
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The viewer is taken from the catalog cache under "userKey" and falls back to the session
		// user; in that fallback the ids match, so isOwner becomes true.
		User viewer = (User) SessionManager.getInstance().getCatalogCache().get("userKey");
		if(viewer == null)
			viewer = SessionManager.getInstance().getUser();
		
		if (viewer.getId().equals(SessionManager.getInstance().getUser().getId())) {
			isOwner = true;
		}
		
		DialogUtils.showProgressDialog(this, progressDialog);

	    // Keeps the network load off the UI thread; the dialog shown just above is dismissed by
	    // loadMembox.
	    new MemboxLoadThread2(this).start();
	}
	
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		if(intent != null){
			// finish only schedules closing, so onCreate still continues with memboxId left null.
			if(intent.hasExtra("memboxId")) {
				// getIntExtra returns -1 if the extra exists but is not an int.
				memboxId = intent.getIntExtra("memboxId", -1);
				AppLog.debug(logTag, "onCreate() - memboxId: "+memboxId);
			} else {
				ToastUtils.showToast(this, "Invalid memboxId!");
				this.finish();
			}
				
			if(intent.hasExtra("userId")) {
				userId = intent.getIntExtra("userId", -1);
				AppLog.debug(logTag, "onCreate() - userId: "+userId);
			} else {
				ToastUtils.showToast(this, "Invalid membox userId!");
				this.finish();
			}
		}
	}
	
	// adjust size & spacing
	private void setupDisplay() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Example: at 720 px there are 720/120 = 6 columns and padding 13.1, so itemWidth =
		// (720-13.1)/6 ≈ 117.8; at 480 px there are still 3 columns with padding 13.1, giving ≈
		// 155.6.
		int screenWidth = metrics.widthPixels;
		
        if (screenWidth > 500) {
        	columns = screenWidth / 120;
        }
        
        // Widths from 321 to 450 get 3.1, which is the same as the default; 320 px and below keep
        // the default.
        if(screenWidth > 320)
        	padding = 3.1;
        if(screenWidth > 450)
        	padding = 13.1;

		itemWidth = (screenWidth - padding) / columns;
	}

	/**
	 * Removes the item at selectedIndex through GalleryApi and posts a reload only when the call
	 * returns true; a false result or an exception leaves the view as it is.
	 */
	final void applySelection() {
        if (selectedIndex >= 0) {
        	try {
				if(GalleryApi.removeItemFromMembox(memboxId, userId, selectedIndex)) {
					 this.runOnUiThread(new MemboxLoadRunnable(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }

	/**
	 * Runs on the load thread, started from onPostCreate and from onActivityResult. View changes
	 * therefore go through runOnUiThread.
	 */
	final void loadMembox() {
		membox = GalleryApi.getMembox(memboxId, userId);
		
		// A null from getMembox counts as failure: the dialog is dismissed, a toast is shown and
		// the screen closes.
		if(membox == null) {
			// an error occurred
			DialogUtils.dismissProgressDialog(this, progressDialog);
			ToastUtils.showToast(this, getString(R.string.membox_error));
			finish();
		} else {
			// Only posts the update, so the dialog can be dismissed before the runnable has run.
			this.runOnUiThread(new MemboxViewUpdateRunnable(this));
			
			DialogUtils.dismissProgressDialog(this, progressDialog);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.actionbar_back:
				PicsInPhotoLauncher.startPicsInPhoto(this, null);
				finish();
				
				break;
				
			case R.id.actionbar_upload:
				Intent intent = new Intent();
				// The camera screen is addressed by class name inside this package; request 13
				// lets onActivityResult share the photo path that comes back.
				intent.setClassName(getPackageName(), "com.taldetor.picsin.camera.CameraMainActivity");
				intent.putExtra("from.where.opened", "from.other.app");
				// SINGLE_TOP|CLEAR_TOP reuses an existing instance in the task instead of stacking
				// a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivityForResult(intent, 13);
				break;
				
			case R.id.actionbar_memboxManage: // Manage
				Intent intent3 = new Intent(this, MemboxManageActivity.class);
				// The manage screen receives the same two ids; its result arrives under request
				// code 14.
				intent3.putExtra("memboxId", memboxId);
				intent3.putExtra("userId", userId);
				intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivityForResult(intent3, 14);
				
				break;

			default:
				break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			
			case 1:
				return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.confirm_title))
				.setNegativeButton(getResources().getString(R.string.cancel), new MemboxCancelDialogListener(this))
				.setPositiveButton(getResources().getString(R.string.retry), new MemboxRetryDialogListener(this))
				.create();
			
			default:
				return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 13:
					if(data != null) {
						String fileName = data.getExtras().getString("path");
						
						// The sharing keys are read from this activity's own launching intent, not
						// from the camera result; the user name falls back to "invalid" when there
						// is no session user.
						Intent intent = getIntent();
						String fbAppId = intent.getStringExtra("fbAppId");
						String fbAppName = intent.getStringExtra("fbAppName");
						String fApiKey = intent.getStringExtra("fApiKey");
						String fApiSecret = intent.getStringExtra("fApiSecret");
						String twitterConsumer = intent.getStringExtra("twitterConsumer");
						String twitterConsumerSecret = intent.getStringExtra("twitterConsumerSecret");
						
						String userNameString = SessionManager.getInstance().getUser()==null ? "invalid" : SessionManager.getInstance().getUser().getName();
						
						ShareHelper.share(this, intent, "camera", fileName, userNameString, fbAppId, fbAppName, fApiKey, fApiSecret, twitterConsumer, twitterConsumerSecret, "photo");
					}
					break;
						
				case 14:
					// Unlike onPostCreate, no progress dialog is shown before this reload.
					new MemboxLoadThread2(this).start();
	
					break;
						
				// Request 4539 hides the page popup, whether the result is OK or canceled.
				case 4539:
					webView.loadUrl("javascript:hidePopupContent()");
					break;
				
				default:
					break;
			}			
		} else if(resultCode == RESULT_CANCELED) {
			
			switch (requestCode) {
				case 4539:
					webView.loadUrl("javascript:hidePopupContent()");
					break;
					
				default:
					break;
			}
			
		} else if(resultCode == 2) {
			
			// Code 2 from the manage screen is passed up as RESULT_OK and this screen closes too.
			switch (requestCode) {
			
				case 14:
					this.setResult(RESULT_OK);
					this.finish();
					break;

				default:
					break;
			}
		}
	}
}
