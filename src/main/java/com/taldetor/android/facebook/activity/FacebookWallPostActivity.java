/*
 * Screen that posts a photo and an optional message to the user's Facebook wall or to a friend's.
 * onCreate reads the intent extras, loads a preview and restores the Facebook session. It shows
 * the poster's avatar, plus the friend's when one is given, or requests the me profile when the
 * user extras are missing. The post button shows a progress dialog and runs shareToPicsin on a
 * worker thread. That method uploads the image to the gallery or to a plain upload endpoint, then
 * passes the resulting URL to postToWall. Package helper classes read and dismiss progressDialog
 * and finish the screen.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.io.FileInputStream;
import java.io.IOException;

import garteto.api.SessionManager;
import garteto.facebook.PhotoUploader;
import garteto.util.ActivityHelper;
import garteto.util.Analytics;
import garteto.util.AppConfig;
import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWallPostActivity extends Activity implements View.OnClickListener {

	EditText messageEdit = null;
	/**
	 * Text posted with the wall entry. shareToPicsin and onActivityResult strip the share marker
	 * from it before the gallery upload, and postToWall appends the marker again.
	 */
	String message = "";
	static final String logTag = FacebookWallPostActivity.class.getSimpleName()+" - ";
	private ImageView previewImage;
	private String picsinCategory = null;
	private String imagePath = "";
	private String appShortName = "";
	private Button postButton;
	private String fbAppId = "";
	private garteto.errors.FacebookSession session;
	private garteto.errors.GraphRequester graphRequest;
	private String friendId = null;
	private String friendName = null;
	private String userId = null;
	private String userName = null;
	private boolean showPicsin = true;
	/**
	 * Compared with the stored upload_item_code_key to find an item already sent to the gallery. A
	 * null itemCode never matches, so it always counts as not uploaded.
	 */
	private String itemCode = null;
	private SharedPreferences prefs;
	private CheckBox shareToPicsinCheckBox;
	CheckBox safeContentCheckBox;
	private Bitmap previewBitmap = null;
	/**
	 * Package-visible because UploadClickListener creates it and ShowUploadErrorRunnable and
	 * WallPostRequestListener dismiss it.
	 */
	ProgressDialog progressDialog = null;
	WebView webView;
	TextView userNameText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the layout and preference lookups, which use itemCode and showPicsin. A
		// missing fbAppId, path or appName extra throws IllegalStateException and aborts creation.
		readIntentExtras();
		
		setContentView(R.layout.activity_picsin_fb_wallpost);
		
		// Preferences are kept per app, keyed by the short app name resource. The safe-content box
		// starts checked when nothing is stored.
		prefs = getSharedPreferences("sinPref_"+getString(AppConfig.getResourceId(getApplicationContext(),"app_name_short")), Activity.MODE_PRIVATE);
		safeContentCheckBox = (CheckBox)findViewById(R.id.ch_safe_content);
		safeContentCheckBox.setChecked(prefs.getBoolean("enable_safe_content_key", true));
		
		shareToPicsinCheckBox = (CheckBox)findViewById(R.id.ch_share_to_picsin);
		String lastUploadCode = prefs.getString("upload_item_code_key", null);
		boolean isAlreadyUploaded = lastUploadCode != null && lastUploadCode.equals(itemCode);
		
		
		findViewById(R.id.layout_upload).setOnClickListener(this);		
		// The gallery row is hidden when this item was already uploaded or the caller set
		// showPicsin to false.
		findViewById(R.id.layout_upload).setVisibility(isAlreadyUploaded || !showPicsin ? View.GONE : View.VISIBLE);
		
		userNameText = (TextView) findViewById(R.id.user_name);
	    webView = (WebView) findViewById(R.id.image_profile);
		webView.getSettings().setJavaScriptEnabled(true);
		messageEdit = (EditText) findViewById(R.id.tit_message);
		previewImage = (ImageView) findViewById(R.id.iv_preview);
		
		postButton = (Button)findViewById(R.id.post_button);
		
		
		postButton.setOnClickListener(new UploadClickListener(this));
		
		messageEdit.addTextChangedListener(new MessageTextWatcher(this));
				
		
		// Exceptions from loading the preview are only logged, so setup continues. A null path or
		// an image that cannot be decoded finishes the screen inside loadPreviewImage.
		try{
			loadPreviewImage();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		session = new garteto.errors.FacebookSession(fbAppId);
		graphRequest = new garteto.errors.GraphRequester(session);
		// The saved credentials must be restored before the isSessionValid check below.
		garteto.facebook.SessionStore.restoreSession(session, getApplicationContext());
		
		if(!NetworkUtils.isNetworkAvailable(this)){
			ActivityHelper.showNoConnectionDialog(this, new Handler());
		}else{
			if (session.isSessionValid()) {
				// When both userId and userName are supplied, the dialog is dismissed as soon as
				// the avatars are set up. Otherwise it stays up while the me request is made.
				progressDialog = ProgressDialog.show(this, "", getString(R.string.com_social_posting), true, true);
				if(userId != null && userName != null){
					// The id is URL-encoded into the picture URL and HTML-escaped again where it
					// goes into the single-quoted src attribute.
					String imgUrl = "http://graph.facebook.com/"+Uri.encode(userId)+"/picture?type=square";
					
					String htmlContent="<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no," + 
					            "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />" + 
					            "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div " + 
					            "style=\"width:35px;height:35px;float:left;background-color: #000000;background-repeat:no-repeat;background-position:center center;\">" + 
					            "<img src='"+TextUtils.htmlEncode(imgUrl)+"' style=\"width:35px;height:35px;\" /></div></body></html>";
					// A null base URL loads the markup as inline data. The 35-pixel box displays
					// the square avatar.
					webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);  
					userNameText.setText(userName);
				
					// The friend block needs both friendId and friendName. postToWall targets the
					// friend's feed whenever friendId alone is set.
					if(friendId != null && friendName != null){
						((LinearLayout)findViewById(R.id.layout_friend_image)).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.friend_name)).setText(friendName);
						String imgUrl2 = "http://graph.facebook.com/"+Uri.encode(friendId)+"/picture?type=square";
						String htmlContent2="<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no," + 
					            "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />" + 
					            "</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div" + 
					            " style=\"width:35px;height:35px;float:left;background-color: #000000;background-repeat:no-repeat;background-position:center center;\">" + 
					            "<img src='"+TextUtils.htmlEncode(imgUrl2)+"' style=\"width:35px;height:35px;\" /></div></body></html>";
						WebView image2 = (WebView) findViewById(R.id.image_friend_profile);
						image2.getSettings().setJavaScriptEnabled(true);
						image2.loadDataWithBaseURL(null, htmlContent2, "text/html", "utf-8", null);  
					}
					
					DialogUtils.dismissProgressDialog(this, progressDialog);
					
				}else{
					graphRequest.request("me", new WallPostRequestListener2(this));
				}				
			} else {
				// With network available but no valid session, the screen finishes at once with
				// result code 128.
				setResult(128);
				finish();
			}
		}
		
	}
	
	/**
	 * fbAppId, path and appName are required. Every other extra keeps its field default when
	 * absent, and showPicsin defaults to true. An analytics failure is caught, so it cannot stop
	 * creation.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("fbAppId")) {
			fbAppId = intent.getStringExtra("fbAppId");
			AppLog.debug(logTag, "onCreate() - fbAppId: "+fbAppId);			
		} else {
			throw new IllegalStateException();
		}

		if (intent.hasExtra("path")) {
			imagePath = intent.getStringExtra("path");
			AppLog.debug(logTag, "onCreate() - UploadedImagePath: "+imagePath);			
		} else {
			throw new IllegalStateException();
		}
		
		if (intent.hasExtra("appName")) {
			appShortName = intent.getStringExtra("appName");
			AppLog.debug(logTag, "onCreate() - appShortName: "+appShortName);			
		} else {
			throw new IllegalStateException();
		}
		
		if (intent.hasExtra("picsinCategory")) {
			picsinCategory = intent.getStringExtra("picsinCategory");
			AppLog.debug(logTag, "onCreate() - picsinCategory: "+picsinCategory);			
		}
		
		
		if (intent.hasExtra("friendId")) {
			friendId = intent.getStringExtra("friendId");
			AppLog.debug(logTag, "onCreate() - friendId: "+friendId);			
		}
		
		if (intent.hasExtra("friendName")) {
			friendName = intent.getStringExtra("friendName");
			AppLog.debug(logTag, "onCreate() - friendName: "+friendName);			
		}
		
		if (intent.hasExtra("userId")) {
			userId = intent.getStringExtra("userId");
			AppLog.debug(logTag, "onCreate() - userId: "+userId);			
		}
		
		if (intent.hasExtra("userName")) {
			userName = intent.getStringExtra("userName");
			AppLog.debug(logTag, "onCreate() - userName: "+userName);			
		}
		
		
		if (intent.hasExtra("showPicsin")) {
			showPicsin = intent.getBooleanExtra("showPicsin", true);
			AppLog.debug(logTag, "onCreate() - showPicsin: "+showPicsin);			
		}
		
		if (intent.hasExtra("itemCode")) {
			itemCode = intent.getStringExtra("itemCode");
			AppLog.debug(logTag, "onCreate() - uploadItemCode: "+itemCode);
		}
		
		try{	
 			Analytics.getInstance(this).trackPageView("fb_post");
 		}catch(Exception e){
 			e.printStackTrace();
 		}
	}

	private void loadPreviewImage() {
		// A null path or a bitmap that fails to load shows the server-error toast and finishes the
		// screen.
		if(imagePath == null){
			ToastUtils.showToastOnUiThread(this, getString(R.string.com_social_server_error));
			finish();
		}else{
			previewBitmap = BitmapLoader.loadScaledBitmap(imagePath, 150, 150, 120, 120, 0);
			if(previewBitmap == null){
				ToastUtils.showToastOnUiThread(this, getString(R.string.com_social_server_error));
				finish();
			}else{		
				final BitmapDrawable drawable = new BitmapDrawable(previewBitmap);
		        previewImage.setBackgroundDrawable(drawable);
			}
		} 
	}

	/**
	 * Runs on UploadThread rather than the UI thread, which is why the error display goes through
	 * runOnUiThread. The gallery path needs a logged-in user whose name does not start with
	 * player. All other cases use the plain upload endpoint. Each path ends in postToWall on
	 * success or ShowUploadErrorRunnable on failure.
	 */
	public void shareToPicsin(){
		
		if(NetworkUtils.isNetworkAvailable(this)){
			String lastUploadCode = prefs.getString("upload_item_code_key", null);
			boolean isAlreadyUploaded = lastUploadCode != null && lastUploadCode.equals(itemCode);
			
			// All four conditions are needed for the gallery path. If any of them is false,
			// including when the item was already uploaded, the image goes to the plain upload
			// endpoint.
			if(!isAlreadyUploaded && SessionManager.getInstance().getUser().isLoggedIn() && showPicsin && shareToPicsinCheckBox.isChecked()){
				if(SessionManager.getInstance().getUser().getUsername().startsWith("player")){
					ToastUtils.showToastOnUiThread(this,R.string.com_social_picsin_activation_error);
				}else{
					try {
						// A checked safe-content box maps to anon 0, an unchecked one to 1.
						int anon = safeContentCheckBox.isChecked() ? 0 : 1;
						// The share marker is stripped so the gallery caption does not carry it.
						// postToWall appends it again for the wall post.
						if(message.contains(getString(R.string.com_social_share_mark_name_url))){
							message = message.replace(getString(R.string.com_social_share_mark_name_url), "");
						}		
						
						JSONObject result = PhotoUploader.uploadPhoto(imagePath, picsinCategory, message,anon);
						
						// Only error == 0 together with message "ok" counts as success. Any other
						// response posts nothing and shows the upload error.
						if(result != null && result.has("error")){
							 if(result.getInt("error") == 0 && result.has("message") && "ok".equals(result.getString("message"))){
								 String id = result.getJSONObject("item").getString("id");
								 // On success the safe-content choice, the item code and the
								 // returned item id are saved. The saved code hides the gallery
								 // row the next time the same item is opened.
								 prefs.edit().putBoolean("enable_safe_content_key", safeContentCheckBox.isChecked()).commit();
								 prefs.edit().putString("upload_item_code_key", itemCode).commit();
								 prefs.edit().putString("upload_item_id", id).commit();
								 
								 String source = "http://picsin.com/items/"+id;
								 // The item URL becomes the post's picture and source, and the
								 // user-scoped item URL becomes its link.
								 postToWall(source, "http://picsin.com/user/"+SessionManager.getInstance().getUser().getId()+"/item/"+id);
								 return;
							 }
						}
						runOnUiThread(new ShowUploadErrorRunnable(this));
						
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new ShowUploadErrorRunnable(this));
					}
				}
			}else{
				// The default base URL is used unless the settings JSON carries upload_base_url.
				// The params string is passed to uploadFile as is.
				String baseUrl = "http://picsin.com";
				String params = "=1&appName="+appShortName;
				try { 
					// Without a SessionManager settings object nothing is uploaded and the upload
					// error is shown.
					if(SessionManager.getInstance()!=null && SessionManager.getInstance().getSettings()!=null){
						JSONObject socialData = SessionManager.getInstance().getSettings().getConfigJson();
							
						if(socialData !=null && socialData.has("upload_base_url")){
							baseUrl = socialData.optString("upload_base_url", "http://picsin.com/");
						}
						
						// A missing image file throws FileNotFoundException, which the IOException
						// handler below catches.
						FileInputStream stream  = new FileInputStream(imagePath);
						
						String response = NetworkUtils.uploadFile(stream, baseUrl+"/ups/upload.php",params,".jpg");						
						
						AppLog.debug(logTag, "upload response ::: "+response);
						
						if(response != null){
							JSONObject json = new JSONObject(response);
							// A reply without a status key throws JSONException and shows the
							// error. Status ok posts the URL built from the base URL, the app name
							// and the returned imageUrl.
							boolean success = json.getString("status").equals("ok");
							if(success){					
								postToWall(baseUrl+"/ups/data/"+appShortName+"/"+json.getString("imageUrl"), null);
								return;
							}
						}
						// A failed or unsuccessful upload posts nothing and shows the upload error.
						runOnUiThread(new ShowUploadErrorRunnable(this));
					}else{
						runOnUiThread(new ShowUploadErrorRunnable(this));
					}
				} catch (IOException e) {
					e.printStackTrace();
					runOnUiThread(new ShowUploadErrorRunnable(this));
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new ShowUploadErrorRunnable(this));
				}
			}
		}else{
			try {				
				DialogUtils.dismissProgressDialog(this, progressDialog);
				ActivityHelper.showNoConnectionDialog(this, new Handler());				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	
	 
	/**
	 * iconUrl fills both picture and source. The link falls back to iconUrl when postUrl is null,
	 * as on the plain-upload path. The post goes to me/feed, or to the friend's feed when friendId
	 * is set, and WallPostRequestListener dismisses the dialog when it completes.
	 */
	private void postToWall(String iconUrl,String postUrl){
		Bundle params = new Bundle();
		params.putString("picture", iconUrl);
		params.putString("source", iconUrl);
		params.putString("link", postUrl!=null?postUrl:iconUrl);
		params.putString("name", "View on PicsIn");
		params.putString("caption", "picsin.com");
		params.putString("description", "Taken with an Android device.");
			
		
		
		// Unless the message already contains the share marker, the marker is appended on a new
		// line with c=fbwall and n set to the share-mark resource.
		if(!message.contains(getString(R.string.com_social_share_mark_name_url))){
			message += "\n"+getString(R.string.com_social_share_mark_name_url)+"?c=fbwall&n="+
					getString(R.string.com_social_share_mark);	
		}
		
		// A blank message is left out of the parameters instead of being sent empty.
		if(!"".equals(message.trim())){
			params.putString("message", message);
		}
		
		if(friendId == null){
			graphRequest.request("me/feed", params, "POST", new WallPostRequestListener(this) , null);
		}else{
			graphRequest.request(friendId+"/feed", params, "POST", new WallPostRequestListener(this) , null);
		}
	}


	
	
	/**
	 * Reuses this screen's own intent, so its extras go along, and points it at the login activity
	 * together with the app keys. A null Facebook token is sent as the string invalid. The result
	 * comes back in onActivityResult under request code 16.
	 */
	final void startFacebookLogin() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Intent thisIntent = getIntent();
			thisIntent.addCategory(Intent.CATEGORY_DEFAULT);
			thisIntent.setClassName(getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");

			//для обратного активити / from back activity
			thisIntent.putExtra("from", FacebookWallPostActivity.class.getName());

			thisIntent.putExtra("fbToken", ((SessionManager.getInstance().getUser().getFacebookToken() == null) ? "invalid" : SessionManager.getInstance().getUser().getFacebookToken()));
			thisIntent.putExtra("fbAppId", fbAppId);

			thisIntent.putExtra("fbAppName", getString(R.string.com_social_facebook_app_name));
			thisIntent.putExtra("fApiKey", getString(R.string.com_social_f_key));
			thisIntent.putExtra("fApiSecret", getString(R.string.com_social_f_secret));
			
			thisIntent.putExtra("twitterConsumer", getString(R.string.com_social_twitter_consumerKey));
			thisIntent.putExtra("twitterConsumerSecret", getString(R.string.com_social_twitter_consumerSecret));		
		
			thisIntent.putExtra("appGalleryName",getString(R.string.com_social_gallery_name));

		
			thisIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(thisIntent, 16);

		} else {
			// Without a network, the no-connection dialog is posted to the UI thread through
			// ShowLoginRunnable.
			runOnUiThread(new ShowLoginRunnable(this));
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 16:
            	// This applies the same anon and marker-stripping rules as shareToPicsin; the
            	// upload runs on its own thread and the screen finishes on the UI thread.
            	final int anon = safeContentCheckBox.isChecked() ? 0 : 1;
				if(message.contains(getString(R.string.com_social_share_mark_name_url))){
					message = message.replace(getString(R.string.com_social_share_mark_name_url), "");
				}								
				new Thread() {
					public void run() {
						// A null result also counts as not uploaded, and a malformed reply ends in
						// the empty JSONException handler, which leaves uploaded false.
						JSONObject result = PhotoUploader.uploadPhoto(imagePath, picsinCategory, message,anon);
						boolean uploaded = false;
						try {
							// A confirmed upload is only logged, any other result shows the upload
							// error. Either way the screen finishes with RESULT_OK.
							if(result != null && result.has("error")){
								 if (result.getInt("error") == 0 && result.has("message") && "ok".equals(result.getString("message"))) {
									 Log.d(logTag, " Upload to Picsin Gallery - success");
									 uploaded = true;
								 }
							}
						} catch (JSONException e) {
						}
						if(!uploaded){
							runOnUiThread(new ShowUploadErrorRunnable(FacebookWallPostActivity.this));
						}
						runOnUiThread(new Runnable() {
							public void run() {
								setResult(Activity.RESULT_OK);
								finish();
							}
						});
					}
				}.start();
                break;

            }
        }
        
        // A cancelled login skips the upload but still returns RESULT_OK.
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
            case 16:
				Log.d(logTag," Upload to Picsin Gallery - canceled");
				setResult(Activity.RESULT_OK);
				finish();
                break;
            }
        }	
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.w(logTag,"Finishing WallPostActivity");
			setResult(Activity.RESULT_FIRST_USER);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		if(previewBitmap != null){
			previewImage.setBackgroundDrawable(null);
			previewBitmap.recycle();
			previewBitmap = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_upload:			
			shareToPicsinCheckBox.setChecked(!shareToPicsinCheckBox.isChecked());
			break;
		}	
	}
}
