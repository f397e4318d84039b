/*
 * Lists the user's Facebook friends in a WebView page, filtered by the search box, whose script
 * calls back through the "obj" bridge. onCreate reads the extras, restores the stored session for
 * the given app id, shows a cancelable progress dialog and asks the Graph for "me". The listener
 * of that request later calls fetchFriends, which loads the friends on a worker thread. The
 * package-visible fields are the state that the listeners, the bridge and the threads read and
 * write.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.taldetor.android.R;

import org.json.JSONArray;

import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.facebook.PhotoUploader;
import garteto.facebook.SessionStore;
import garteto.util.AccountStorage;

/**
 * Shows the user's Facebook friends in the friends page, with a search box. With extra
 * "returnFriendId" the user picks one (or themself, listed last) and it is returned as
 * "friendId" and "friendName". Extra "fbAppId" is required; "userId" and "userName" may be given.
 */
public class FacebookFriendsActivity extends Activity {
	WebView webView;
	JSONArray friends = null;
	FacebookSession session;
	String userId = null;
	String userName = null;
	String friendId = null;
	String friendName = null;
	boolean isPicking = false;
	final AccountStorage accountStorage = new AccountStorage();
	Context context = this;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_friends_list);
		isPicking = getIntent().getBooleanExtra("returnFriendId", false);
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");

		webView = (WebView) findViewById(R.id.photoPickerWebview);
		// The bridge is added before any page is loaded into the view, because a JavaScript
		// interface only reaches pages loaded after it was added.
		PhotoUploader.configureWebView(webView);
		webView.addJavascriptInterface(new JsBridge(this), "obj");
		((EditText) findViewById(R.id.txtFriendsSearch)).addTextChangedListener(new FriendSearchWatcher(this));

		session = new FacebookSession(getIntent().getStringExtra("fbAppId"));
		// The boolean result is not checked, so the "me" request goes out whether or not a stored
		// session was found.
		SessionStore.restoreSession(session, getApplicationContext());
		// The dialog is indeterminate and cancelable, and a cancel goes to FriendsCancelListener.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_text), true, true, new FriendsCancelListener(this));
		// The user's own id and name (also given as extras) come first; FriendsRequestListener then starts the fetch.
		new GraphRequester(session).request("me", new FriendsRequestListener(this));
	}

	final void fetchFriends() {
		// Keeps the friends download off the UI thread, and every call starts a new
		// FriendsFetchThread.
		new FriendsFetchThread(this).start();
	}
}
