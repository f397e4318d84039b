package garteto.facebook;

import org.json.JSONArray;

/**
 * Process-wide holder of the current user's details, reached through getInstance(); every field
 * starts null or false.
 */
public class UserSession {

	private String accessToken = null;

	// Personal Info
	private String userId = null;
	private String userName = null;
	private String userEmail = null;
	private String photoUrl = null;
	/**
	 * Changed only through setLoggedIn; nothing here ties it to a token being set.
	 */
	private boolean loggedIn = false;

	// Account list
    private JSONArray accounts = null;

    // Static
	private static UserSession instance = null;

	private UserSession() {
	}

	/**
	 * Retrieves current session info
	 */
	public static UserSession getInstance() {
		// Created on first call with no locking, so the first call should come from a single
		// thread.
		if (instance == null)
			instance = new UserSession();
		return instance;
	}

	/**
	 * Returns the access token
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Sets the access token
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Returns the current user's id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the current user's id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the current user's name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Set the current user's name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the current user's email address
	 */
	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}


}
