/*
 * Shows a full-screen list of upload destinations and records which ones the user picks. The list
 * has one row per Facebook account, parsed from a JSON string in the launching intent, followed by
 * four fixed rows for the other services. onCreate reads the intent extras, hands a listener to
 * each non-Facebook service's login checker, and then builds the list. Each start*Auth method
 * opens a login activity under its own request code. onActivityResult uses that code, together
 * with selectedIndex, to tick or untick the row and refresh the adapter. Facebook selection lives
 * in the "checked" flag of each object in accounts, or in facebookChecked when accounts is null.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.taldetor.android.AppLog;
import com.taldetor.android.dropbox.DropBoxSessionManager;
import com.taldetor.android.facebook.activity.FacebookMainActivity;
import com.taldetor.android.flickr.AuthDialog;
import com.taldetor.android.picasa.PicasaLoginChecker;
import com.taldetor.android.twitter.TwitterAuth;

import java.util.ArrayList;

import garteto.api.SessionManager;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryUploadPostToActivity extends Activity{
	
	private static String logTag = GalleryUploadPostToActivity.class.getSimpleName()+" - ";
	Activity activity = this;
	/**
	 * Request codes tie each launched login activity to its branch in onActivityResult. They must
	 * stay distinct and constant, because they are used as switch case labels.
	 */
	private final int picasaRequestCode = 13;
	private final int twitterRequestCode = 14;
	private final int dropboxRequestCode = 15;
	private final int flickrRequestCode = 16;
	private final int facebookRequestCode = 17;
	
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Holds the raw text of the fbAccountStr extra. When that extra is missing the text stays
	 * empty, the parse in populateList fails and is caught, no Facebook account row is added, and
	 * accounts stays null.
	 */
	private String accountsJsonString = "";
	/**
	 * Parsed Facebook accounts. A null value means no account exists yet, and then facebookChecked
	 * alone stands for the Facebook selection.
	 */
	JSONArray accounts = null;
	
	private ArrayList items;
	AccountAdapter accountAdapter;
	
	/**
	 * The postTo* flags start from the intent and are set or cleared by login results. The
	 * *Checked flags give the tick shown on each service row when the list is built.
	 */
	boolean postToPicasa = false;
	boolean postToTwitter = false;
	boolean postToDropbox = false;
	boolean postToFlickr = false;
	boolean picasaChecked = false;
	boolean twitterChecked = false;
	boolean dropboxChecked = false;
	boolean flickrChecked = false;
	private boolean facebookChecked = false;
	
	/**
	 * Row of items that the latest login was started from. It starts at -1, so it must hold a
	 * valid row index before any login result arrives, or items.get fails in onActivityResult.
	 */
	int selectedIndex = -1;
	
	boolean picasaAuthorized = false;
	boolean twitterAuthorized = false;
	boolean dropboxAuthorized = false;
	boolean flickrAuthorized = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	this.progressDialog = new ProgressDialog(this);
        	this.progressDialog.setMessage(getString(R.string.gallery_upload_preparing_message));
        	this.progressDialog.setCancelable(true);
        	
        	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        	
        	setContentView(R.layout.gallery_upload_post_to_dialog);
        	
        	Intent intent = getIntent();
        	if(intent.hasExtra("fbAccountStr")){
        		this.accountsJsonString = intent.getStringExtra("fbAccountStr");
        		// the account list holds access tokens, so its content is not logged
        		AppLog.debug(logTag, "onCreate() - fbAccountStr received");
        	}
        	
        	// Each service flag is overwritten only when its extra is present, so a missing extra
        	// keeps the false default.
        	if(intent.hasExtra("postToPicasa")){
        		this.postToPicasa = intent.getBooleanExtra("postToPicasa", false);
        		AppLog.debug(logTag, "onCreate() - postToTwitter: "+this.postToPicasa);
        	}
        	
        	if(intent.hasExtra("postToTwitter")){
        		this.postToTwitter = intent.getBooleanExtra("postToTwitter", false);
        		AppLog.debug(logTag, "onCreate() - postToTwitter: "+this.postToTwitter);
        	}
        	
        	if(intent.hasExtra("postToDropbox")){
        		this.postToDropbox = intent.getBooleanExtra("postToDropbox", false);
        		AppLog.debug(logTag, "onCreate() - postToDropbox: "+this.postToDropbox);
        	}
        	
        	if(intent.hasExtra("postToFlickr")){
        		this.postToFlickr = intent.getBooleanExtra("postToFlickr", false);
        		AppLog.debug(logTag, "onCreate() - postToFlickr: "+this.postToFlickr);
        	}
        	
    		// Each setup call registers a listener from this package that reports that service's
    		// login state back to this activity.
    		setupPicasa();
    		setupTwitter();
    		setupDropbox();
    		setupFlickr();
    		
    		(findViewById(R.id.uploadPostToDoneButton)).setOnClickListener(new GalleryUploadPostToDoneClickListener(this));
    	    	    		    		
    		// The list is built after the setup calls, so the service row ticks use the *Checked
    		// values as they stand at this point.
    		populateList();
        }
	
	final void startTwitterAuth(){
		// Without a network the login screen is not opened, and a runnable is posted to the UI
		// thread instead.
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent intent = new Intent();
			
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(getPackageName(),"com.taldetor.android.twitter.TwitterOAuthActivity");
			intent.putExtra("twitterConsumer", getString(R.string.twitterConsumerKey));
			intent.putExtra("twitterConsumerSecret", getString(R.string.twitterConsumerSecret));
			intent.putExtra("twitterMethod", "auth");
			// The outcome comes back to onActivityResult under twitterRequestCode. The other
			// start*Auth methods follow the same pattern with their own codes.
			startActivityForResult(intent, twitterRequestCode);
		}else{
			AppLog.debug(AppLog.LOG_TAG, "Network error occurred");

			runOnUiThread(new GalleryUploadPostToUpdateFour(this));

		}
	}
	final void startPicasaAuth(){
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(getPackageName(),"com.taldetor.android.picasa.PicasaAuthAndAlbumsActivity");
			intent.putExtra("method", "auth");
			startActivityForResult(intent, picasaRequestCode);
		}else{
			AppLog.debug(AppLog.LOG_TAG, "Network error occurred");

			runOnUiThread(new GalleryUploadPostToUpdateOne(this));

		}
	}
	final void startFlickrAuth(){
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent intent = new Intent();

			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(getPackageName(),"com.taldetor.android.flickr.FlickrOAuthActivity");
			intent.putExtra("fApiKey", getString(R.string.flickrApiKey));
			intent.putExtra("fApiSecret", getString(R.string.flickrApiSecret));
			intent.putExtra("method", "auth");
			startActivityForResult(intent, flickrRequestCode);
		}else{
			AppLog.debug(AppLog.LOG_TAG, "Network error occurred");

			runOnUiThread(new GalleryUploadPostToUpdateTwo(this));

		}
	}
	final void startDropboxAuth(){
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent intent = new Intent();
			
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(getPackageName(),"com.taldetor.android.dropbox.DropBoxOAuthMainActivity");
			intent.putExtra("dropboxConsumerKey", getString(R.string.dropBoxConsumerKey));
			intent.putExtra("dropboxConsumerSecret", getString(R.string.dropBoxConsumerSecret));
			intent.putExtra("dropboxMethod", "dropboxMethodAuth");
			
			startActivityForResult(intent, dropboxRequestCode);
		}else{
			AppLog.debug(AppLog.LOG_TAG, "Network error occurred");

			runOnUiThread(new GalleryUploadPostToUpdateThree(this));

		}
	}
	final void startFacebookAuth(){
		if(NetworkUtils.isNetworkAvailable(activity)){
			Intent intent = new Intent(GalleryUploadPostToActivity.this,FacebookMainActivity.class);
			intent.putExtra("fbAppId", this.getString(R.string.facebookAppId));
			// Sends the literal "invalid" when the session user has no Facebook token, so this
			// extra is never null.
			intent.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken() == null ? "invalid":SessionManager.getInstance().getUser().getFacebookToken());
			intent.putExtra("method", "getUserInfo");
			//facebookapp name
			intent.putExtra("fbAppName", this.getString(R.string.app_name));
			//picsin app name
			intent.putExtra("picsinCategory", this.getString(R.string.app_name));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivityForResult(intent, facebookRequestCode);
			
		}else{
			AppLog.debug(AppLog.LOG_TAG, "Network error occurred");

			runOnUiThread(new UploadPostDialogRunnable(this));
		}
	}
    
    private void setupDropbox(){
    	// Dropbox login state is checked only when both consumer strings resolve to non-null
    	// values. The result reaches this activity through GalleryUploadDropboxListener.
    	if(getString(R.string.dropBoxConsumerKey) != null && getString(R.string.dropBoxConsumerSecret) != null){
			DropBoxSessionManager dropBoxSessionMan = new DropBoxSessionManager(this, getString(R.string.dropBoxConsumerKey), getString(R.string.dropBoxConsumerSecret));
			dropBoxSessionMan.setListener(new GalleryUploadDropboxListener(this));
			dropBoxSessionMan.checkLogin();
		}
    }
    private void setupPicasa(){
		PicasaLoginChecker picasaLoginChecker = new PicasaLoginChecker(this);
		picasaLoginChecker.setListener(new GalleryUploadPicasaListener(this));
		picasaLoginChecker.notifyLoginState();
    }
    
    private void setupFlickr(){
		if(this.getString(R.string.flickrApiKey) != null && this.getString(R.string.flickrApiSecret) != null){
			AuthDialog authDialog = new AuthDialog(this, this.getString(R.string.flickrApiKey), this.getString(R.string.flickrApiSecret));
			authDialog.setAuthListener(new GalleryUploadFlickrListener(this));
			authDialog.authorize();
		}
    }
	
	private void setupTwitter(){
		TwitterAuth authDialog = new TwitterAuth(this);
		authDialog.setListener(new GalleryUploadTwitterListener(this));
		authDialog.checkLogin();
	}
	
	private void populateList(){
		ListView list = (ListView)findViewById(R.id.uploadPostToList);
		// The adapter is detached and items is replaced, so each call rebuilds the list from
		// scratch.
		list.setAdapter(null);
		this.items = new ArrayList();
		String string = getString(R.string.gallery_upload_add_facebook_account);
		try {
			accounts = new JSONArray(this.accountsJsonString);
			int length = accounts.length();
			// An empty account array is turned into null, so the other methods fall back to
			// facebookChecked, and a single unticked add-account row is shown.
			if(length == 0){
				accounts = null;
				items.add(new AccountItem(this, string, R.drawable.account_types_facebook, "", 0, false));
			}else{
				// Adds one ticked row per stored account, labelled with its userName. A missing
				// userName throws, which ends the loop but keeps the rows already added.
				for(int i = 0; i < length; i++){
					JSONObject userInfo = accounts.getJSONObject(i);
					AccountItem item = new AccountItem(this, string, R.drawable.account_types_facebook, userInfo.getString("userName"), 0, true);
					items.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The service rows get type numbers 1 to 4, while every Facebook row uses 0. For example,
		// with two Facebook accounts the list has six rows: positions 0 and 1 are Facebook, then
		// Picasa at 2, Twitter at 3, Dropbox at 4 and Flickr at 5.
		items.add(new AccountItem(this, getString(R.string.gallery_upload_add_picasa_account), R.drawable.account_types_picasa, "", 1, picasaChecked));
		items.add(new AccountItem(this, getString(R.string.gallery_upload_add_twitter_account), R.drawable.account_types_twitter, "", 2, twitterChecked));
		items.add(new AccountItem(this, getString(R.string.gallery_upload_add_dropbox_account), R.drawable.account_types_dropbox, "", 3, dropboxChecked));
		items.add(new AccountItem(this, getString(R.string.gallery_upload_add_flickr_account), R.drawable.account_types_flickr, "", 4, flickrChecked));
		accountAdapter = new AccountAdapter(this, this.items);
		list.setAdapter(accountAdapter);
		list.setVisibility(View.VISIBLE);
		accountAdapter.notifyDataSetChanged();
        
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// On success, the row at selectedIndex is ticked, the matching postTo flag is set, and the
    	// adapter is refreshed on the UI thread.
    	if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case picasaRequestCode:
				this.picasaChecked = true;
				this.postToPicasa = true;
				((AccountItem)items.get(selectedIndex)).setChecked(this.picasaChecked);
				runOnUiThread(new UploadAdapterRefreshRunnable2(this));
				break;
			case twitterRequestCode:
				this.twitterChecked = true;
				this.postToTwitter = true;
				((AccountItem)items.get(selectedIndex)).setChecked(this.twitterChecked);
				runOnUiThread(new UploadAdapterRefreshRunnable6(this));
				break;
			case dropboxRequestCode:
				this.dropboxChecked = true;
				this.postToDropbox = true;
				((AccountItem)items.get(selectedIndex)).setChecked(this.dropboxChecked);
				runOnUiThread(new UploadAdapterRefreshRunnable5(this));
				break;
			case flickrRequestCode:
				this.flickrChecked = true;
				this.postToFlickr = true;
				((AccountItem)items.get(selectedIndex)).setChecked(this.flickrChecked);
				runOnUiThread(new UploadAdapterRefreshRunnable4(this));
				break;
			case facebookRequestCode:
				// Each field defaults to an empty string when the result intent lacks it. data
				// must be non-null here, because hasExtra is called on it.
				String userId = "";
				String userName = "";
				String userProfileUrl = "";
				String userEmail = "";
				String accessToken = "";
				
				if(data.hasExtra("userId"))
					userId = data.getStringExtra("userId");
				if(data.hasExtra("userName"))
					userName = data.getStringExtra("userName");
				if(data.hasExtra("userProfileUrl"))
					userProfileUrl = data.getStringExtra("userProfileUrl");
				if(data.hasExtra("userEmail"))
					userEmail = data.getStringExtra("userEmail");
				if(data.hasExtra("accessToken"))
					accessToken = data.getStringExtra("accessToken");
				
				JSONObject account = new JSONObject();
				
				try {
					
					account.put("userId", userId);
					account.put("userName", userName);
					account.put("userEmail", userEmail);
					account.put("userProfileUrl", userProfileUrl);
					account.put("accessToken", accessToken);
					// A new account is appended already ticked, so hasCheckedAccount then reports
					// a selection.
					account.put("checked", true);
					if(accounts == null)
						accounts = new JSONArray();
					accounts.put(account);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				((AccountItem)items.get(selectedIndex)).setUserName(userName);
				((AccountItem)items.get(selectedIndex)).setChecked(true);
				// accounts can still be null here only if the JSON block above threw before the
				// array was created.
				if(accounts == null)
					this.facebookChecked = true;
				runOnUiThread(new UploadAdapterRefreshRunnable3(this));
				break;

			default:
				break;
			}
    	}
    	// RESULT_FIRST_USER is handled like a cancel: the row is unticked and the service flag
    	// cleared.
    	if(resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER){
			switch (requestCode) {
			case picasaRequestCode:
				this.picasaChecked = false;
				this.postToPicasa = false;
				((AccountItem)items.get(selectedIndex)).setChecked(this.picasaChecked);
				break;
			case twitterRequestCode:
				this.twitterChecked = false;
				this.postToTwitter = false;
				((AccountItem)items.get(selectedIndex)).setChecked(this.twitterChecked);
				break;
			case dropboxRequestCode:
				this.dropboxChecked = false;
				this.postToDropbox = false;
				((AccountItem)items.get(selectedIndex)).setChecked(this.dropboxChecked);
				break;
			case flickrRequestCode:
				this.flickrChecked = false;
				this.postToFlickr = false;
				((AccountItem)items.get(selectedIndex)).setChecked(this.flickrChecked);
				break;
			case facebookRequestCode:
				if(accounts == null)
					this.facebookChecked = false;
				else{
					try {
						// The account object is found by selectedIndex. This works because the
						// Facebook rows occupy the first positions of items in the same order as
						// accounts.
						JSONObject obj = (JSONObject)accounts.get(selectedIndex);
						obj.put("checked", false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
				break;

			default:
				break;
			}

			runOnUiThread(new UploadAdapterRefreshRunnable1(this));
    	}
    	
    }

	/**
	 * Only Facebook accounts are counted. A missing or non-boolean "checked" value throws, the
	 * exception is swallowed, and the count keeps what was seen before it. For example,
	 * [{checked:false},{checked:true}] gives a count of 1 and returns true.
	 */
	final boolean hasCheckedAccount(){
		boolean retval = false;
		if(accounts == null){
			retval = this.facebookChecked;
		}else{
			int checked=0;
			try {
				for(int i = 0; i < accounts.length(); i++){
					if(accounts.getJSONObject(i).getBoolean("checked"))
						checked++;
				}
			} catch (Exception e) {}
			if(checked == 0)
				retval = false;
			else
				retval = true;
		}
		return retval;
	}
	
	/**
	 * position indexes accounts, so it matches a row of items only for Facebook rows. A position
	 * out of range throws, is logged, and yields false, and a missing "checked" value also reads
	 * as false.
	 */
	final boolean isItemChecked(int position){
		boolean retval = false;
		if(accounts == null){
			retval = this.facebookChecked;
		}else{
			try {
				if(accounts.length() > 0){
					JSONObject obj = accounts.getJSONObject(position);
					return obj.optBoolean("checked", false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retval;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets RESULT_CANCELED and finishes before the default key handling runs, so
		// the caller receives a cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppLog.debug(logTag, "Finishing ...");
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
		
}
