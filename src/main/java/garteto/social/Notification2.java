/*
 * Reads a notification about an action on an item from server JSON and writes it back out. The
 * embedded user arrives in UserProfile form and is stored as a User through toMember; toJson turns
 * it back with toUserProfile. Creation times are parsed and formatted through DateUtil.dateFormat.
 */
package garteto.social;

import java.text.ParseException;
import java.util.Date;

import garteto.model.User;
import garteto.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification2 {
   private  int id = 0;
   private  String action;
   private  int userId = 0;
   private  int itemId = 0;
   private  int itemOwnerId = 0;
   private  String data;
   private  boolean read = false;
   private  Date createdAt;
    private User user;


    public Notification2() {
    }

    public Notification2(JSONObject json) throws ParseException, JSONException {
        readJson(json);
    }

    /**
     * Unlike the other readers here, a created_at that fails to parse throws ParseException to the
     * caller instead of being printed.
     */
    public void readJson(JSONObject json) throws ParseException, JSONException {
        if (json.has("id")) {
            this.id = json.getInt("id");
        }

        if (json.has("action")) {
            this.action = json.getString("action");
        }

        if (json.has("user_id")) {
            this.userId = json.getInt("user_id");
        }

        if (json.has("item_id")) {
            this.itemId = json.getInt("item_id");
        }

        if (json.has("item_owner_id")) {
            this.itemOwnerId = json.getInt("item_owner_id");
        }

        if (json.has("data")) {
            this.data = json.getString("data");
        }

        if (json.has("read")) {
            this.read = json.getBoolean("read");
        }

        if (json.has("user")) {
            // The user is first parsed as a UserProfile, which reads uname, and then copied into a
            // User, so only the six fields that toMember copies survive.
            UserProfile tempUser = new UserProfile(new JSONObject(json.getString("user")));
            this.user = toMember(tempUser);
        }

        if (json.has("created_at")) {
            String ca = json.getString("created_at");
            if (ca != null) {
                this.createdAt = DateUtil.dateFormat.parse(json.getString("created_at"));
            }
        }
    }

    /**
     * Round trip: id, avatar, name, user name, profile URL and social type survive readJson,
     * toMember, toUserProfile and toJson; a UserProfile's pic counts and albums are lost on the
     * way.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("action", getAction());
        json.put("user_id", getUserId());
        json.put("item_id", getItemId());
        json.put("item_owner_id", getItemOwnerId());
        json.put("data", getData());
        json.put("read", isRead());
        
        // A null user still yields an empty UserProfile, so "user" is always written, with id 0
        // and null strings.
        UserProfile tempUser = toUserProfile(this.getUser());
        
        json.put("user", tempUser.toJson());
        if (this.getCreatedAt() != null) {
            json.put("created_at", DateUtil.dateFormat.format(getCreatedAt()));
        } else {
            // Here the date is null, and org.json's put removes the key when given null, so
            // created_at is left out.
            json.put("created_at", getCreatedAt());
        }

        return json;
    }



    /**
     * Copies six fields from a User into a new UserProfile; a null User gives a profile with all
     * defaults.
     */
    public static UserProfile toUserProfile(User u) {
        UserProfile tempUser = new UserProfile();

        if (u != null) {
            tempUser.setId(u.getId().intValue());
            tempUser.setAvatar(u.getAvatar());
            tempUser.setName(u.getName());
            tempUser.setProfileUrl(u.getProfileUrl());
            tempUser.setSocialType(u.getSocialType());
            tempUser.setUserName(u.getUsername());
        }

        return tempUser;
    }

    /**
     * The reverse of toUserProfile; the int id is boxed because User stores its id as an Integer,
     * and a null profile gives a blank User.
     */
    public User toMember(UserProfile u) {
        User mUser = new User();

        if (u != null) {
            mUser.setId(Integer.valueOf(u.getId()));
            mUser.setAvatar(u.getAvatar());
            mUser.setUsername(u.getUserName());
            mUser.setName(u.getName());
            mUser.setProfileUrl(u.getProfileUrl());
            mUser.setSocialType(u.getSocialType());
        }

        return mUser;
    }
    public int getId() {
        return id;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getUserId() {
        return userId;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getItemId() {
        return this.itemId;
    }

    public int getItemOwnerId() {
        return itemOwnerId;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public String getData() {
        return this.data;
    }
    public void setRead(boolean r) {
        this.read = r;
    }
    public boolean isRead() {
        return this.read;
    }
}
