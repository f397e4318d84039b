/*
 * Adds a group member's permission and user_id on top of the User fields. The user part arrives as
 * a nested "user" value, and toJson writes it back flat together with the two extra keys. Group's
 * canUserEdit and isMember use getId and fall back to getUserId when the embedded id is 0.
 */
package garteto.social;

import garteto.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class Member extends User {
   private  int permission = 0;
   private  int userId;

    public Member() {
    }

    public Member(JSONObject json) throws JSONException {
        readJson(json);
    }


    @Override
    public void readJson(JSONObject json) throws JSONException {
        // The nested user is read as text and parsed as its own object; a literal "null" string is
        // skipped, leaving the inherited User fields at their defaults.
        String userStr = json.optString("user");
        if (userStr != null && !userStr.equals("null")) {
            JSONObject userJson = new JSONObject(userStr);
            super.readJson(userJson);
        }

        if (json.has("permission")) {
            this.permission = json.getInt("permission");
        }

        if (json.has("user_id")) {
            this.userId = json.getInt("user_id");
        }
    }


    @Override
    public JSONObject toJson() throws JSONException {
        // The User fields come first, then permission and user_id are added at the top level of
        // the same object.
        JSONObject json = super.toJson();
        json.put("permission", getPermission());
        json.put("user_id", getUserId());

        return json;
    }

    /**
     * The member's user fields without permission and user_id.
     */
    public JSONObject getUser() throws JSONException {
        return super.toJson();
    }

    public int getPermission() {
        return this.permission;
    }

    public int getUserId() {
        return this.userId;
    }
}
