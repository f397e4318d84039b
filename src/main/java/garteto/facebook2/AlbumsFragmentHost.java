/*
 * Hosts a four-tab Facebook panel: it reads its settings from the activity's intent, opens a Graph
 * session from a passed token, a stored session or a saved account, and then runs the action named
 * by the "method" extra. Tab clicks and the action methods swap child fragments into one
 * container, passing data to them by writing extras into the activity's own intent rather than
 * fragment arguments. User details live in fields that storeUserInfo copies into the UserSession
 * singleton and finishWithResult writes back to the intent before reporting to the attached
 * ImageSelectionListener. Saved accounts are kept as a JSON array under the key "fbAccounts".
 */
package garteto.facebook2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookWallPostActivity;
import com.taldetor.android.facebook.upload.UploadToFacebookActivity;

import garteto.util.AccountStorage;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;
import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.errors.JsonUtil;
import garteto.facebook.SessionStore;
import garteto.facebook.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement ImageSelectionListener; onAttach enforces this before any
 * lifecycle method here uses actionsListener.
 */
public class AlbumsFragmentHost extends Fragment implements View.OnClickListener {
	
	public static final String logTag = AlbumsFragmentHost.class.getSimpleName() +" - ";
	public static String viewportMeta = "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />";
	
	View rootView;
	
	ImageSelectionListener actionsListener;
	
	private String facebookAppId = null;
	String facebookToken = null;
	String savedUserId = null;
	/**
	 * Action run by resumeAction; any value other than the six it tests, including this default
	 * "main", reloads the feed instead.
	 */
	private String method = "main";
	private String imagePath = null;
	private String facebookAppName = null;
	private String appShortName = null;
	private String picsinCategory = null;
	private boolean showPicsin = true;
	private String uploadCode = null;
	private String postLink = null;
	private String postImageUrl = null;
	private String postMessage = null;
	private boolean postDirectly = false;
	
	String userId = null;
	String userName = null;
	String userProfileUrl = null;
	String userEmail = null;
	String accessToken = null;
	
	FacebookSession session = null;


	GraphRequester request = null;
	boolean loginOnly = false;
	
	/**
	 * Id of the highlighted tab's layout; onClick clears all four backgrounds and then tints the
	 * one stored here.
	 */
	private int selectedTabId = R.id.layout_tab1;
	
	
	Handler handler = new Handler();
	/**
	 * Cleared by resumeAction when it has to build a new session; logout asks for confirmation
	 * only while this is false, otherwise it logs out through the requester.
	 */
	boolean hasLoggedIn = false;
	/**
	 * Sent back with the user details; set true for the fbConnect action and after a login run
	 * with the interactive flag.
	 */
	boolean newToken = false;
	// set when the Graph rejects the token; the account refresh then reconnects from scratch
	boolean tokenInvalid = false;
	
	final AccountStorage accountStorage = new AccountStorage();
	/**
	 * Saved accounts, each an object with userId, userName, userProfileUrl, userEmail and
	 * accessToken strings; replaced by the stored array in onActivityCreated.
	 */
	JSONArray fbAccounts= new JSONArray();
	
	long lastClickTime = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Throws IllegalStateException when the intent lacks fbAppId, so the fragment cannot get
		// past onCreate without an app id.
		readIntentExtras();
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fv_layout_panel, container, false);
		
		rootView.findViewById(R.id.tabItem_1).setOnClickListener(this);
		rootView.findViewById(R.id.tabItem_2).setOnClickListener(this);		
		rootView.findViewById(R.id.tabItem_3).setOnClickListener(this);
		rootView.findViewById(R.id.tabItem_4).setOnClickListener(this);
		
		return rootView;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// Each time the activity is created the first tab is treated as selected, whatever was
    	// selected before.
    	selectedTabId = R.id.layout_tab1;
    	
    	// Falls back to an empty array when nothing is stored under "fbAccounts".
    	fbAccounts = accountStorage.loadJsonArray(getActivity(), "fbAccounts", new JSONArray());
    	AppLog.debug(logTag , " onCreate() : fbAccountsArray.size = " + fbAccounts.length());

    	// connect must run after fbAccounts is loaded, because its offline and invalid-session
    	// branches choose an account from that array.
    	try {
			connect();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * With a usable token it saves a session built from it and fetches the user; without one it
	 * restores the stored session. When it cannot go online or the session is invalid, several
	 * saved accounts open the picker, exactly one is used directly, and none shows the login UI,
	 * though with a token, no network and no saved accounts it does nothing further.
	 */
	public void connect() throws JSONException {
		session = new FacebookSession(facebookAppId);
		
		request = new GraphRequester(session);
		
		// The literal values "imitate invalid" and "invalid" count as no token, sending control to
		// the stored-session branch.
		if ("imitate invalid".equals(facebookToken) || "invalid".equals(facebookToken)) {
			facebookToken = null;
		}
		
		if(facebookToken != null) {
			AppLog.debug(logTag, "fb token is not null");
			
			try {
				session.setAccessToken(facebookToken);
				session.setAccessExpires(0l);
				
				// Saving here lets later restoreSession calls in this class find the passed token.
				SessionStore.saveSession(session, getActivity().getApplicationContext());
				
				loginOnly = false;
				
				if(NetworkUtils.isNetworkAvailable(getActivity())) {
					fetchUserInfo();
				} else {
					if (fbAccounts.length() > 1) {
						showAccountsDialog();
					} else if (fbAccounts.length() == 1) {
						// A missing key makes getString throw; in this branch the catch below
						// prints it and the account is not used.
						JSONObject selectedAccount = fbAccounts.getJSONObject(0);
						userId = selectedAccount.getString("userId");
						userName = selectedAccount.getString("userName");
						userProfileUrl = selectedAccount.getString("userProfileUrl");
						userEmail = selectedAccount.getString("userEmail");
						accessToken = selectedAccount.getString("accessToken");
						storeUserInfo();

						// false because the user fields were just taken from the saved account and
						// must not be overwritten from the intent.
						resumeAction(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppLog.debug(logTag, "fb token is null");
			
			SessionStore.restoreSession(session, getActivity().getApplicationContext());
			if(session.isSessionValid()) {
				loginOnly = false;
	
				fetchUserInfo();
			} else {
				if (fbAccounts.length() > 1) {
					showAccountsDialog();
				} else if (fbAccounts.length() == 1) {
					// Here a missing key throws JSONException out of connect, where
					// onActivityCreated prints it.
					JSONObject selectedAccount = fbAccounts.getJSONObject(0);
					userId = selectedAccount.getString("userId");
					userName = selectedAccount.getString("userName");
					userProfileUrl = selectedAccount.getString("userProfileUrl");
					userEmail = selectedAccount.getString("userEmail");
					accessToken = selectedAccount.getString("accessToken");
					storeUserInfo();

					resumeAction(false);
				} else {
					loginOnly = false;
					showLogin(true);
				}
			}
		}
	}

	/**
	 * Copies the five user fields into the UserSession singleton, skipping the copy when
	 * getInstance returns null.
	 */
	final void storeUserInfo() {
		UserSession userSession = UserSession.getInstance();
		if(userSession != null) {
			userSession.setAccessToken(accessToken);
			userSession.setUserId(userId);
			userSession.setUserEmail(userEmail);
			userSession.setUserName(userName);
			userSession.setPhotoUrl(userProfileUrl);
		}
	}
	
	/**
	 * Posts a LoginRunnable to the UI thread with withUi; any failure while posting, such as a
	 * null activity, is printed rather than thrown.
	 */
	public void showLogin(boolean withUi) {
		try {
			getActivity().runOnUiThread(new LoginRunnable(this, withUi));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the Graph "me" object with a UserInfoRequestListener bound to this fragment;
	 * offline it shows the network error instead.
	 */
	public void fetchUserInfo() {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			request.request("me", new UserInfoRequestListener(this));
		} else {
			showNetworkError();
		}
	}
	
	/**
	 * Runs the requested action once the user is known; with storedUserData true it first
	 * overwrites the user fields from whichever intent extras are present and keeps current values
	 * for absent ones.
	 */
	public void resumeAction(final boolean storedUserData) {
		// A missing or invalid session is replaced by a fresh one for the same app id, with a new
		// requester and hasLoggedIn cleared.
		if (session == null || !session.isSessionValid()) {
			session = new FacebookSession(facebookAppId);
			request = new GraphRequester(session);
			
			hasLoggedIn = false;
		}
		
		if (storedUserData) {
			Intent data = getActivity().getIntent();
			if (data.hasExtra("userId")) {
				userId = data.getStringExtra("userId");
			}
			if (data.hasExtra("userName")) {
				userName = data.getStringExtra("userName");
			}
			if (data.hasExtra("userProfileUrl")) {
				userProfileUrl = data.getStringExtra("userProfileUrl");
			}
			if (data.hasExtra("userEmail")) {
				userEmail = data.getStringExtra("userEmail");
			}
			if (data.hasExtra("accessToken")) {
				accessToken = data.getStringExtra("accessToken");
			}
			
			storeUserInfo();
		}
		
		// The session takes accessToken here whatever its source, a saved account or intent
		// extras, and is saved and then restored from storage.
		session.setAccessToken(accessToken);
		session.setAccessExpires(0l);
		SessionStore.saveSession(session, getActivity());
		SessionStore.restoreSession(session, getActivity());
		
		// Example: method "upload" reaches startUpload and opens the upload activity with request
		// code 54; "fbConnect" and "getUserInfo" both finish at once, but only fbConnect sets
		// newToken.
		if("fbConnect".equals(method)) {
			newToken = true;
			if(UserSession.getInstance() != null) {
				UserSession.getInstance().setLoggedIn(newToken);
			}
			
			finishWithResult();
		} else if("getUserInfo".equals(method)) {
			finishWithResult();
		} else if("wallPost".equals(method)) {
			postWall(null, null);
		} else if("friendWallPost".equals(method)) {
			showFriends(true);
		} else if("upload".equals(method)) {
			startUpload();
		} else if("getFriends".equals(method)) {
			showFriends(false);
		} else {
			// Any other method, including the default "main", reloads the feed on the UI thread.
			getActivity().runOnUiThread(new FeedReloadTask(this));
		}
	}
	
	/**
	 * Removes a previous dialog tagged "accountsFragment" in the same transaction before showing
	 * the new one, so at most one picker is shown; it targets this fragment with request code 0.
	 */
	void showAccountsDialog() {
		final FragmentManager fm = getFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		
		Fragment prev = fm.findFragmentByTag("accountsFragment");
		if (prev != null) {
		    ft.remove(prev);
		}
		
		DialogFragment newFragment = FbAccountsDialogFragment.newInstance(method, facebookAppId);
		newFragment.setTargetFragment(this, 0);
		
		newFragment.show(ft, "accountsFragment");
	}
	
	/**
	 * Returns true when no saved account has the current userId, and then appends and saves one;
	 * if reading the array throws, the error is printed and the flag reached so far is returned
	 * without adding.
	 */
	final boolean saveAccountIfMissing() {
		
		boolean isMissing = true;
		try {
			for (int i = 0; i < fbAccounts.length(); i++) {
				String id = fbAccounts.getJSONObject(i).getString("userId");
				if (id.equals(userId)) {
					isMissing = false;
				}
			}
			
			if(isMissing) {
				addAccount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isMissing;
	}

	/**
	 * Appends the current five user fields as a new object and writes the whole array back under
	 * "fbAccounts"; duplicate checks are left to saveAccountIfMissing.
	 */
	final void addAccount() {
		try {
			JSONObject selectedAccount = new JSONObject();
			selectedAccount.put("userId", userId);
			selectedAccount.put("userName", userName);
			selectedAccount.put("userProfileUrl", userProfileUrl);
			selectedAccount.put("userEmail", userEmail);
			selectedAccount.put("accessToken", accessToken);

			fbAccounts.put(selectedAccount);

			accountStorage.saveJsonArray(getActivity().getApplicationContext(), "fbAccounts", fbAccounts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * While hasLoggedIn is false it asks for confirmation, with the Yes button handled by
	 * RetryClickListener; otherwise it logs out through the requester and hands the result to
	 * AccountRefreshCallback.
	 */
	final void logout() {
		if(!hasLoggedIn) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Are you sure you want to Logout ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new RetryClickListener(this))
				.setNegativeButton("No", new DialogCancelListener(this));
			final AlertDialog alert = builder.create();
					
			alert.show();
		} else {
			request.logout(getActivity(), new AccountRefreshCallback(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		// ignore clicks that follow the previous one within 800 ms
		if(System.currentTimeMillis() - lastClickTime < 800) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		
		// Alpha 0 makes every tab transparent before the chosen one is tinted with alpha 119
		// below.
		rootView.findViewById(R.id.layout_tab1).setBackgroundColor(Color.argb(0, 0x00, 0x00, 0x00));
		rootView.findViewById(R.id.layout_tab2).setBackgroundColor(Color.argb(0, 0x00, 0x00, 0x00));
		rootView.findViewById(R.id.layout_tab3).setBackgroundColor(Color.argb(0, 0x00, 0x00, 0x00));
		rootView.findViewById(R.id.layout_tab4).setBackgroundColor(Color.argb(0, 0x00, 0x00, 0x00));
		
		// Old child fragments are removed before the new tab's fragment is added.
		clearFragments();
		
		boolean afterTabClick = true;
		switch(v.getId()) {
		case R.id.tabItem_1:
			showAlbums(afterTabClick);
			selectedTabId = R.id.layout_tab1;
			break;
		case R.id.tabItem_2:
			// The Friends tab opens the list with the "friendWall" extra false.
			showFriends(false);
			selectedTabId = R.id.layout_tab2;
			break;
		case R.id.tabItem_3:
			showMyPhotos();
			selectedTabId = R.id.layout_tab3;
			break;
		case R.id.tabItem_4:
			showNewsFeeds();
			selectedTabId = R.id.layout_tab4;
			break;
		}
		
		rootView.findViewById(selectedTabId).setBackgroundColor(Color.argb(119, 0x00, 0x00, 0x00));
	}
	
	/**
	 * Pops the top back-stack entry, then removes the friends, my-photos and news-feed fragments
	 * if they are attached; the albums fragment is not among them, but each show method replaces
	 * the container's content anyway.
	 */
	private void clearFragments() {
		final FragmentManager fm = getFragmentManager();
		fm.popBackStack();
		
		FragmentTransaction ft = fm.beginTransaction();
		
		Fragment friendsFragment = fm.findFragmentByTag("friendsFragment");
		
		Fragment myPhotosFragment = fm.findFragmentByTag("myPhotosFragment");
		
		Fragment newFeedsFragment = fm.findFragmentByTag("newFeedsFragment");
		
		
		try {
			
			if (friendsFragment != null && friendsFragment.isAdded()) {
				ft.remove(friendsFragment);
			}
			if(myPhotosFragment != null && myPhotosFragment.isAdded()) {
				ft.remove(myPhotosFragment);
			}
			if(newFeedsFragment != null && newFeedsFragment.isAdded()) {
				ft.remove(newFeedsFragment);
			}
			
			// commit throws IllegalStateException once the activity state is saved; that and any
			// other failure is printed.
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Writes the user fields, newToken and accessToken into the activity's intent, clears the
	 * child fragments and then reports code 131 to the listener.
	 */
	public void finishWithResult() {
		final Intent data = getActivity().getIntent();
		
		data.putExtra("userId", userId);
		data.putExtra("userName", userName);
		data.putExtra("userProfileUrl", userProfileUrl);
		data.putExtra("userEmail", userEmail);
		data.putExtra("newToken", newToken);
		data.putExtra("accessToken", accessToken);
		
		clearFragments();
		
		actionsListener.onFragmentResult(131);
	}
	
	/**
	 * Like the other show methods, it writes its inputs into the activity intent and replaces the
	 * tab container's content under its own tag; offline it shows the network error instead.
	 */
	public void showAlbums(boolean afterClick) {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			final Intent data = getActivity().getIntent();
			data.putExtra("userId", userId);
			data.putExtra("userName", userName);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.layout_tabContainer, new FacebookAlbumsFragment(), "albumsFragment");
			
			ft.commit();
		} else {
			showNetworkError();
		}
	}
	
	public void showMyPhotos() {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			final Intent data = getActivity().getIntent();
			data.putExtra("userId", userId);
			
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			final Fragment fragment2 = new FbAlbumsFragment();
			fragment2.setTargetFragment(this, 0);
			ft.replace(R.id.layout_tabContainer, fragment2, "myPhotosFragment");
			
			ft.commit();
		} else {
			showNetworkError();
		}
	}
	
	/**
	 * friendWallPost becomes the "friendWall" extra; the list gets this host as its listener.
	 */
	public void showFriends(boolean friendWallPost) {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			final Intent data = getActivity().getIntent();
			data.putExtra("fbAppId", facebookAppId);
			data.putExtra("friendWall", friendWallPost);
			data.putExtra("userId", userId);
			data.putExtra("userName", userName);
			
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			final Fragment fragment2 = new FriendsListFragment();
			((FriendsListFragment)fragment2).setListener(this);
			ft.replace(R.id.layout_tabContainer, fragment2, "friendsFragment");
			
			ft.commit();
		} else {
			showNetworkError();
		}
	}
	
	public void showNewsFeeds() {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			final Intent data = getActivity().getIntent();
			data.putExtra("fbAppId", facebookAppId);
			
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			final FacebookNewsFeedFragment fragment2 = new FacebookNewsFeedFragment();
			fragment2.setAlbumsFragment(this);
			ft.replace(R.id.layout_tabContainer, fragment2, "newFeedsFragment");
			
			ft.commit();
		} else {
			showNetworkError();
		}
	}
	
	/**
	 * Started through getActivity(), so the result with request code 54 goes to the activity's
	 * onActivityResult, not this fragment's.
	 */
	public void startUpload() {
		Intent upload = new Intent(getActivity(), UploadToFacebookActivity.class);
		
		upload.putExtra("fbAppId", facebookAppId);
		upload.putExtra("path", imagePath);
		upload.putExtra("fbAppName", facebookAppName);
		upload.putExtra("picsinCategory", picsinCategory);
		
		upload.putExtra("userId", userId);
		upload.putExtra("userName", userName);
		
		getActivity().startActivityForResult(upload, 54);
	}
	
	/**
	 * With postDirectly set it posts to the feed without opening a screen; otherwise it opens the
	 * wall-post activity with request code 49, adding friend id and name only when they are
	 * non-null.
	 */
	public void postWall(final String friendId, final String friendName) {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			if (postDirectly) {
				postFeed(friendId);
			} else {
		
				Intent wall = new Intent(getActivity(), FacebookWallPostActivity.class);
				wall.putExtra("fbAppId", facebookAppId);
				wall.putExtra("path", imagePath);
				wall.putExtra("postLink", postLink);
				wall.putExtra("appName", appShortName);
				wall.putExtra("userId", userId);
				wall.putExtra("userName", userName);
				wall.putExtra("picsinCategory", picsinCategory);
				
				if(friendId != null) {
					wall.putExtra("friendId", friendId);
				}
				
				if(friendName != null) {
					wall.putExtra("friendName", friendName);
				}
				
				getActivity().startActivityForResult(wall, 49);
			}
		} else {
			showNetworkError();
		}
	}
	
	/**
	 * Fails fast with ClassCastException when the activity does not implement
	 * ImageSelectionListener, since results and errors are reported through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
        	actionsListener = (ImageSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentActionsListener");
        }
    }
	
	/**
	 * Only fbAppId is required; each other extra is optional and leaves its field's default when
	 * absent, e.g. method stays "main", showPicsin true and postDirectly false.
	 */
	private void readIntentExtras() {
		Intent data = getActivity().getIntent();
		if (data.hasExtra("fbAppId")) {
			facebookAppId  = data.getStringExtra("fbAppId");
			AppLog.debug(logTag, "onCreate() - facebookAppId: " + facebookAppId);
		} else {
			throw new IllegalStateException();
		}
		if (data.hasExtra("fbToken")) {
			facebookToken = data.getStringExtra("fbToken");
			AppLog.debug(logTag, "onCreate() - facebookToken received");
		}
		if (data.hasExtra("savedUserId")) {
			savedUserId = data.getStringExtra("savedUserId");
			AppLog.debug(logTag, "onCreate() - facebookSavedUserId: " + savedUserId);
		}
		if (data.hasExtra("method")) {
			method = data.getStringExtra("method");
			AppLog.debug(logTag, "onCreate() - facebookMethod: " + method);
		}
		
		if (data.hasExtra("path")) {
			imagePath = data.getStringExtra("path");
			AppLog.debug(logTag, "onCreate() - imagePath: " + imagePath);
		}
		
		if (data.hasExtra("fbAppName")) {
			facebookAppName = data.getStringExtra("fbAppName");
			AppLog.debug(logTag, "onCreate() - facebookAppName: " + facebookAppName);
		}
		
		if (data.hasExtra("picsinCategory")) {
			picsinCategory = data.getStringExtra("picsinCategory");
			AppLog.debug(logTag, "onCreate() - picsinCategory: " + picsinCategory);
		}
		
		if (data.hasExtra("appName")) {
			appShortName = data.getStringExtra("appName");
			AppLog.debug(logTag, "onCreate() - appShortName: " + appShortName);
		}
		
		if (data.hasExtra("showPicsin")) {
			showPicsin = data.getBooleanExtra("showPicsin", true);
			AppLog.debug(logTag, "onCreate() - showPicsin: " + showPicsin);
		}
		
		if (data.hasExtra("itemCode")) {
			uploadCode = data.getStringExtra("itemCode");
			AppLog.debug(logTag, "onCreate() - uploadCodeForUpload: " + uploadCode);
		}
		
		if (data.hasExtra("postDirectly")) {
			postDirectly = data.getBooleanExtra("postDirectly", false);
			AppLog.debug(logTag, "onCreate() - postDirecly: " + postDirectly);
		}
		
		if (data.hasExtra("postLink")) {
			postLink = data.getStringExtra("postLink");
			AppLog.debug(logTag, "onCreate() - postImageLink: " + postLink);
		}
		
		if (data.hasExtra("postMessage")) {
			postMessage = data.getStringExtra("postMessage");
			AppLog.debug(logTag, "onCreate() - postMessage: " + postMessage);
		}
		
		if (data.hasExtra("postImageUrl")) {
			postImageUrl = data.getStringExtra("postImageUrl");
			AppLog.debug(logTag, "onCreate() - postImageUrl: " + postImageUrl);
		}
	}
	
	private void showNetworkError() {
		getActivity().runOnUiThread(new LogoutRunnable(this));
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps the two items from being added again each time the menu is
		// prepared.
		menu.clear();
		addMenuItems(menu);
		
		super.onPrepareOptionsMenu(menu);
	}
	
	private void addMenuItems(Menu menu) {
		// Item ids 250 and 561 are the ones matched in onOptionsItemSelected.
		menu.add(0, 250, 0, getResources().getString(R.string.adobe_facebook_logout));
		
		menu.add(0, 561, 0, getResources().getString(R.string.adobe_reload));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 250:
			// Logout drops the token, clears cookies and the stored session, then shows login with
			// withUi false.
			session.setAccessToken((String)null);
			JsonUtil.clearCookies(getActivity());
			SessionStore.clearSession(getActivity());
			
			showLogin(false);
			
			break;
		
		case 561:
			// Reload runs only with a valid session; otherwise the stored session and cookies are
			// cleared and error 10001 is reported, the same code sent when login is cancelled.
			if (session.isSessionValid()) {
				getActivity().runOnUiThread(new ReloadRunnable3(this));
			} else {
				SessionStore.clearSession(getActivity());
				JsonUtil.clearCookies(getActivity());
				
				AppLog.debug("FB session not valid cant' do logouting.");
				
				actionsListener.onFragmentError(10001);
			}
			
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Posts to me/feed, or to friendId/feed when a friend is given; the link is postLink when
	 * non-empty, else postImageUrl, e.g. postLink "" with postImageUrl U sends link U, and a
	 * message is added only when it has non-blank text.
	 */
	public void postFeed(final String friendId) {
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			String uri;
			if(postLink != null && !postLink.equals("")) {
				uri = postLink;
			} else {
				uri = postImageUrl;
			}
			
			Bundle params = new Bundle();
			params.putString("picture", postImageUrl);
			params.putString("source", postImageUrl);
			params.putString("link", uri);
			
			if(postMessage != null && !"".equals(postMessage.trim())) {
				params.putString("message", postMessage);
			}
			
			
			if(friendId == null ) {
				request.request("me/feed", params, "POST", new FbJsCallback(this), null);
			} else {
				request.request(friendId+"/feed", params, "POST", new FbJsCallback(this), null);
			}
			
			// The result is set right after the request is issued, without waiting for
			// FbJsCallback.
			Intent data = new Intent();
			data.putExtra("newToken", newToken);
			data.putExtra("accessToken", accessToken);
			data.putExtra("userId", userId);
			data.putExtra("userName", userName);
			data.putExtra("userProfileUrl", userProfileUrl);
			data.putExtra("userEmail", userEmail);
			
			getActivity().setResult(Activity.RESULT_OK, data);
		} else {
			showNetworkError();
			
			Intent data = new Intent();
			data.putExtra("newToken", newToken);
			data.putExtra("accessToken", accessToken);
			data.putExtra("userId", userId);
			data.putExtra("userName", userName);
			data.putExtra("userProfileUrl", userProfileUrl);
			data.putExtra("userEmail", userEmail);
			
			getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());
		}
	}
}
