/*
 * Lists the user's albums so one can be picked as an upload target, and lets a new album be
 * created. onCreate reads the required extras, restores the stored session, and either loads
 * albums over the network or shows a cached copy. Album loading ends in showAlbums, which fills
 * the parallel albumNames and albumIds arrays that AlbumClickListener reads by list position.
 * Picking an album, or loading with useLastAlbum, ends in finishWithResult, which returns the
 * chosen id and name to the caller. Creating an album posts to the same albums path, and
 * CreateAlbumListener triggers a refresh.
 */
package com.taldetor.android.facebook.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.facebook.SessionStore;
import garteto.util.AccountStorage;
import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FacebookChooseAlbumActivity extends Activity {
	static String logTag = FacebookChooseAlbumActivity.class.getSimpleName() + " - ";
	Activity activity = this;	
	private ListView albumList;
	/**
	 * Parallel arrays: index i of albumIds is the id of the album named at index i of albumNames.
	 * Both are rebuilt on each showAlbums call.
	 */
	String[] albumIds;
	String[] albumNames;
	/**
	 * This is the selection returned by finishWithResult; it is null until an album is picked.
	 */
	String currentAlbumId = null;
	String currentAlbumName = null;
	/**
	 * When true, showAlbums puts an entry with the app name and a fixed id at index 0, ahead of
	 * the loaded albums.
	 */
	Boolean includeAppAlbum = true;
	private String loggedProfileId = "";
	private String facebookAppName = "";
	private String fbAppId = "";
	private ProgressDialog progressDialog = null;
	/**
	 * Local JSON cache that is read under the key "fbAlbums" when the network is down.
	 */
	AccountStorage jsonCache = new AccountStorage();
	private FacebookSession session;
	private GraphRequester requester;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// init the progress dialog.
		progressDialog = new ProgressDialog(FacebookChooseAlbumActivity.this);
		progressDialog.setMessage(getString(R.string.simple_wait));
		progressDialog.setCancelable(true);
		
		// recover the logged user profile id.
		Intent intent = getIntent();
		// Each of the three extras is required; a missing one throws IllegalStateException and the
		// activity fails to start.
		if (intent.hasExtra("userId")) {    
		    loggedProfileId = intent.getStringExtra("userId");
		    AppLog.debug(logTag, "onCreate() - loggedProfileId: " + loggedProfileId);	    
		} else {
			throw new IllegalStateException();
		}
		
		// recover the facebook application name
		if (intent.hasExtra("fbAppName")) {    
			facebookAppName = intent.getStringExtra("fbAppName");
		    AppLog.debug(logTag, "onCreate() - facebookAppName: " + facebookAppName);	    
		} else {
			throw new IllegalStateException();
		}
	    
		// recover the facebook application id
		if (intent.hasExtra("fbAppId")) {    
			fbAppId = intent.getStringExtra("fbAppId");
		    AppLog.debug(logTag, "onCreate() - fbAppId: " + fbAppId);
		} else {
			throw new IllegalStateException();
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams
        		.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		
		setContentView(R.layout.picsinphoto_facebook_select_album);		
		
		// The session is built from the app id and filled from stored credentials before any
		// request goes through requester.
		session = new FacebookSession(fbAppId);
		requester = new GraphRequester(session);
		SessionStore.restoreSession(session, getApplicationContext());
		
		albumList = (ListView) findViewById(R.id.albumlistview);
		albumList.setOnItemClickListener(new AlbumClickListener(this));
		
		View addAlbButton = findViewById(R.id.addalbumbutton);
		addAlbButton.setOnClickListener(new ShowDialogClickListener(this));		
		
		// When offline, the cached album list is used instead. With no cache, the no-connection
		// dialog is shown and the activity finishes. useLastAlbum is false, so the user still
		// picks an album.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			JSONArray data = jsonCache.loadJsonArray(activity, "fbAlbums", new JSONArray());
			if (data.length() == 0) {
				ActivityHelper.showNoConnectionDialog(FacebookChooseAlbumActivity.this, new Handler());
				finish();
			} else {
				showAlbums(data, false);
			}
		} else {
			loadAlbums(true, false);
		}		
	}
	
	/**
	 * Returns the current selection on the launching intent with RESULT_OK and finishes; null
	 * values are passed through as they stand.
	 */
	final void finishWithResult() {
		Intent intent = getIntent();
        intent.putExtra("currentAlbumId", currentAlbumId);
        intent.putExtra("currentAlbumName", currentAlbumName);
        setResult(RESULT_OK, intent);
        finish();		
	}
	
	/**
	 * showProgress shows the cancelable wait dialog first. justAddAlbum goes to
	 * AlbumsRequestListener, which handles the reply to the request on the user's albums path.
	 */
	public void loadAlbums(boolean showProgress, boolean justAddAlbum) {
    	if (showProgress) {
    		progressDialog.setOnCancelListener(new CancelAlbumDialogListener(this));
    		DialogUtils.showProgressDialog(activity, progressDialog);
    	}
    	
		requester.request(loggedProfileId + "/albums", new AlbumsRequestListener(this, justAddAlbum));
	}
	
	// lets the request listeners show the loaded albums
	static void showAlbumsFor(FacebookChooseAlbumActivity activity, JSONArray data, boolean useLastAlbum) {
		activity.showAlbums(data, useLastAlbum);
	}
	
	/**
	 * Fills both arrays from data, then either returns the entry at index 0 at once (useLastAlbum)
	 * or shows the list. Example: with includeAppAlbum true and two albums in data, both arrays
	 * get length 3, index 0 holds the app name with its fixed id, and the albums land at indexes 1
	 * and 2.
	 */
	private void showAlbums(JSONArray data, boolean useLastAlbum) {
		try {
			// Empty data returns early and leaves the arrays and the progress dialog as they were.
			if (data.length() == 0) return;
			
			int startIndex = 0;
			if (includeAppAlbum) {
	    		albumNames = new String[data.length() + 1];    		
	    		albumIds = new String[data.length() + 1];
				albumNames[0] = facebookAppName;
				albumIds[0] = "111";
				startIndex = 1;
	    	} else {
	    		albumNames = new String[data.length()];		    			
				albumIds = new String[data.length()];	
				startIndex = 0;
	    	}
			
			for (int i = 0; i < data.length(); i++) {
				String albumId = data.getJSONObject(i).getString("id");
				// An album without a "name" key gets a fixed default name.
				String albumName = "gallery.example";
				if (data.getJSONObject(i).has("name"))
					albumName = data.getJSONObject(i).getString("name");
				
				albumNames[i + startIndex] = albumName;
				albumIds[i + startIndex] = albumId;
			}
			
			
			
			DialogUtils.dismissProgressDialog(activity, progressDialog);
			// Index 0 is the app entry while includeAppAlbum is true; otherwise it is the first
			// album in data.
			if (useLastAlbum) {
				currentAlbumName = albumNames[0];
				currentAlbumId= albumIds[0];
				finishWithResult();
			} else {
				AlbumListAdapter listAdapter = new AlbumListAdapter(FacebookChooseAlbumActivity.this);
		    	albumList.setAdapter(listAdapter);
		    	albumList.setSelection(0);
				albumList.setScrollBarStyle(2);
				albumList.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}	
	
    /**
     * Shows the wait dialog, then POSTs the name and an optional message to the user's albums
     * path. Example: a name made only of spaces becomes the fixed default name, and an empty
     * description sends no message parameter. When offline, the dialog is closed again and the
     * no-connection dialog is shown.
     */
    public void createAlbum(String name, String description) {
    	DialogUtils.showProgressDialog(activity, progressDialog);
    	
    	if (name.trim().equals("")) {
    		name = "gallery.example";
    	}
    	
    	Bundle params = new Bundle();
    	params.putString("name", name);
    	if (!description.equals(""))
    		params.putString("message", description);
    	
    	if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
    		requester.request(loggedProfileId + "/albums", params, "POST", new CreateAlbumListener(this), null);
        } else {
        	DialogUtils.dismissProgressDialog(activity, progressDialog);
        	ActivityHelper.showNoConnectionDialog(activity, new Handler());        	
        }
	}
    
    /**
     * Id 46 builds the create-album dialog. The two EditTexts are handed to
     * CreateAlbumClickListener so it can read their text when the positive button is pressed. Any
     * other id falls through to the platform default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        // create album dialog
        case 46:
			LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			View customDialogView = factory.inflate(R.layout.picsinphoto_facebook_dialog_createalbum, null);
			final EditText albumName = (EditText) customDialogView.findViewById(R.id.chdialog_name);
			final EditText albumDesc = (EditText) customDialogView.findViewById(R.id.chdialog_desc);
			AlertDialog.Builder btnDialogSend = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.facebook_btn_createalb))			
				.setView(customDialogView)
				.setNegativeButton(getResources().getString(R.string.btn_cancel), new CancelDialogClickListener(this))
				.setPositiveButton(getResources().getString(R.string.facebook_btn_create), 
						new CreateAlbumClickListener(this, albumName, albumDesc));
			
			dialog = btnDialogSend.create();
			break;
			
		default:
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
    }
}
