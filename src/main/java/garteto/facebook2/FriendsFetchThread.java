/*
 * Background thread that loads the user's friends. With a session token it runs an FQL friends
 * query through the REST endpoint and stores the JSON array in the fragment, optionally appending
 * the user. It then loads friends.html in the web view and dismisses the progress dialog. Any
 * failure dismisses the dialog and shows the host's error instead.
 */
package garteto.facebook2;

import java.net.URLEncoder;

import com.taldetor.android.AppLog;

import garteto.util.NetworkUtils;

import org.json.JSONObject;

class FriendsFetchThread extends Thread {

	FriendsFetchThread(FriendsListFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		try {
			// Without a session or token nothing is fetched, and the progress dialog stays up.
			if ((owner.session != null) && (owner.session.getAccessToken() != null)) {
				String fromListFql = "SELECT uid, name FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())";
				StringBuilder sb = new StringBuilder();
				// Both the query and the token are URL-encoded so they survive as query
				// parameters.
				sb.append("https://api.facebook.com/method/fql.query").append("?query=").append(URLEncoder.encode(fromListFql)).append("&access_token=")
						.append(URLEncoder.encode(owner.session.getAccessToken())).append("&format=json");
				String fql = sb.toString();
				JSONObject user = new JSONObject();
				user.put("uid", owner.userId);
				user.put("name", owner.userName);
				AppLog.debug(FriendsListFragment.TAG, "fb friends from non context: requesting ...");
				owner.friends = NetworkUtils.fetchJsonArray(fql);
				// The user goes after the fetched friends, so none of them is overwritten.
				if (owner.returnFriendId)
					owner.friends.put(user);
				AppLog.debug(FriendsListFragment.TAG, (new StringBuilder("friends response: ")).append(owner.friends.toString()).toString());
				AppLog.debug(FriendsListFragment.TAG, (new StringBuilder("friends count : ")).append(owner.friends.length()).toString());
				// WebView calls must run on the view's thread, so the page load is posted to the
				// view.
				owner.webView.post(new Runnable() {
					public void run() {
						owner.webView.loadUrl("file:///android_asset/friends.html");
					}
				});
				if (owner.getActivity() != null)
					owner.getActivity().runOnUiThread(new FriendsRefreshRunnable(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// As offline: the dialog is dismissed and the host shows its error.
			if (owner.getActivity() != null && owner.activity != null)
				owner.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						owner.activity.dismissProgressDialog();
						owner.activity.showError();
					}
				});
		}
	}

	final FriendsListFragment owner;
}
