/*
 * Collects the details for one image upload and queues it as a JSON job file instead of sending
 * anything itself. onCreate reads the required category and path extras and stops early when the
 * item code matches the last queued one. It then restores the share-target flags from preferences,
 * starts login checks for each sharing service, and decodes a thumbnail on a background thread.
 * The tag, location, album and share-target screens return through onActivityResult, keyed by
 * request code, and fill the fields that upload() later writes into the job. onDestroy saves the
 * share flags back to preferences.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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
import com.taldetor.android.activity.BaseActivity;
import com.taldetor.android.dropbox.DropBoxSessionManager;
import com.taldetor.android.facebook.activity.FacebookUsersManager;
import com.taldetor.android.facebook.activity.UserInfoFetcher;
import com.taldetor.android.flickr.AuthDialog;
import com.taldetor.android.picasa.PicasaLoginChecker;
import com.taldetor.android.twitter.TwitterAuth;

import java.io.ByteArrayInputStream;
import java.io.File;

import garteto.launcher.AdConfig;
import garteto.gallery.GalleryApi;
import garteto.callback.ActivityCallback;
import garteto.errors.ApiException;
import garteto.model.User;
import garteto.social.UserProfile;
import garteto.api.SessionManager;
import garteto.util.Analytics;
import garteto.util.AppConfig;
import garteto.util.BitmapLoader;
import garteto.util.CropVersionHelper;
import garteto.util.DelayUtils;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ShareTracker;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryUploadActivity extends BaseActivity implements OnClickListener, ActivityCallback
{
	/**
	 * Prefix that every log call in this class puts in front of its message.
	 */
	private static String		logTag		= GalleryUploadActivity.class.getSimpleName() + " - ";
	/**
	 * Kept so explicit intents built in onClick have the activity as their Context.
	 */
	private Activity			activity	= this;

	TextView					titleView		= null;
	TextView					subtitleView	= null;
	WebView						webView			= null;
	ImageView					thumbView		= null;
	EditText					captionInput	= null;
	Button						uploadButton	= null;
	/**
	 * Decoded on the background thread in loadThumbnail; recycled and cleared in onDestroy.
	 */
	private Bitmap				thumbnail		= null;
	/**
	 * Required launch extra; it is forwarded unchanged to the album chooser.
	 */
	private String				galleryCategory	= null;
	private String				imagePath		= null;
	private String				facebookToken	= null;
	private String				facebookAppId	= null;
	String						caption			= "";
	ProgressDialog				progressDialog	= null;
	/**
	 * Starts empty and is filled by request codes 113 and 116. Because the same object is reused,
	 * a later 116 result only replaces "place" and keeps any country, city or coordinates from an
	 * earlier 113 result. upload() attaches it only when it has at least one key.
	 */
	private JSONObject			location		= new JSONObject();
	/**
	 * Never reassigned here, so every job gets "photo" (lowercased on write).
	 */
	private String				itemCategory	= "photo";
	private String				albumName		= "";
	private String				itemTags		= "";
	/**
	 * Array of account objects that may carry a "checked" flag and an "accessToken". It comes from
	 * the account manager in connectSharingServices or from the share screen's result, is filtered
	 * by getCheckedFacebookAccounts, and is passed as a string to the share screen.
	 */
	JSONArray					facebookAccounts	= null;
	private FacebookUsersManager	facebookAccountsLoader = null;
	/**
	 * The five share flags are restored in onCreate, replaced as a set by the share screen result,
	 * copied into the job by upload(), and saved in onDestroy.
	 */
	boolean						postToPicasa	= false;
	boolean						postToTwitter	= false;
	boolean						postToDropbox	= false;
	boolean						postToFlickr	= false;
	boolean						postToFacebook	= false;
	private String				itemCode		= null;	                   // id of the image to upload, used to avoid uploading the same image twice
	/**
	 * Private preferences whose name is "sinPref_" plus a short app-name resource. They hold the
	 * last queued item code and the share flags.
	 */
	SharedPreferences			prefs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.gallery_string_please_wait));
		progressDialog.setCancelable(true);

		try
		{
			// Any analytics failure is caught, so tracking cannot keep the screen from opening.
			Analytics.getInstance(getApplicationContext()).trackPageView("picsIn_gallery_upload");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// check data sent to the activity
		Intent intent = getIntent();
		// The category and path extras are mandatory: if either is missing, an
		// IllegalStateException aborts the activity start.
		if (intent.hasExtra("picsInGalleryCategory"))
		{
			galleryCategory = intent.getStringExtra("picsInGalleryCategory");
			AppLog.debug(logTag, "onCreate() - picsInGalleryCategory: " + galleryCategory);
		}
		else
		{
			throw new IllegalStateException();
		}

		if (intent.hasExtra("path"))
		{
			imagePath = intent.getStringExtra("path");
			AppLog.debug(logTag, "onCreate() - path: " + imagePath);
		}
		else
		{
			throw new IllegalStateException();
		}

		// Token and app id are optional; connectSharingServices fetches Facebook user info only
		// when both are present.
		if (intent.hasExtra("fbToken"))
		{
			facebookToken = intent.getStringExtra("fbToken");
			AppLog.debug(logTag, "onCreate() - fbToken received");
		}
		if (intent.hasExtra("fbAppId"))
		{
			facebookAppId = intent.getStringExtra("fbAppId");
			AppLog.debug(logTag, "onCreate() - fbAppId: " + facebookAppId);
		}

		// If this extra is absent, itemCode stays null and the equals check below is false, so the
		// duplicate guard never fires.
		if (intent.hasExtra("itemCode"))
		{
			itemCode = intent.getStringExtra("itemCode");
			AppLog.debug(logTag, "onCreate() - uploadItemCode: " + itemCode);
		}

		// check if we have already tried to upload this one
		prefs = getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(getApplicationContext(), "app_name_short")),Activity.MODE_PRIVATE);
		String previousItemCode = prefs.getString("upload_item_code_key", null);
		// Example: stored "abc" and extra "abc" gives true; nothing stored, or a different code,
		// gives false.
		boolean justUploadedThis = previousItemCode != null && previousItemCode.equals(itemCode) ? true : false;
		// if item was already sent, just show an info dialog and finish();
		if (justUploadedThis)
		{
			Intent infoIntent = new Intent();
			infoIntent.addCategory(Intent.CATEGORY_DEFAULT);
			infoIntent.setClassName(getPackageName(), "com.taldetor.android.activity.InfoDialogActivity");
			infoIntent.putExtra("title", "Picsin Upload");
			infoIntent.putExtra("desc", "");
			infoIntent.putExtra("message", getString(R.string.gallery_string_already_uploading));

			startActivity(infoIntent);

			// RESULT_FIRST_USER is the same result the back key reports. finish() does not leave
			// this method, so the setup below still runs.
			setResult(Activity.RESULT_FIRST_USER);
			finish();
		}

		setContentView(R.layout.pics_in_upload_layout);

		// Keeps the keyboard hidden on entry even though the caption field is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// restore the last selected sharing options
		postToFacebook = prefs.getBoolean("postToFacebook", false);
		postToDropbox = prefs.getBoolean("postToDropbox", false);
		postToFlickr = prefs.getBoolean("postToFlickr", false);
		postToPicasa = prefs.getBoolean("postToPicasa", false);
		postToTwitter = prefs.getBoolean("postToTwitter", false);

		// connect the sharing services
		connectSharingServices();

		// update the share by views
		runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				updatePostToViews();
				updateTagsView();
				updateAlbumView();
			}
		});

		((CheckBox)findViewById(R.id.gallery_image_upload_safe_for_web_checkbox)).setChecked(true);

		// retrieve layout elements
		titleView = (TextView)findViewById(R.id.gallery_image_upload_title_textview);
		subtitleView = (TextView)findViewById(R.id.gallery_image_upload_subtitle_textview);
		webView = (WebView)findViewById(R.id.gallery_image_upload_avatar_webview);
		thumbView = (ImageView)findViewById(R.id.gallery_image_upload_thumb_imageview);
		captionInput = (EditText)findViewById(R.id.gallery_image_upload_title_edittext);
		uploadButton = (Button)findViewById(R.id.gallery_image_upload_button);

		// set up the webview
		webView.getSettings().setJavaScriptEnabled(true);

		// add handler to the caption input box
		captionInput.addTextChangedListener(new CaptionTextWatcher(this));

		// add handlers for the buttons
		uploadButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				upload(true);
			}
			
		});

		// These four rows go to this activity's onClick, which opens the tag, location, album and
		// share screens.
		findViewById(R.id.gallery_image_upload_add_tag_layout).setOnClickListener(this);

		findViewById(R.id.gallery_image_upload_add_location_layout).setOnClickListener(this);

		findViewById(R.id.gallery_image_upload_change_album_layout).setOnClickListener(this);

		findViewById(R.id.gallery_image_upload_share_by_layout).setOnClickListener(this);

		progressDialog.setMessage(getString(R.string.gallery_string_please_wait));
		DialogUtils.showProgressDialog(this, progressDialog);

		// Decoding happens off the main thread; loadThumbnail posts the finished drawable back
		// with runOnUiThread.
		new Thread()
		{
			@Override
			public void run()
			{
				loadThumbnail();
			}
		}.start();

		// The on-screen back button finishes without setting a result, whereas the back key sets
		// RESULT_FIRST_USER.
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Starts a login or state check for each sharing service and hands it a callback object that
	 * holds this activity. It runs from onCreate, and again from the share result when Facebook is
	 * chosen but no accounts are known. The Facebook block has its own try, so a failure there
	 * does not skip the other services.
	 */
	private void connectSharingServices()
	{

		/*--------- FB LOADER ------------*/
		try {
			facebookAccountsLoader = new FacebookUsersManager(this,facebookAppId);

			// Accounts are loaded first so their count can be handed to the post callback.
			facebookAccounts = facebookAccountsLoader.getAccounts();
			int numFacebookUsers = facebookAccounts.length();
			
			if (facebookToken != null && facebookAppId != null) {
						UserInfoFetcher userInfo = new UserInfoFetcher(this, facebookAppId, facebookToken);

						userInfo.setCallback(new FacebookPostCallback(this, userInfo, numFacebookUsers));
						
						userInfo.fetchUserInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*--------- END FB LOADER ------------*/

		if (getString(R.string.dbox_app_key) != null
				&& getString(R.string.dbox_app_secret) != null) {

			DropBoxSessionManager dropBoxSessionManager = new DropBoxSessionManager(
					this, getString(R.string.dbox_app_key),
					getString(R.string.dbox_app_secret));
			dropBoxSessionManager.setListener(new GalleryUploadActivityDropboxListener(this));

			dropBoxSessionManager.checkLogin();
		}

		PicasaLoginChecker picasaLoginChecker = new PicasaLoginChecker(this);

		picasaLoginChecker.setListener(new PicasaLoginCallback(this));
		picasaLoginChecker.notifyLoginState();

		if (getString(R.string.flickr_api_key) != null
				&& getString(R.string.flickr_api_secret) != null) {

			AuthDialog authorizer = new AuthDialog(this,
					getString(R.string.flickr_api_key),
					getString(R.string.flickr_api_secret));
			authorizer.setAuthListener(new FlickrLoginCallback(this));
			authorizer.authorize();
		}

		TwitterAuth twitterAuth = new TwitterAuth(this);
		twitterAuth.setListener(new TwitterLoginCallback(this));
		twitterAuth.checkLogin();

		// Posted after all checks have been started; from the main thread it runs immediately.
		runOnUiThread(new UpdateRunnable(this));
	}

	/**
	 * Looks up the session user's profile through GalleryApi.getUser. If the user name starts with
	 * neither placeholder prefix, it builds a 35x35 avatar page and posts it to the UI thread;
	 * otherwise it hides the avatar shadow. Without a session user or user id it does nothing. It
	 * is called after a successful login result.
	 */
	final void loadUserAvatar()
	{
		try
		{
			if (SessionManager.getInstance().getUser() != null
					&& SessionManager.getInstance().getUser().getId() != null)
			{

				UserProfile userInfo = GalleryApi.getUser(SessionManager.getInstance().getUser().getId());

				if (userInfo != null && userInfo.getUserName() != null
						&& !userInfo.getUserName().startsWith("player_")
						&& !userInfo.getUserName().startsWith("picsinfan"))
				{
					AppLog.debug(logTag, "user avatar = " + userInfo.getAvatar());

					// the avatar url is escaped because it is placed into html shown with javascript enabled
					String avatarUrl = userInfo.getAvatar() == null ? null : TextUtils.htmlEncode(userInfo.getAvatar());

					// Builds a fixed 35x35 box with no margins; the escaped avatar URL goes into
					// the img src.
					final String html = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:35px;height:35px;float:left;background-color: #fff;border: 0px;background-repeat:no-repeat;background-position:center center;\"><img src='"
							+ avatarUrl
							+ "' style=\"width:35px;height:35px;border:0px;\" /></div></body></html>";

					runOnUiThread(new ShowContentRunnable(this, userInfo, html));
				}
				else
				{
					// This else branch changes the view on whatever thread called the method.
					findViewById(R.id.gallery_image_upload_avatar_shadow).setVisibility(View.INVISIBLE);
				}
			}
		}
		catch (ApiException e)
		{
			e.printStackTrace();

			// Only API errors whose message contains "correct" hide the view; any other error is
			// just printed.
			if (e.getMessage().contains("correct"))
			{
				try
				{
					runOnUiThread(new HideViewRunnable(this));
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the tag text with a delete icon when tags are set, or clears the text and shows an add
	 * icon when they are null or empty. It runs on create and after the tag screen returns.
	 */
	final void updateTagsView()
	{
		if (itemTags != null && !itemTags.equals(""))
		{
			findViewById(R.id.gallery_image_upload_add_tag_layout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.gallery_image_upload_add_tag_textview)).setText(itemTags);
			((Button)findViewById(R.id.gallery_image_upload_add_tag_button)).setBackgroundResource(R.drawable.delete_x_button_selector);
		}
		else
		{
			((TextView)findViewById(R.id.gallery_image_upload_add_tag_textview)).setText("");
			((Button)findViewById(R.id.gallery_image_upload_add_tag_button)).setBackgroundResource(R.drawable.add_button_selector);
		}
	}

	/**
	 * Same add/delete switch as updateTagsView, driven by albumName; runs on create and after the
	 * album chooser returns.
	 */
	final void updateAlbumView()
	{
		if (albumName != null && !albumName.equals(""))
		{
			((TextView)findViewById(R.id.gallery_image_upload_add_album_textview)).setText(albumName);
			((Button)findViewById(R.id.gallery_image_upload_add_album_button)).setBackgroundResource(R.drawable.delete_x_button_selector);
		}
		else
		{
			((TextView)findViewById(R.id.gallery_image_upload_add_album_textview)).setText("");
			((Button)findViewById(R.id.gallery_image_upload_add_album_button)).setBackgroundResource(R.drawable.add_button_selector);
		}
	}

	/**
	 * Each service icon is visible only while its flag is true. The share button shows the delete
	 * icon when at least one target is selected.
	 */
	final void updatePostToViews()
	{
		findViewById(R.id.gallery_image_upload_share_by_bar_fb_imageview).setVisibility(postToFacebook ? View.VISIBLE : View.GONE);

		findViewById(R.id.gallery_image_upload_share_by_bar_twitter_imageview).setVisibility(postToTwitter ? View.VISIBLE : View.GONE);

		findViewById(R.id.gallery_image_upload_share_by_bar_picasa_imageview).setVisibility(postToPicasa ? View.VISIBLE : View.GONE);

		findViewById(R.id.gallery_image_upload_share_by_bar_dropbox_imageview).setVisibility(postToDropbox ? View.VISIBLE : View.GONE);

		findViewById(R.id.gallery_image_upload_share_by_bar_flickr_imageview).setVisibility(postToFlickr ? View.VISIBLE : View.GONE);

		if (postToFacebook || postToTwitter || postToPicasa || postToDropbox || postToFlickr)
		{
			findViewById(R.id.gallery_image_upload_share_by_button).setBackgroundResource(R.drawable.delete_x_button_selector);
		}
		else
		{
			findViewById(R.id.gallery_image_upload_share_by_button).setBackgroundResource(R.drawable.add_button_selector);
		}
	}

	/**
	 * Retargets this activity's own launch intent, so its extras travel to the rename screen.
	 * Request 111 is shared with the terms screen and has no case in onActivityResult.
	 */
	private void startLoginNameEdit()
	{
		Intent intent = getIntent();
		intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, 111);
	}

	private void startTermsOfService()
	{
		Intent intent = getIntent();
		intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.TermsOfServiceAgreementActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, 111);
	}

	/**
	 * Passes the user through gates in order: not logged in opens login, a placeholder user name
	 * opens the rename screen, and unaccepted terms open the terms screen. Each gate returns
	 * without queuing, so the user has to press upload again. Only when all gates pass does it
	 * copy the image and write the job file.
	 */
	final void upload(boolean isPublic)
	{
		try
		{
			if (!SessionManager.getInstance().getUser().isLoggedIn())
			{
				startLogin();
			}
			else if (SessionManager.getInstance().getUser().getUsername().startsWith("player_"))
			{
				AppLog.warn(logTag, "Login name needs editing!");
				startLoginNameEdit();
			}
			else if (!SessionManager.getInstance().getTracker().getJson().optBoolean("terms_agreed"))
			{
				AppLog.warn(logTag, "User Login name is invalid!");
				startTermsOfService();
			}
			else
			{
				// With no usable storage, or storage not mounted, the method returns without any
				// message.
				if (!DelayUtils.isStorageAvailable())
				{
					return;
				}
				// create record in sdcard
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					File ext = Environment.getExternalStorageDirectory();
					// The one timestamp prefixes both the copied image and the job file, so the
					// two files share an id.
					long nowAsId = System.currentTimeMillis();

					String realUploadJobPath = getString(R.string.gallery_dir_name) + "/" + getString(R.string.gallery_dir_upload_name);
					// Takes the last path segment with its leading slash, then the text from its
					// last dot. Example: "/sdcard/a/pic.jpg" gives "/pic.jpg", then ".jpg";
					// "/sdcard/a/pic" gives an empty suffix. A path with no slash makes substring
					// throw, which the catch below turns into RESULT_CANCELED.
					String length = imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length());
					String suffix = length.contains(".") ? length.substring(length.lastIndexOf("."), length.length()) : "";

					final File uploadDir = new File(new File(new File(ext, getString(R.string.gallery_dir_name)), getString(R.string.gallery_dir_upload_name)), getString(R.string.gallery_dir_upload_tmp_name));

					// Example name: 12345_uploadimage.jpg inside the temporary upload directory.
					File newImageDesinationFile = new File(uploadDir, nowAsId + "_uploadimage" + suffix);

					String fromPath = imagePath;
					String toPath = newImageDesinationFile.getAbsolutePath();

					// The job points at this copy rather than at the caller's original path.
					DelayUtils.copyFile(fromPath, toPath);

					User user = SessionManager.getInstance().getUser();

					JSONObject userInfo = new JSONObject();
					userInfo.put("id", user.getId());
					// A missing user name, or one with the placeholder prefix, is replaced by the
					// fixed fallback name.
					userInfo.put("uname", user.getUsername() != null && !user.getUsername().startsWith("player_") ? user.getUsername() : "picsinfan");
					userInfo.put("name", user.getName() == null ? "" : user.getName());
					userInfo.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
					userInfo.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
					userInfo.put("social_type", "si");
					userInfo.put("type", "IMG");

					CheckBox safeForWebCB = (CheckBox)findViewById(R.id.gallery_image_upload_safe_for_web_checkbox);
					// Checked gives 0 and unchecked gives 1.
					int safeForWeb = safeForWebCB.isChecked() ? 0 : 1;

					JSONObject jobInfo = new JSONObject();
					jobInfo.put("appUID", SessionManager.getInstance().getContext().getString(R.string.sa_package_name_long));
					jobInfo.put("albumName", albumName);
					jobInfo.put("itemCaption", caption);
					jobInfo.put("itemTags", itemTags);
					jobInfo.put("isPublic", isPublic);
					jobInfo.put("itemCategory", itemCategory.toLowerCase());
					jobInfo.put("path", newImageDesinationFile.getAbsolutePath());
					jobInfo.put("contentSafe", safeForWeb);
					jobInfo.put("itemCode", itemCode);
					jobInfo.put("postToFlickr", postToFlickr);
					jobInfo.put("postToTwitter", postToTwitter);
					jobInfo.put("postToDropbox", postToDropbox);
					jobInfo.put("postToPicasa", postToPicasa);
					jobInfo.put("postToFacebook", postToFacebook);

					// Only accounts whose "checked" flag is true are attached, and only while
					// Facebook posting is on.
					if (postToFacebook)
					{
						jobInfo.put("checkedFbUsers", getCheckedFacebookAccounts());
					}

					JSONObject jsonJob = new JSONObject();
					jsonJob.put("uploadSocialType", 5);
					jsonJob.put("userInfo", userInfo);
					jsonJob.put("uploadParams", jobInfo);

					// An empty location object is left out of the job.
					if (location != null && location.length() > 0)
					{
						jsonJob.put("location", location);
					}

					// getBytes() with no argument uses the platform's default charset.
					ByteArrayInputStream input = new ByteArrayInputStream(jsonJob.toString().getBytes());

					// If this returns null, nothing follows: no tracking, no stored item code, no
					// queued message.
					File job = DelayUtils.writeStreamToFile(realUploadJobPath, nowAsId + "_uploadjob.txt", input);

					if (job != null)
					{
						String realPath = job.getPath();

						AppLog.debug(logTag, "realPath : " + realPath);

						if (AdConfig.isAdEnabled())
						{
							ShareTracker.trackEvent("share_by_picsin", this, 5);
						}

						// just remember the last uploaded image to avoid duplicate uploads
						prefs.edit().putString("upload_item_code_key", itemCode).commit();

						runOnUiThread(new UploadQueuedRunnable(this));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Runs on the thread started in onCreate. A null path or a failed decode shows a toast and
	 * finishes; otherwise the scaled bitmap is wrapped and posted to the UI thread.
	 */
	final void loadThumbnail()
	{
		if (imagePath == null)
		{
			ToastUtils.showToast(this, R.string.crop_loading_image_failed);
			finish();
		}
		else
		{
			thumbnail = BitmapLoader.loadScaledBitmap(imagePath, 120, 120, 110, 110, 0);

			if (thumbnail == null)
			{
				ToastUtils.showToast(this, R.string.crop_loading_image_failed);
				finish();
			}
			else
			{
				final BitmapDrawable bd = new BitmapDrawable(thumbnail);

				runOnUiThread(new SetBackgroundRunnable2(this, bd));
			}
		}
	}

	/**
	 * Posting to the UI thread lets this be called from any thread.
	 */
	private void showNoConnection()
	{
		runOnUiThread(new ShowHandlerRunnable3(this));
	}

	/**
	 * Reuses this activity's launch intent for the login screen, adds the caller's class name as
	 * "from", and clears activities above an existing login instance. The result comes back as
	 * 4538. With no network it only shows the no-connection message.
	 */
	private void startLogin()
	{
		if (NetworkUtils.isNetworkAvailable(this))
		{
			Intent intent = getIntent();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClassName(getPackageName(), "com.taldetor.android.api.activity.LoginFragmentActivity");
			intent.putExtra("from", GalleryUploadActivity.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 4538);
			DialogUtils.dismissProgressDialog(this, progressDialog);
		}
		else
		{
			showNoConnection();
		}
	}

	/**
	 * Saves each share flag in its own commit. For every checked Facebook account, it also sets a
	 * true flag under "postToFacebook_" plus that account's token. Any exception in that loop,
	 * including a null account list, is swallowed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (thumbnail != null)
		{
			thumbnail.recycle();
			thumbnail = null;
		}

		// save the latest share by options
		prefs.edit().putBoolean("postToFacebook", postToFacebook).commit();
		prefs.edit().putBoolean("postToFlickr", postToFlickr).commit();
		prefs.edit().putBoolean("postToDropbox", postToDropbox).commit();
		prefs.edit().putBoolean("postToPicasa", postToPicasa).commit();
		prefs.edit().putBoolean("postToTwitter", postToTwitter).commit();

		try
		{
			JSONArray checkedAccounts = getCheckedFacebookAccounts();
			for (int i = 0; i < checkedAccounts.length(); i++)
			{
				String fbUserToken = checkedAccounts.getJSONObject(i).getString("accessToken");
				prefs.edit().putBoolean("postToFacebook_" + fbUserToken, true).commit();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Dismisses the progress dialog for every result but acts only on RESULT_OK. Codes map to
	 * screens: 4538 login, 112 tags, 113 map, 114 album, 115 share targets, 116 location list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		DialogUtils.dismissProgressDialog(this, progressDialog);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 4538:
					ToastUtils.showToast(this, getString(R.string.nickname_confirmation_success));

					JSONObject terms = SessionManager.getInstance().getTracker().getJson();
					try
					{
						// The value is read and discarded; the only effect is a printed
						// JSONException when the key is missing.
						terms.getBoolean("terms_agreed");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Runs on the main thread here, unlike a call from a worker thread.
					loadUserAvatar();
					break;
				case 114:
					albumName = data.getExtras().getString("selectedAlbum");
					runOnUiThread(new UpdateAlbumRunnable(this));
					break;
				case 112:
					if (data.hasExtra("itemTags"))
					{
						itemTags = data.getStringExtra("itemTags");
						runOnUiThread(new UpdateTagsRunnable(this));
					}
					break;
				case 115:
					// All five flags are replaced together, and a missing extra becomes false.
					postToTwitter = data.getExtras().getBoolean("postToTwitter", false);
					postToDropbox = data.getExtras().getBoolean("postToDropbox", false);
					postToPicasa = data.getExtras().getBoolean("postToPicasa", false);
					postToFlickr = data.getExtras().getBoolean("postToFlickr", false);
					postToFacebook = data.getExtras().getBoolean("postToFacebook", false);
					String fbAccountJson = data.getExtras().getString("fbAccountStr");
					try
					{
						// If parsing fails, the previous account array stays in place.
						facebookAccounts = new JSONArray(fbAccountJson);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					// Selecting Facebook with no known accounts re-runs the service checks to load
					// them.
					if (postToFacebook && facebookAccounts.length() == 0)
					{
						connectSharingServices();
					}

					runOnUiThread(new UpdatePostToRunnable(this));
					break;
				case 113:
					if (data != null)
					{
						String locationName = data.getExtras().getString("name");
						// Latitude and longitude are read as ints, and missing values become 0.
						int locationLat = data.getExtras().getInt("lat");
						int locationLng = data.getExtras().getInt("lng");
						String locationCountry = data.getExtras().getString("country");
						String locationCity = data.getExtras().getString("city");
						try
						{
							location.put("place", locationName);
							location.put("country", locationCountry);
							location.put("city", locationCity);
							location.put("longitude", locationLng);
							location.put("latitude", locationLat);
						}
						catch (JSONException je)
						{
							je.printStackTrace();
						}
						runOnUiThread(new UploadStatusRunnable(this, locationName));
					}
					break;
				case 116:
					// The list screen returns only a place name, so only "place" changes.
					String locationName = data.getExtras().getString("text");
					try
					{
						location.put("place", locationName);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					runOnUiThread(new UploadStatusRunnable(this, locationName));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns a new array holding the account objects whose "checked" is true. Entries that are
	 * not objects are skipped by the empty catch. Example: [{"checked":true},{},{"checked":false}]
	 * returns only the first entry.
	 */
	final JSONArray getCheckedFacebookAccounts()
	{
		JSONArray checkedFbAccounts = new JSONArray();

		for (int i = 0; i < facebookAccounts.length(); i++)
		{
			try
			{
				JSONObject account = facebookAccounts.getJSONObject(i);
				boolean checked = account.optBoolean("checked", false);

				if (checked)
				{
					checkedFbAccounts.put(account);
				}
			}
			catch (Exception e)
			{
			}
		}

		return checkedFbAccounts;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key sets RESULT_FIRST_USER and finishes, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppLog.debug(logTag, "Finishing ...");

			setResult(RESULT_FIRST_USER);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.gallery_image_upload_add_tag_layout:
				Intent intent = new Intent(activity, GalleryItemTagActivity.class);
				intent.putExtra("itemTags", itemTags);
				intent.putExtra("allowLocationTags", false);
				startActivityForResult(intent, 112);
				break;
			case R.id.gallery_image_upload_add_location_layout:
				try
				{
					// Above DONUT, the map screen is resolved by class name and returns as 113; if
					// the class is missing, the exception is only printed. Older versions fall
					// back to the location list as 116, which needs the network.
					if (CropVersionHelper.getSdkVersion() > Build.VERSION_CODES.DONUT)
					{
						Class<?> locationListActivity = Class.forName("com.taldetor.android.maps.MapCompassActivity");

						Intent intent2 = new Intent();
						intent2.setClassName(getPackageName(), locationListActivity.getName());

						startActivityForResult(intent2, 113);
					}
					else
					{
						Log.d(logTag, "Your phone does not support location detection!  Use GPS detection!");

						// fall back to the location list
						if (NetworkUtils.isNetworkAvailable(this))
						{
							Intent intent2 = new Intent();
							intent2.setClassName(getPackageName(), "com.taldetor.android.photo.main.LocationListActivity");
							startActivityForResult(intent2, 116);
						}
						else
						{
							showNoConnection();
						}
					}
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.gallery_image_upload_change_album_layout:
				Intent albumIntent = new Intent(activity, GalleryChooseAlbumActivity.class);
				albumIntent.putExtra("picsInGalleryCategory", galleryCategory);
				startActivityForResult(albumIntent, 114);
				break;
			case R.id.gallery_image_upload_share_by_layout:
				// The share screen gets the current flags and the account array as JSON, and
				// answers with request code 115.
				Intent postToIntent = new Intent(activity, GalleryUploadPostToActivity.class);
				postToIntent.putExtra("fbAccountStr", facebookAccounts.toString());
				postToIntent.putExtra("postToPicasa", postToPicasa);
				postToIntent.putExtra("postToTwitter", postToTwitter);
				postToIntent.putExtra("postToDropbox", postToDropbox);
				postToIntent.putExtra("postToFlickr", postToFlickr);
				postToIntent.putExtra("postToFacebook", postToFacebook);
				startActivityForResult(postToIntent, 115);
				break;
			default:
				break;
		}
	}
}
