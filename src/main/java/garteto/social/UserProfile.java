/*
 * Holds a user's public profile: id, user name, display name, avatar, profile URL, social type,
 * picture counts and albums. readJson fills it from server JSON, with each element of albums
 * becoming an Album, and toJson writes the same keys back. Notification2 converts between this
 * form and User, copying only the identity fields.
 */
package garteto.social;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    private int id = 0;
    private String userName = null;
    private String name = null;
    private String avatar = null;
    private String profileUrl = null;
    private String socialType = null;
    private int picCount = 0;
    private int publicPicCount = 0;
    /**
     * Holds Album objects; readJson appends to it and toJson casts each entry to Album.
     */
    private ArrayList albums = new ArrayList();



    public UserProfile() {
    }

    public UserProfile(JSONObject json) throws JSONException {
        readJson(json);
    }


    /**
     * The user name is read from the key "uname", not "user_name".
     */
    public void readJson(JSONObject json) throws JSONException {
        if (json.has("id")) {
            this.id = json.getInt("id");
        }

        if (json.has("uname")) {
            this.userName = json.getString("uname");
        }

        if (json.has("name")) {
            this.name = json.getString("name");
        }
        if (json.has("avatar")) {
            this.avatar = json.getString("avatar");
        }
        if (json.has("profile_url")) {
            this.profileUrl = json.getString("profile_url");
        }

        if (json.has("social_type")) {
            this.socialType = json.getString("social_type");
        }

        if (json.has("pic_count")) {
            this.setPicCount(json.getInt("pic_count"));
        }

        if (json.has("public_pic_count")) {
            this.setPublicPicCount(json.getInt("public_pic_count"));
        }

        if (json.has("albums")) {
            // getJSONArray throws if albums is not an array, and each element must be an object;
            // albums are appended, so a second call duplicates them.
            JSONArray albums = json.getJSONArray("albums");
            int count = albums.length();
            for (int i=0; i < count; i++) {
                this.albums.add(new Album(albums.getJSONObject(i)));
            }
        }
    }

    /**
     * public_pic_count is not written, so a profile read back from this output has that count at
     * 0; null strings are left out by org.json's put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("uname", getUserName());
        json.put("name", getName());
        json.put("avatar", getAvatar());
        json.put("profile_url", getProfileUrl());
        json.put("social_type", getSocialType());
        json.put("pic_count", getPicCount());

        // albums
        JSONArray albums = new JSONArray();
        ArrayList list = this.albums;
        for (Object obj : list) {
            // Each album is serialized through Album.toJson, so every album's public_pic_count is
            // dropped the same way.
            albums.put(((Album) obj).toJson());
        }
        json.put("albums", albums);

        return json;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public ArrayList getAlbums() {
        return this.albums;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getPublicPicCount() {
        return this.publicPicCount;
    }

    public void setPublicPicCount(int n) {
        this.publicPicCount = n;
    }
}
