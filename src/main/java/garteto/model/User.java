/*
 * Holds a user's account and profile fields. readJson replaces them all from a server reply.
 * toJson writes them back under the same keys. getApiKey builds a smaller object for the gallery
 * server with fixed "si" and "IMG" values. loggedIn is kept only in memory: neither readJson nor
 * toJson touches it. isValid depends only on the id.
 */
package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the /service API and the gallery: the session user or another user's profile.
 * The JSON keys are the gallery user's (id, uname, name, avatar, profile_url, social_type)
 * plus the account fields.
 */
public class User {
    /**
     * Starts at 0, so a new User is not valid until an id is set or read.
     */
    private Integer id = Integer.valueOf(0);
    private String username;
    private String name;
    private String displayName;
    private String email;
    private String avatar;
    private String profileUrl;
    private String socialType;
    private String deviceId;
    private String facebookId;
    private String facebookToken;
    private boolean registered;
    private Location2 location;
    /**
     * Starts as an empty object, and readJson never leaves it null.
     */
    private JSONObject profile = new JSONObject();
    /**
     * Not part of the JSON; only setLoggedIn changes it.
     */
    private boolean loggedIn;

    public User() {
    }

    public User(JSONObject json) throws JSONException {
        readJson(json);
    }

    /**
     * Takes every field from the server's JSON; a key that is absent clears its field.
     */
    public void readJson(JSONObject json) throws JSONException {
        // A missing id becomes 0, which makes isValid false.
        this.id = Integer.valueOf(json.optInt("id", 0));
        this.username = json.optString("uname", null);
        this.name = json.optString("name", null);
        this.displayName = json.optString("display_name", null);
        this.email = json.optString("email", null);
        this.avatar = json.optString("avatar", null);
        this.profileUrl = json.optString("profile_url", null);
        this.socialType = json.optString("social_type", null);
        // device_id is the one key that falls back to the current value. After setDeviceId("d1"),
        // reading {"id":5} keeps "d1" while name becomes null.
        this.deviceId = json.optString("device_id", this.deviceId);
        this.facebookId = json.optString("fb_id", null);
        this.facebookToken = json.optString("fb_token", null);
        this.registered = json.optBoolean("registered", false);
        // The location is replaced or cleared. If the key holds something other than an object,
        // getJSONObject throws a JSONException out of readJson.
        this.location = json.has("location") ? new Location2(json.getJSONObject("location")) : null;
        // The profile object is kept as it came, not copied, and is empty when the key is absent.
        this.profile = json.has("profile") ? json.getJSONObject("profile") : new JSONObject();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Null fields are dropped, because putting null removes the key. profile is not written,
        // so passing this output back through readJson gives an empty profile.
        json.put("id", this.id);
        json.put("uname", this.username);
        json.put("name", this.name);
        json.put("display_name", this.displayName);
        json.put("email", this.email);
        json.put("avatar", this.avatar);
        json.put("profile_url", this.profileUrl);
        json.put("social_type", this.socialType);
        json.put("device_id", this.deviceId);
        json.put("fb_id", this.facebookId);
        json.put("fb_token", this.facebookToken);
        // registered is always written, true or false.
        json.put("registered", this.registered);
        if (this.location != null) {
            json.put("location", this.location.toJson());
        }
        return json;
    }

    /**
     * The user as the gallery server takes it in its "user" fields.
     */
    public JSONObject getApiKey() {
        // socialType is not read here: the "social_type" key is always "si", whatever the field
        // holds.
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("uname", this.username);
            json.put("name", this.name);
            json.put("avatar", this.avatar);
            json.put("profile_url", this.profileUrl);
            json.put("social_type", "si");
            json.put("type", "IMG");
        } catch (JSONException e) {
            // The keys are fixed literals and no value is a non-finite number, so put has nothing
            // to reject. The checked exception only becomes an unchecked one.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getSocialType() {
        return this.socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public Location2 getLocation() {
        return this.location;
    }

    public void setLocation(Location2 location) {
        this.location = location;
    }

    /**
     * Extra facts about this user as seen by the session user, such as is_friend.
     */
    public JSONObject getProfile() {
        // Returns the live object, so changes made through it show up here.
        return this.profile;
    }

    public String getFacebookToken() {
        return this.facebookToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookId() {
        return this.facebookId;
    }

    public boolean isFacebookUser() {
        // An empty id counts as not a Facebook user, the same as null.
        return this.facebookId != null && this.facebookId.length() > 0;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * True once a session or login reply has been applied to this user.
     */
    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * False for the anonymous player_ user the server makes for each device.
     */
    public boolean isRegistered() {
        return this.registered;
    }

    public boolean isValid() {
        // A null id or an id of 0 counts as invalid.
        return this.id != null && this.id.intValue() != 0;
    }
}
