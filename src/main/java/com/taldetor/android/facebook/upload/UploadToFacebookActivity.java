/*
 * Screen for posting one image. It shows the preview, caption, album choice, friend tags and an
 * optional post-to-gallery box, then hands everything to UploadJobRunnable on a worker thread.
 * onCreate reads the intent extras, restores the stored session, decides whether the gallery block
 * is offered, and shows the user's name and picture or loads them with a "me" request. Album
 * choice and tagging run as child activities; onActivityResult copies their results into
 * albumName, albumId and photoTags, which the job later reads. Package-private fields are shared
 * with this package's listeners and runnables.
 */
package com.taldetor.android.facebook.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookTagPhotoActivity;

import garteto.api.SessionManager;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.facebook.SessionStore;
import garteto.util.AppConfig;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UploadToFacebookActivity extends Activity implements OnClickListener {
	public static final String logTag = UploadToFacebookActivity.class.getSimpleName() + " - ";
	WebView pictureWebView;
	TextView userNameView;
	
	private ImageView previewImage;
	EditText captionEdit;
	
	private Button uploadButton;
	private Button tagButton;
	
	/**
	 * UploadJobRunnable reads this box to decide whether gallery fields go into the job, and
	 * GalleryCheckListener unticks it when posting is refused.
	 */
	CheckBox postToGalleryCheckBox;
	/**
	 * albumId stays null until an album is chosen; albumName starts as fbAppName in
	 * readIntentExtras.
	 */
	String albumId = null;
	String albumName = null;
	
	private Bitmap previewBitmap = null;
	ProgressDialog progressDialog = null;
	
	String imagePath = null;
	String fbAppName = "";
	private String fbAppId = "";
	/**
	 * Profile id whose albums the chooser lists. It is set from userId when both id and name
	 * arrive in the intent.
	 */
	String selectedUserId = "";
	String caption = "";
	String galleryCategory = null;
	
	private String userId = null;
	private String userName = null;
	boolean showGallery = true;
	
	String uploadItemCode = null;
	
	/**
	 * JSON array of tag objects, each with a friendName. It starts empty so showTaggedFriends can
	 * always parse it.
	 */
	public String photoTags = "[]";
	
	private SharedPreferences prefs;
	FacebookSession session;
	private GraphRequester requester;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Extras are read before the layout is set, so a missing required extra throws before any
		// view is built.
		readIntentExtras();
		
		setContentView(R.layout.picsinphoto_facebook_main_upload);
		
		// The preferences file name is "sinPref_" plus the app's short-name string.
		this.prefs = getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(getApplicationContext(), "app_name_short")), Context.MODE_PRIVATE);
		
		CheckBox chBoxSafeContent = (CheckBox) findViewById(R.id.upload_safe_content);
		// The safe-content box defaults to ticked when no preference is stored.
		chBoxSafeContent.setChecked(this.prefs.getBoolean("enable_safe_content_key", true));
		
		userNameView = (TextView) findViewById(R.id.facebookUserName);
		pictureWebView = (WebView) findViewById(R.id.facebookProfilePicture);
		
		previewImage = (ImageView) findViewById(R.id.uploadPicturePreview);
		captionEdit = (EditText) findViewById(R.id.uploadCaptionEdit);
		uploadButton = (Button) findViewById(R.id.upload_button);
		tagButton = (Button) findViewById(R.id.selectTagFacebookFriendButton);
		postToGalleryCheckBox = (CheckBox) findViewById(R.id.uploadGalleryCheckBox);
		postToGalleryCheckBox.setChecked(false);
		
		session = new FacebookSession(fbAppId);
		requester = new GraphRequester(session);
		SessionStore.restoreSession(session, getApplicationContext());
		
		// The preview and the tagging row are hidden while the restored session is invalid;
		// loadPreviewImage later makes the preview visible whenever its bitmap loads.
		previewImage.setVisibility(session.isSessionValid() ? View.VISIBLE : View.INVISIBLE);
		
		View taggingRow = findViewById(R.id.buttonTagFacebookFriendRow);
		taggingRow.setVisibility(session.isSessionValid() ? View.VISIBLE: View.INVISIBLE);		
		
		boolean postedToGallery = false;
		// postedToGallery is true when this item code equals the last one stored under
		// upload_item_code_key. It hides the gallery block and makes GalleryCheckListener refuse
		// the box.
		if (uploadItemCode != null) {   				
			String lastUploadItem = prefs.getString("upload_item_code_key", null);
			if (lastUploadItem != null && lastUploadItem.equals(uploadItemCode))
				postedToGallery = true;
		}
		
		// The gallery block is shown only to a logged-in user, with showGallery set, for an item
		// not already posted.
		int visibleGallery = View.GONE;
		if (!postedToGallery && SessionManager.getInstance().getUser().isLoggedIn() && showGallery) {
			visibleGallery = View.VISIBLE;
		}
		
		View pblock = findViewById(R.id.uploadGalleryLayout);
		pblock.setVisibility(visibleGallery);
		
		TextView userTitleTv = (TextView) findViewById(R.id.facebookUserTitle);
		userTitleTv.setText(getString(R.string.facebook_label_tag_friends));
		
		captionEdit.addTextChangedListener(new EmailPresenterListener(this));
		postToGalleryCheckBox.setOnCheckedChangeListener(new GalleryCheckListener(this, postedToGallery));		
		
		uploadButton.setOnClickListener(this);
		findViewById(R.id.buttonTagFacebookFriendRow).setOnClickListener(this);
		findViewById(R.id.buttonSelectAlbumRow).setOnClickListener(this);				
		findViewById(R.id.uploadGalleryLayout).setOnClickListener(this);
		
		// With both id and name in the extras, the name and a 35px square profile picture are
		// shown at once through inline HTML in the WebView; otherwise loadUserProfile fetches
		// them.
		if (userId != null && userName != null) {
			userNameView.setText(userName);
			
			String pictureUrl = "http://graph.facebook.com/" + userId + "/picture?type=square";
			
			StringBuilder strb = new StringBuilder();
			strb.append("<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, " +
					"maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head>");
			strb.append("<body style = \"padding:0px\"");
			strb.append(" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">");			
			strb.append("<div style=\"width:35px;height:35px;float:left;background-color: #000000;");
			strb.append("border: 0px;background-repeat:no-repeat;background-position:center center;\">");			
			strb.append("<img src='" + pictureUrl + "'" + " style=\"width:35px;height:35px;border:0px;\" /></div>");
			strb.append("</body></html>");
			String html = strb.toString();
			
			pictureWebView.loadData(html, "text/html", "utf-8");			
			selectedUserId = userId;
		} else {
			loadUserProfile();
		}
		
		loadPreviewImage();
	}
	
	/**
	 * Shows the chosen album name with a down arrow, or an empty label with a right arrow when
	 * none is set. It runs through FinishWithResultRunnable.
	 */
	final void updateAlbumLabel() {
		if (albumName == null || albumName.equals("")) {
			((TextView) findViewById(R.id.buttonSelectAlbumLabel)).setText("");
			((Button) findViewById(R.id.buttonSelectAlbumBtn)).setBackgroundResource(R.drawable.ic_arrow_right);
		} else {
			((TextView) findViewById(R.id.buttonSelectAlbumLabel)).setText(albumName);
			((Button) findViewById(R.id.buttonSelectAlbumBtn)).setBackgroundResource(R.drawable.ic_arrow_down);
		}
	}
	
	/**
	 * Joins the friendName values from photoTags with ", " into the selected-friends label.
	 * Example: two tags named A and B give "A, B" and a down arrow; an empty array clears the
	 * label and shows a right arrow. Malformed JSON is only printed.
	 */
	private void showTaggedFriends() {
		try {
			JSONArray userFriends = new JSONArray(photoTags);
			int userFriendsLength = userFriends.length();
			if (userFriendsLength > 0) {
				StringBuilder sbNames = new StringBuilder();
				
				int index = 0;
				while (index < userFriendsLength) {
					sbNames.append(userFriends.getJSONObject(index).getString("friendName"));
					if (index < userFriendsLength - 1) {
						sbNames.append(", ");
					}
					
					index++;
				}
						
				tagButton.setBackgroundResource(R.drawable.ic_arrow_down);
				TextView selectedTv = (TextView) findViewById(R.id.selectedFacebookFriendsNameTv);
				selectedTv.setText(sbNames.toString());				
			} else {
				tagButton.setBackgroundResource(R.drawable.ic_arrow_right);
				TextView selectedTv = (TextView) findViewById(R.id.selectedFacebookFriendsNameTv);
				selectedTv.setText("");
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}            	
	}			
	
	/**
	 * Shows a cancelable wait dialog whose cancel finishes the activity, then requests "me" and
	 * lets UserInfoRequestListener handle the reply.
	 */
	public void loadUserProfile() {
	    try {
    	    progressDialog = ProgressDialog.show(
    	            UploadToFacebookActivity.this, "", getString(R.string.facebook_working), true, true,
    	            new CancelProgressListener(this));
    	    requester.request("me", new UserInfoRequestListener(this));
	    } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * A missing path, or a bitmap that fails to load, ends the activity with the share error
	 * toast. Load exceptions are swallowed so they take the same null path. The upload button is
	 * made visible only after a preview loads.
	 */
	private void loadPreviewImage() {
		if (imagePath == null) {
			ToastUtils.showToast(UploadToFacebookActivity.this, getString(R.string.share_error));
			finish();
		} else {
			try {
				previewBitmap = BitmapLoader.loadScaledBitmap(imagePath, 120, 120, 90, 90, 0);
			} catch (Exception e) {}
			
			if (previewBitmap == null) {
				ToastUtils.showToast(UploadToFacebookActivity.this, getString(R.string.share_error));
				finish();
			} else {
				BitmapDrawable bmDraw = new BitmapDrawable(previewBitmap);
				previewImage.setBackgroundDrawable(bmDraw);
				previewImage.setVisibility(View.VISIBLE);
				uploadButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View clickedView) {
		// The gallery row toggles the checkbox, which goes through GalleryCheckListener just like
		// a direct tap.
		switch(clickedView.getId()) {			
			case R.id.uploadGalleryLayout:
				CheckBox galleryCB = (CheckBox) findViewById(R.id.uploadGalleryCheckBox);
				galleryCB.setChecked(!galleryCB.isChecked());
				break;				
						
			case R.id.upload_button:
				startUpload();
				break;
			// Request codes pair with onActivityResult: 5 returns the chosen album here, and 4
			// returns the photo tags below.
			case R.id.buttonSelectAlbumRow:
				Intent intent = new Intent(this, FacebookChooseAlbumActivity.class);    			
    			intent.putExtra("userId", selectedUserId);
    			intent.putExtra("fbAppName", fbAppName);
    			intent.putExtra("fbAppId", fbAppId);
    			startActivityForResult(intent, 5);
				break;
			case R.id.buttonTagFacebookFriendRow:
				Intent intentTag = new Intent(this, FacebookTagPhotoActivity.class);        	
	        	intentTag.putExtra("fbAppId", fbAppId);
	        	intentTag.putExtra("photoTags", photoTags);
	        	intentTag.putExtra("path", imagePath);
	        	intentTag.putExtra("userId", userId);
	        	intentTag.putExtra("userName", userName);
	        	startActivityForResult(intentTag, 4);
				break;
		}
	}
	
	/**
	 * The job copies a file and writes to storage, so it runs on a new thread rather than the UI
	 * thread.
	 */
	private void startUpload() {
        new Thread(new UploadJobRunnable(this)).start();        
	}
	
	/**
	 * fbAppId, path and fbAppName are required and throw IllegalStateException when absent; the
	 * other extras are optional and keep their field defaults. Analytics failures are only
	 * printed.
	 */
	private void readIntentExtras() {
		// recover the facebook application id
		Intent intent = getIntent();
	    if (intent.hasExtra("fbAppId")) {    
	        fbAppId = intent.getStringExtra("fbAppId");
	        AppLog.debug(logTag, "onCreate() - fbAppId: " + fbAppId);
	    } else {
	    	throw new IllegalStateException();
	    }
	    
	    // recover the path of the image to upload
		if (intent.hasExtra("path")) {    
			imagePath = intent.getStringExtra("path");
		    AppLog.debug(logTag, "onCreate() - UploadedImagePath: " + imagePath);
		} else {
			throw new IllegalStateException();
		}
	    
	    // recover the facebook application name
		if (intent.hasExtra("fbAppName")) {    
			fbAppName = intent.getStringExtra("fbAppName");
		    AppLog.debug(logTag, "onCreate() - facebookAppName: " + fbAppName);
		} else {
			throw new IllegalStateException();
		}
		// set default album name as application name
		albumName = fbAppName;
	    		
		if (intent.hasExtra("picsinCategory")) {    
			galleryCategory = intent.getStringExtra("picsinCategory");
		    AppLog.debug(logTag, "onCreate() - galleryCategory: " + galleryCategory);
		}
			
		if (intent.hasExtra("userId")) {    
			userId = intent.getStringExtra("userId");
			AppLog.debug(logTag, "onCreate() - userId: " + userId); 
		}
		
		if (intent.hasExtra("userName")) {    
			userName = intent.getStringExtra("userName");
			AppLog.debug(logTag, "onCreate() - userName: " + userName); 
		}    		
		
		if (intent.hasExtra("showPicsin")) {
			showGallery = intent.getBooleanExtra("showPicsin", true);
			AppLog.debug(logTag, "onCreate() - showGallery: " + showGallery); 
		}
		
		if (intent.hasExtra("itemCode")) {
			uploadItemCode = intent.getStringExtra("itemCode");
			AppLog.debug(logTag, "onCreate() - uploadItemCode: " + uploadItemCode); 
		}
		
		try {
            Analytics.getInstance(this).trackPageView("fb_upload");
        } catch (Exception e) {
            e.printStackTrace();
        }	    			
	}
	
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back finishes the activity, and the event still
        // goes on to the superclass.
        if(i == 4)
            flag = true;
        else
            flag = false;
        if(flag) {
        	AppLog.debug(logTag, "Finishing UploadFacebookActivity");
            finish();
        }
        return super.onKeyDown(i, keyevent);
    }
	
	@Override
    protected void onPause()
    {
        super.onPause();
        // Closes any progress dialog opened by loadUserProfile when the activity leaves the
        // foreground.
        DialogUtils.dismissProgressDialog(this,progressDialog);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // A result counts only with RESULT_OK and an extras bundle, so a cancelled child leaves
	    // the tags and album unchanged.
	    if (resultCode == RESULT_OK && data != null && data.getExtras()!= null) {
	        Bundle extras = data.getExtras();
	        // friends tagged on the photo
	        if (requestCode == 4) {
	        	photoTags = data.getStringExtra("photoTags");
	        	showTaggedFriends();
	        }
	        // album chosen for the upload
	        if (requestCode == 5) {
	            albumName = extras.getString("currentAlbumName");	    	            
	            albumId = extras.getString("currentAlbumId");
	            // The label update is posted through FinishWithResultRunnable; the album fields
	            // are already set by the time it runs.
	            runOnUiThread(new FinishWithResultRunnable(this));
	        }
	       
	    }
	}
	
	@Override
    protected void onDestroy()
    {
		// The drawable is detached before recycle so the view keeps no reference to a recycled
		// bitmap.
		if(previewBitmap != null)
        {
			previewImage.setBackgroundDrawable(null);
			previewBitmap.recycle();
			previewBitmap = null;
        }
		super.onDestroy();
    }
}
