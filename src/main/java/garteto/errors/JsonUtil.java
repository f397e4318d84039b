/*
 * Turns Graph reply text into JSON, raising both of its error forms as CodedException, and clears
 * WebView cookies for logout.
 */
package garteto.errors;

import android.content.Context;
import android.webkit.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a Graph reply, turning an error reply into a CodedException, and clears the sign-in cookies. */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** An "error" object, or an "error_code" of the old REST API, is thrown with its message and code. */
    public static JSONObject parseJson(String response) throws JSONException, CodedException {
        JSONObject json = new JSONObject(response);
        // Graph error form: a missing message, type or code comes back as empty text or 0.
        if (json.has("error")) {
            JSONObject error = json.getJSONObject("error");
            throw new CodedException(error.optString("message"), error.optString("type"), error.optInt("code"));
        }
        // Old REST error form: a missing error_msg becomes "request failed".
        if (json.has("error_code")) {
            throw new CodedException(json.optString("error_msg", "request failed"), "", json.optInt("error_code"));
        }
        return json;
    }

    /** Removes the cookies the sign-in left, so the next sign-in starts afresh. */
    public static void clearCookies(Context context) {
        // Clears every cookie held by the app's CookieManager; the null callback asks for no
        // report.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
