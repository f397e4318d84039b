/*
 * Reads a comment on an item from JSON into the id, item, user and time fields it inherits from
 * ItemFeedback, plus its own body text, which getBody returns.
 */
package garteto.social;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends ItemFeedback {

   private  String body = null;

    public Comment() {
    }

    public Comment(JSONObject json) throws JSONException {
        readJson(json);
    }

    /**
     * Absent keys keep their current values; the protected fields come from ItemFeedback, and an
     * unparsable created_at is printed and skipped rather than thrown.
     */
    public void readJson(JSONObject json) throws JSONException {
        if (json.has("id")) {
            this.id = json.getInt("id");
        }

        if (json.has("item_id")) {
            this.itemId = json.getInt("item_id");
        }

        if (json.has("body")) {
            this.body = json.getString("body");
        }

        if (json.has("user_id")) {
            this.userId = json.getInt("user_id");
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        try {
            if (json.has("created_at")) {
                this.createdAt = sdf.parse(json.getString("created_at"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getBody() {
        return this.body;
    }
}
