/*
 * Loads the user's friends through an FQL query and stores them as JSON in result, which a caller
 * reads after the callback fires. fetchFriends picks the session: a supplied token is saved and
 * used at once, otherwise the stored session is restored and must be valid. queryFriends then
 * copies every friend when shuffle is true, or picks six at random when it is false. An error
 * reply removes the stored account holding the failing token and reports failure.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import com.taldetor.android.AppLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import garteto.facebook.SessionStore;
import garteto.errors.FacebookLoginListener;
import garteto.errors.FacebookSession;
import garteto.util.AccountStorage;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookGetRandomFriends {
	private FacebookSession session;
	FacebookLoginListener callback;
	public Activity activity;
	public JSONObject result = new JSONObject();
	public String appId = "";
	/**
	 * True copies all friends, in query order, under the friends key. False picks six at random
	 * under randomFriends.
	 */
	public boolean shuffle = false;
	public String accessToken = null;
	

	public FacebookGetRandomFriends(Activity activity, String appId, String accessToken, boolean shuffle) {
		this.activity = activity;
		this.appId = appId;
		this.shuffle = shuffle;
		this.accessToken = accessToken;
	}

	public void fetchFriends() {
		session = new FacebookSession(appId);
		if (accessToken != null) {
			// A supplied token replaces whatever session is stored and is used without a validity
			// check. It is given an expiry of 0 before saving.
			session.setAccessToken(accessToken);
			session.setAccessExpires(0L);
			SessionStore.saveSession(session, activity);
			queryFriends();
		}else{
			SessionStore.restoreSession(session, activity);
			if (!session.isSessionValid()) {
				try {
					if (callback != null) {
						callback.onFailure();
					}
				} catch (Exception e) {
					com.taldetor.android.AppLog.debug("FacebookGetRandomFriends - ", "User is logouted ... ");
					e.printStackTrace();
				}
			} else {
				com.taldetor.android.AppLog.debug("FacebookGetRandomFriends - ", "User is logged ... ");
				queryFriends();
			}
		}
	}

	private void queryFriends() {
		try {
			JSONArray friends;
			String fql = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())";
			// Both the query and the token are URL-encoded into the request, and format=json makes
			// the reply parse as a JSON array of user rows.
			friends = NetworkUtils.fetchJsonArray("https://api.facebook.com/method/fql.query?query=" + URLEncoder.encode(fql) + "&access_token=" + URLEncoder.encode(session.getAccessToken())
					+ "&format=json");

			// An empty response is treated as a friend list with no entries.
			if (friends.length() > 0 && friends.getJSONObject(0).has("error_code")) {
				// An error_code in the first element counts as a failed token. The matching stored
				// account is removed before onFailure.
				removeInvalidAccounts();
				if (callback != null) {
					callback.onFailure();
				}
			} else {
				com.taldetor.android.AppLog.debug("FacebookGetRandomFriends - ", "friends response: " + friends.toString());
				com.taldetor.android.AppLog.debug("FacebookGetRandomFriends - ", "friends count : " + friends.length());

				if (shuffle) {
					// Each row is copied under the keys friendId, friendName and friendPicture. A
					// row that lacks uid, name or pic_square throws, and the outer catch then
					// reports failure.
					int length = friends.length();

					String friendId;
					String friendName;
					String friendPicture;
					JSONArray array = new JSONArray();

					for (int i = 0; i < length; i++) {

						friendId = friends.getJSONObject(i).getString("uid");
						friendName = friends.getJSONObject(i).getString("name");
						friendPicture = friends.getJSONObject(i).getString("pic_square");

						JSONObject obj = new JSONObject();
						obj.put("friendId", friendId);
						obj.put("friendName", friendName);
						obj.put("friendPicture", friendPicture);
						array.put(obj);
					}
					result.put("friendsCount", friends.length());
					result.put("friends", array);
				} else {
					// With shuffle off, this 0 is overwritten below when there are six or more
					// friends.
					result.put("friendsCount", 0);
				}


				// picks 6 random friends when the full list is not requested
				if (!shuffle) {
					// With fewer than six friends, friendsCount stays 0 and no randomFriends key
					// is added. Example: 10 friends gives indexes 0 to 9; after the shuffle the
					// first six are taken, so no friend repeats and friendsCount is 10.
					if (friends.length() >= 6) {

						JSONArray array;
						int index;
						ArrayList<Integer> allindexes = new ArrayList<Integer>();

						String friendId;
						String friendName;
						String friendPicture;

						array = new JSONArray();

						for (int i = 0; i < friends.length(); i++) {
							allindexes.add(i);
						}

						// Shuffling the full index list and taking its first six entries gives six
						// distinct friends.
						Collections.shuffle(allindexes);

						for (int i = 0; i < 6; i++) {
							index = allindexes.get(i);
							com.taldetor.android.AppLog.debug("index : " + index);

							friendId = friends.getJSONObject(index).getString("uid");
							friendName = friends.getJSONObject(index).getString("name");

							friendPicture = friends.getJSONObject(index).getString("pic_square");

							JSONObject obj = new JSONObject();
							obj.put("friendId", friendId);
							obj.put("friendName", friendName);
							obj.put("friendPicture", friendPicture);
							array.put(obj);

						}
						result.put("friendsCount", friends.length());
						result.put("randomFriends", array);
					} else {
						result.put("friendsCount", 0);
					}
				}

				// Fires on both paths, including the one where fewer than six friends leave
				// randomFriends unset.
				if (callback != null) {
					callback.onSuccess();
				}

			}
		} catch (Exception e) {
			// Any exception, including network or JSON errors, keeps the stored account and
			// reports failure.
			e.printStackTrace();
			if (callback != null) {
				callback.onFailure();
			}
		}
	}

	/**
	 * Loads stored accounts under fbAccounts, keeps those whose token differs from the session's,
	 * and writes the filtered list back. With no stored accounts nothing is written. A JSON error
	 * during filtering skips the save.
	 */
	private void removeInvalidAccounts() {
		AccountStorage accUtil = new AccountStorage();
		JSONArray configArray = accUtil.loadJsonArray(activity, "fbAccounts", new JSONArray());
		int length = configArray.length();
		try {

			if (length > 0) {
				JSONObject accountObject;
				JSONArray filteredArray = new JSONArray();
				for (int i = 0, size = configArray.length(); i < size; i++) {
					accountObject = configArray.getJSONObject(i);
					if (!accountObject.getString("accessToken").equals(session.getAccessToken())) {
						filteredArray.put(accountObject);
					}
				}
				accUtil.saveJsonArray(activity, "fbAccounts", filteredArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stays an empty object until queryFriends has filled it.
	 */
	public JSONObject getResult() {
		return result;
	}

	public void setCallback(FacebookLoginListener callback) {
		this.callback = callback;
	}

}
