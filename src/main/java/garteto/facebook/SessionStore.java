/*
 * Saves a FacebookSession's access token and expiry in the private "facebook-session" preferences
 * file and restores them into a session. saveSession and restoreSession return false when either
 * argument is null, and clearSession wipes the whole file.
 */
package garteto.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import garteto.errors.FacebookSession;

public class SessionStore {

	public static boolean saveSession(final FacebookSession session,final Context context) {
        if (session == null || context == null) return false;

        final SharedPreferences prefs =  context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putString("access_token", session.getAccessToken());
        editor.putLong("expires_in", session.getExpiresIn());

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean restoreSession(FacebookSession session, final Context context) {
        if (session == null || context == null) return false;

        final SharedPreferences prefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);

        session.setAccessToken(prefs.getString("access_token", null));
        // Absent values restore as a null token and an expiry of 0. The result is whatever
        // isSessionValid reports for them.
        session.setAccessExpires(prefs.getLong("expires_in", 0));

        return session.isSessionValid();
    }

    public static void clearSession(final Context context){
        if(context == null) return;
        final SharedPreferences prefs = context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
