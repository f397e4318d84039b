/*
 * Models a group read from server JSON: its owner, members with their permissions, and the items
 * it contains, kept both as ItemRef entries and as Photo2 objects. readJson fills everything;
 * canUserEdit and isMember then search the member list by user id. The owner comes from a nested
 * "user" value, and members and items come from the "users" and "items" arrays.
 */
package garteto.social;

import java.util.ArrayList;

import garteto.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group {
   private  User owner;
   private  String name;
   private  String image;
   private  int id;
   /**
    * Never read from JSON; only setKind changes it from 0.
    */
   private  int kind;
   /**
    * Stays 0 when the JSON has no "visible" key, so such a group counts as hidden.
    */
   private  int visible = 0;
   private  int permission = 0;
   /**
    * Holds Member objects; photos holds Photo2 and itemRefs holds ItemRef, one of each added per
    * item.
    */
   private  ArrayList users = new ArrayList();
   private  ArrayList photos = new ArrayList();
   private  ArrayList itemRefs = new ArrayList();

    public Group() {
    }

    public Group(JSONObject json) throws JSONException {
        readJson(json);
    }

    /**
     * The lists are appended to and never cleared, so calling readJson twice on the same group
     * duplicates members and items.
     */
    public void readJson(JSONObject json) throws JSONException {
        if (json.has("name")) {
            this.name = json.getString("name");
        }

        if (json.has("image")) {
            this.image = json.getString("image");
        }

        if (json.has("id")) {
            this.id = json.getInt("id");
        }
        if (json.has("visible")) {
            this.visible = json.getInt("visible");
        }
        // the viewer's own permission in the group, as the server sends it
        if (json.has("permission")) {
            this.permission = json.getInt("permission");
        }

        JSONObject userJson = null;
        if (json.has("user")) {
            // The nested user is fetched with getString and parsed again as its own JSON object.
            userJson = new JSONObject(json.getString("user"));
        }
        if (userJson != null) {
            this.owner = new User(userJson);
        }

        JSONArray userArray = null;
        if (json.has("users")) {
            userArray = json.optJSONArray("users");
        }
        // optJSONArray yields null for a missing or non-array value, which counts as zero members.
        int userCount = (userArray == null) ? 0 : userArray.length();
        if (userCount > 0) {
            for (int i=0; i < userCount ;i++) {
                JSONObject anUserJson = userArray.getJSONObject(i);
                if (anUserJson == null) {
                    continue;
                }
                // Each member goes through Member's readJson, which reads its nested user plus
                // permission and user_id.
                Member user = new Member(anUserJson);
                this.users.add(user);
            }
        }

        JSONArray itemArray = null;
        if (json.has("items")) {
            itemArray = json.optJSONArray("items");
        }
        int itemCount = (itemArray == null ? 0 : itemArray.length());
        // Without items the method ends here; photos and itemRefs stay as they were.
        if (itemCount <= 0) {
            return;
        }

        for (int i=0; i < itemCount ;i++) {
            JSONObject anItemJson = itemArray.getJSONObject(i);
            if (anItemJson == null) {
                continue;
            }
            // Each item object feeds both an ItemRef and a Photo2; if building the Photo2 throws,
            // the ItemRef is already added, so the two lists line up index by index only when no
            // item fails.
            try{
                this.itemRefs.add(new ItemRef(anItemJson));
                this.photos.add(new Photo2(anItemJson));
            } catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
    public int getVisible() {
        return this.visible;
    }
    /**
     * True when visible is 0, including the default case where no "visible" key was read.
     */
    public boolean isHidden() {
        return getVisible() == 0;
    }

    /**
     * Scans every member, and a later match overwrites an earlier one; only a permission of
     * exactly 1 allows editing. For example, a member with embedded id 0, user_id 7 and permission
     * 1 makes canUserEdit(7) true, and an unmatched id returns false.
     */
    public boolean canUserEdit(int userId) {
        int permissionValue = 0;
        ArrayList users = this.getUsers();
        if (users != null && users.size() > 0) {
            for (Object obj : users) {
                Member m = (Member)obj;
                // members without an embedded user id fall back to the "user_id" field
                int checkUserId = (m.getId().intValue() == 0 ? m.getUserId() : m.getId().intValue());

                if (checkUserId == userId) {
                    permissionValue = m.getPermission();
                }
            }
        }

        return (permissionValue == 1);
    }

    /**
     * Members are matched by id as in canUserEdit.
     */
    public boolean isMember(int userId) {
        // Returns on the first match, unlike canUserEdit, which keeps scanning to the end.
        for (Object obj : this.getUsers()) {
            Member m = (Member) obj;
            if ((m.getId().intValue() == 0 ? m.getUserId() : m.getId().intValue()) == userId) {
                return true;
            }
        }
        return false;
    }

    public int getPermission() {
        return this.permission;
    }

    public ArrayList<Member> getUsers() {
        return this.users;
    }

    public void setUsers(ArrayList users) {
        this.users = users;
    }
    public ArrayList getPhotos() {
        return this.photos;
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public ArrayList getItemRefs() {
        return this.itemRefs;
    }

    public User getOwner() {
        return this.owner;
    }



}
