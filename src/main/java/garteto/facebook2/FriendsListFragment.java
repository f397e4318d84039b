/*
 * Fragment that lists the user's friends in a web view. onCreate reads the app id, the optional
 * flags and the user fields from the activity intent. onCreateView wires the search box and a
 * JavaScript bridge and restores the saved session. When online, it also shows a progress dialog
 * and starts FriendsFetchThread, which fills friends and loads the page. openFriendAlbums writes
 * the chosen friend fields into the intent and swaps in FriendAlbumsFragment.
 */
package garteto.facebook2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;
import garteto.errors.FacebookSession;
import garteto.util.Analytics;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FriendsListFragment extends Fragment {
	WebView webView;
	FacebookSession session;
	/**
	 * Selected friend's id, name and image URL; they stay empty until set and are passed on by
	 * openFriendAlbums.
	 */
	String friendId = "";
	String friendName = "";
	String friendImageUrl = "";
	private String appId = "";
	String userId = null;
	String userName = null;
	/**
	 * Both flags default to false and change only when the intent carries them.
	 */
	boolean friendWall = false;
	boolean returnFriendId = false;
	/**
	 * Filled by FriendsFetchThread off the UI thread.
	 */
	JSONArray friends = null;
	AlbumsFragmentHost listener = null;
	/**
	 * Null when the host activity is not an ImageSelectionListener; each use here and in the
	 * helper classes checks for null.
	 */
	protected ImageSelectionListener activity = null;
	public static final String TAG = (new StringBuilder(String.valueOf(FriendsListFragment.class.getSimpleName())))
			.append(" - ").toString();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(false);
		try {
			// A host of another type leaves activity null instead of failing.
			this.activity = (ImageSelectionListener) this.getActivity();
		} catch (ClassCastException e) {
			this.activity = null;
		}
		Intent intent = this.getActivity().getIntent();
		// The app id is required; without it the fragment refuses to start.
		if (!intent.hasExtra("fbAppId")) {
			throw new IllegalStateException();
		}
		this.appId = intent.getStringExtra("fbAppId");
		AppLog.debug(TAG, "onCreate() - fbAppId: " + this.appId);
		if (intent.hasExtra("friendWall")) {
			this.friendWall = intent.getBooleanExtra("friendWall", false);
			AppLog.debug(TAG, "onCreate() - friendWall: " + this.friendWall);
		}
		if (intent.hasExtra("returnFriendId")) {
			this.returnFriendId = intent.getBooleanExtra("returnFriendId", false);
			AppLog.debug(TAG, "onCreate() - returnFriendId: " + this.returnFriendId);
		}
		// userId and userName form the extra entry that FriendsFetchThread appends when
		// returnFriendId is set.
		if (intent.hasExtra("userId")) {
			this.userId = intent.getStringExtra("userId");
			AppLog.debug(TAG, "onCreate() - userId: " + this.userId);
		}
		if (intent.hasExtra("userName")) {
			this.userName = intent.getStringExtra("userName");
			AppLog.debug(TAG, "onCreate() - userName: " + this.userName);
		}
		try {
			Analytics.getInstance(this.getActivity()).trackPageView("fb_friends");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.facebook_friends_list, container, false);
		view.findViewById(R.id.loadingProgressBar).setVisibility(View.GONE);
		view.findViewById(R.id.friendsProgressBar).setVisibility(View.VISIBLE);
		EditText txtSearch = (EditText) view.findViewById(R.id.txtFriendsSearch);
		txtSearch.addTextChangedListener(new FriendSearchWatcher(this));
		this.webView = (WebView) view.findViewById(R.id.photoPickerWebview);
		PhotoUploader.configureWebView(this.webView);
		// The bridge is visible to the page's scripts as obj.
		this.webView.addJavascriptInterface(new FriendSelectListener(this), "obj");
		this.webView.setFocusable(true);
		this.webView.requestFocus();
		this.session = new FacebookSession(this.appId);
		// The session is restored before the fetch thread reads its access token.
		SessionStore.restoreSession(this.session, this.getActivity());
		if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
			try {
				if (this.activity != null) {
					this.activity.showProgressDialog("", this.getString(R.string.loading_text), true);
				}
			} catch (ClassCastException e) {
			}
			this.startFriendsFetch();
		} else {
			// Offline, no fetch starts; the dialog is dismissed and the host shows its error.
			try {
				if (this.activity != null) {
					this.activity.dismissProgressDialog();
					this.activity.showError();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		RelativeLayout fbAttr = (RelativeLayout) view.findViewById(R.id.fbAttrContainer);
		PhotoUploader.hideLayout(this.getActivity(), fbAttr);
		return view;
	}

	public void setListener(AlbumsFragmentHost listener) {
		this.listener = listener;
	}

	private void startFriendsFetch() {
		new FriendsFetchThread(this).start();
	}

	/**
	 * The new fragment replaces whatever sits in fragmentPlaceHolder, without adding to the back
	 * stack.
	 */
	final void openFriendAlbums() {
		Intent intent = this.getActivity().getIntent();
		intent.putExtra("fbAppId", this.appId);
		intent.putExtra("fbFriendId", this.friendId);
		intent.putExtra("fbSelectedFriendName", this.friendName);
		intent.putExtra("fbSelectedFriendImageUrl", this.friendImageUrl);
		FriendAlbumsFragment photoFragment = new FriendAlbumsFragment();
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentPlaceHolder, photoFragment);
		transaction.commit();
	}
}
