/*
 * Reads a rating of an item from JSON into the fields shared through ItemFeedback plus the rate
 * value. It follows Comment's reader, but takes rate_value in place of a body.
 */
package garteto.social;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating extends ItemFeedback {

   /**
    * Stays 0 when the JSON has no rate_value.
    */
   private  int rateValue = 0;

    public Rating() {
    }

    public Rating(JSONObject json) throws JSONException {
        readJson(json);
    }

    /**
     * Keys missing from the object keep their current values; a wrong-typed value throws
     * JSONException.
     */
    public void readJson(JSONObject json) throws JSONException {
        if (json.has("id")) {
            this.id = json.getInt("id");
        }
        if (json.has("rate_value")) {
            this.rateValue = json.getInt("rate_value");
        }
        if (json.has("item_id")) {
            this.itemId = json.getInt("item_id");
        }
        if (json.has("user_id")) {
            this.userId = json.getInt("user_id");
        }

        // The formatter uses the default locale and time zone; a bad created_at is printed and
        // createdAt keeps its value.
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
}
