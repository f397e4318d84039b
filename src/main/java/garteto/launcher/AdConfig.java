/*
 * Keeps class-wide state for the whole app: an ad flag that starts on, and the list of owned items
 * from the server. Every item method synchronizes on the class, so a reload cannot interleave with
 * a lookup or a conversion.
 */
package garteto.launcher;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.model.ShopCategory;

/** The ad switch, and the shop items the signed-in user owns (the server's app_user_items). */
public final class AdConfig {
    private static boolean adEnabled = true;
    private static JSONArray userItems = new JSONArray();

    private AdConfig() {
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    /** Replaces the owned items: the server's list after sign-in or checkout, an empty one on logout. */
    public static synchronized void loadItems(JSONArray items) {
        // Stores the caller's array itself, not a copy.
        userItems = items;
    }

    public static synchronized boolean isPurchased(String itemId) {
        for (int i = 0; i < userItems.length(); i++) {
            JSONObject item = userItems.optJSONObject(i);
            // Entries that are not objects are skipped, and the match is made on the item's id
            // string.
            if (item != null && itemId.equals(item.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The owned items as shop categories. */
    public static synchronized ArrayList<ShopCategory> getCategories() throws JSONException, ParseException {
        ArrayList<ShopCategory> categories = new ArrayList<ShopCategory>();
        for (int i = 0; i < userItems.length(); i++) {
            // Unlike isPurchased, this throws a JSONException on an entry that is not an object.
            categories.add(new ShopCategory(userItems.getJSONObject(i)));
        }
        return categories;
    }
}
