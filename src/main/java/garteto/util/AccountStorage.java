/*
 * Stores JSON arrays and objects as their text form in the private preferences file
 * account_storage, one key per value. A load returns the caller's default both when the key is
 * missing and when the stored text no longer parses, and it logs the parse error. Every save goes
 * through write.
 */
package garteto.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldetor.android.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Keeps JSON values per key in the app's private preferences; saving null removes the key. */
public class AccountStorage {
    private static final String TAG = "AccountStorage";
    private static final String PREFS_NAME = "account_storage";

    public JSONArray loadJsonArray(Context context, String key, JSONArray defaultValue) {
        // Reading with a null default lets an absent key be told apart from stored text.
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            AppLog.error(TAG, "loadJsonArray " + key, e);
            return defaultValue;
        }
    }

    public JSONObject loadJsonObject(Context context, String key, JSONObject defaultValue) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            AppLog.error(TAG, "loadJsonObject " + key, e);
            return defaultValue;
        }
    }

    public void saveJsonArray(Context context, String key, JSONArray value) {
        write(context, key, value == null ? null : value.toString());
    }

    public void saveJsonObject(Context context, String key, JSONObject value) {
        write(context, key, value == null ? null : value.toString());
    }

    /**
     * A null text removes the key, so a later load falls back to the caller's default.
     */
    private void write(Context context, String key, String text) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (text == null) {
            editor.remove(key);
        } else {
            editor.putString(key, text);
        }
        // commit writes synchronously before returning, so a load made right after sees the new
        // value.
        editor.commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
