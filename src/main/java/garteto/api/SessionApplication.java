package garteto.api;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.http.Environment2;
import garteto.model.AppInfo;

/**
 * The app's process: creates and installs the session once at start and opens it.
 */
public class SessionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager session = new SessionManager(this, new Environment2());
        try {
            session.setSession(new AppInfo(new JSONObject().put("uid", getString(R.string.si_app_uid))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SessionManager.setInstance(session);
        session.initUser();
        try {
            session.syncSession();
        } catch (JSONException e) {
            AppLog.warn("SessionApplication", "cached session unreadable: ", e);
        }
        session.authenticate();
    }
}
