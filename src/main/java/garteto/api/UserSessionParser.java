/*
 * Turns a session response, or the copy of it kept in account storage, into SessionManager state:
 * the user, app session, settings, app user tracker, awards and achievements. parseSessionResponse
 * applies a server response, sets the AUTHENTICATED state, and saves the parts under si_ keys when
 * the session is persistent. loadCachedSession rebuilds the same state from those keys, and
 * clearCachedSession blanks them. After a load, isUpdateRequired compares a market version from
 * the settings extras with the installed version code, and the result decides whether to post an
 * update notification or open an update screen.
 */
package garteto.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.launcher.AdConfig;
import garteto.model.Achievement;
import garteto.model.AppUser;
import garteto.model.Award;
import garteto.model.Events;
import garteto.model.JsonConfig;
import garteto.model.User;
import garteto.report.ErrorReporter;
import garteto.util.AccountStorage;
import garteto.util.AppConfig;
import garteto.util.DelayUtils;

public class UserSessionParser
{
    /**
     * Reads the installed version code and the targetMarket property (default google), then looks
     * in the extras for an object named after it plus _market, such as google_market. With {"v":
     * 15} and an installed code of 12 the result is true. Without v, the settings version code is
     * compared instead. Without that extras entry the market version is 0, so only forceUpdate can
     * make the result true.
     */
    boolean isUpdateRequired() {
        final Context context = SessionManager.getInstance().getContext();
        final JsonConfig settings = SessionManager.getInstance().getSettings();
        final PackageManager packageManager = context.getPackageManager();
        boolean updateRequired;
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 128);
            final String property = SessionManager.getInstance().getProperties().getProperty("targetMarket", "google");
            int marketVersion;
            if (settings.getExtras() != null && settings.getExtras().has(property + "_market")) {
                final JSONObject market = settings.getExtras().optJSONObject(property + "_market");
                marketVersion = market.has("v") ? market.optInt("v") : settings.getVersionCode();
            } else {
                marketVersion = 0;
            }
            updateRequired = settings.isForceUpdate() || marketVersion > packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            updateRequired = false;
        }
        return updateRequired;
    }
    
    /**
     * All six cached parts must be present. If any of si_user, si_app, si_app_ext, si_app_user,
     * si_achievements or si_awards is missing, the method returns without changing any state.
     */
    void loadCachedSession() throws JSONException {
        final SessionManager instance = SessionManager.getInstance();
        final AccountStorage accountStorage = new AccountStorage();
        final JSONObject userJson = accountStorage.loadJsonObject(SessionManager.getInstance().getContext(), "si_user", (JSONObject)null);
        final JSONObject appJson = accountStorage.loadJsonObject(SessionManager.getInstance().getContext(), "si_app", (JSONObject)null);
        final JSONObject appExtJson = accountStorage.loadJsonObject(SessionManager.getInstance().getContext(), "si_app_ext", (JSONObject)null);
        final JSONObject appUserJson = accountStorage.loadJsonObject(SessionManager.getInstance().getContext(), "si_app_user", (JSONObject)null);
        accountStorage.loadJsonArray(SessionManager.getInstance().getContext(), "si_app_user_items", new JSONArray());
        final JSONArray achievementsJson = accountStorage.loadJsonArray(SessionManager.getInstance().getContext(), "si_achievements", (JSONArray)null);
        final JSONArray awardsJson = accountStorage.loadJsonArray(SessionManager.getInstance().getContext(), "si_awards", (JSONArray)null);
        if (userJson == null || appJson == null || appExtJson == null || appUserJson == null || achievementsJson == null || awardsJson == null) {
            return;
        }
        instance.getUser().readJson(userJson);
        // The cached user is marked logged in, as after a live response.
        instance.getUser().setLoggedIn(true);
        instance.getSession().update(appJson);
        final JsonConfig settings = new JsonConfig(appExtJson);
        instance.setSettings(settings);
        instance.setTracker(new AppUser(appUserJson));
        if (awardsJson != null) {
            this.parseAwards(awardsJson);
        }
        if (achievementsJson != null) {
            this.parseAchievements(achievementsJson);
        }
        // On this path callbacks are notified before the AUTHENTICATED state is set, the reverse
        // of parseSessionResponse.
        instance.notifyCallbacks();
        instance.setState(SessionState.AUTHENTICATED);
        // The notice goes out when an update is required and the user preference
        // user_pref_update_is_on (default true) is set, forceUpdate is on, or extras has
        // skip_user_prefs set to true. Extras skip_update_notice set to true suppresses it. No
        // update dialog is opened on this cached path.
        if (this.isUpdateRequired() && (SessionManager.getInstance().getContext().getSharedPreferences("taldetor", Context.MODE_PRIVATE).getBoolean("user_pref_update_is_on", true) || settings.isForceUpdate() || (settings.getExtras() != null && settings.getExtras().has("skip_user_prefs") && settings.getExtras().optBoolean("skip_user_prefs", true)))) {
            if (settings.getExtras() == null || !settings.getExtras().optBoolean("skip_update_notice", false)) {
                this.showUpdateNotification();
            }
        }
    }
    
    /**
     * Writes null under all seven si_ keys used for the cached session, si_app_user_items
     * included.
     */
    void clearCachedSession() {
        final AccountStorage accountStorage = new AccountStorage();
        accountStorage.saveJsonObject(SessionManager.getInstance().getContext(), "si_user", (JSONObject)null);
        accountStorage.saveJsonObject(SessionManager.getInstance().getContext(), "si_app", (JSONObject)null);
        accountStorage.saveJsonObject(SessionManager.getInstance().getContext(), "si_app_ext", (JSONObject)null);
        accountStorage.saveJsonObject(SessionManager.getInstance().getContext(), "si_app_user", (JSONObject)null);
        accountStorage.saveJsonArray(SessionManager.getInstance().getContext(), "si_app_user_items", (JSONArray)null);
        accountStorage.saveJsonArray(SessionManager.getInstance().getContext(), "si_awards", (JSONArray)null);
        accountStorage.saveJsonArray(SessionManager.getInstance().getContext(), "si_achievements", (JSONArray)null);
    }
    
    /**
     * Builds one Achievement per array element, in order, and hands the list to setListeners. An
     * empty array gives an empty list.
     */
    void parseAchievements(final JSONArray list) throws JSONException {
        final ArrayList achievements = new ArrayList();
        for (int i = 0; i < list.length(); ++i) {
            achievements.add(new Achievement(list.getJSONObject(i)));
        }
        SessionManager.getInstance().setListeners(achievements);
    }
    
    /**
     * Applies only the app_ext part of a response, so a missing app_ext leaves the settings
     * untouched. Otherwise it replaces the settings, persists them under si_app_ext for persistent
     * sessions, and decides the update notice by the same preference rules as loadCachedSession.
     */
    void parseAppExt(final JSONObject jsonObject) throws JSONException {
        final SessionManager instance = SessionManager.getInstance();
        final JSONObject appExtJson = jsonObject.optJSONObject("app_ext");
        final AccountStorage accountStorage = new AccountStorage();
        if (appExtJson != null) {
            final JsonConfig settings = new JsonConfig(appExtJson);
            instance.setSettings(settings);
            if (SessionManager.getInstance().isPersistentSession()) {
                accountStorage.saveJsonObject(SessionManager.getInstance().getContext(), "si_app_ext", appExtJson);
            }
            if (this.isUpdateRequired() && (instance.getContext().getSharedPreferences("taldetor", Context.MODE_PRIVATE).getBoolean("user_pref_update_is_on", true) || settings.isForceUpdate() || (settings.getExtras() != null && settings.getExtras().has("skip_user_prefs") && settings.getExtras().optBoolean("skip_user_prefs", true)))) {
                if (!settings.getExtras().optBoolean("skip_update_notice", false)) {
                    this.showUpdateNotification();
                }
            }
        }
    }
    
    /**
     * Builds one Award per array element into an Events collection and stores it with setEvents.
     */
    void parseAwards(final JSONArray list) throws JSONException {
        final Events events = new Events();
        for (int i = 0; i < list.length(); ++i) {
            events.add(new Award(list.getJSONObject(i)));
        }
        SessionManager.getInstance().setEvents(events);
    }
    
    /**
     * User, app, app_ext, app_user, achievements and awards must all be present with the expected
     * JSON types. Only app_user_items may be missing, and it then defaults to an empty array.
     */
    void parseSessionResponse(final JSONObject jsonObject) {
        try {
            final SessionManager instance = SessionManager.getInstance();
            final JSONObject userJson = jsonObject.optJSONObject("user");
            final JSONObject appJson = jsonObject.optJSONObject("app");
            final JSONObject appExtJson = jsonObject.optJSONObject("app_ext");
            final JSONObject appUserJson = jsonObject.optJSONObject("app_user");
            JSONArray appUserItems = jsonObject.optJSONArray("app_user_items");
            if (appUserItems == null) {
                appUserItems = new JSONArray();
            }
            final JSONArray achievementsJson = jsonObject.optJSONArray("achievements");
            final JSONArray awardsJson = jsonObject.optJSONArray("awards");
            final AccountStorage accountStorage = new AccountStorage();
            final Context context = SessionManager.getInstance().getContext();
            // A missing part sets the FAILED state first. The exception thrown next bypasses the
            // inner handler and leaves through the outer catch and sneakyThrow.
            if (userJson == null || appJson == null || appExtJson == null || appUserJson == null || achievementsJson == null || awardsJson == null) {
                instance.setState(SessionState.FAILED);
                throw new Exception("Session authentication faile while parsing response  ");
            }
            final User user = instance.getUser();
            user.readJson(userJson);
            user.setLoggedIn(true);
            instance.getSession().update(appJson);
            final JsonConfig settings = new JsonConfig(appExtJson);
            instance.setSettings(settings);
            instance.setTracker(new AppUser(appUserJson));
            if (awardsJson != null) {
                this.parseAwards(awardsJson);
            }
            if (achievementsJson != null) {
                this.parseAchievements(achievementsJson);
            }
            instance.setState(SessionState.AUTHENTICATED);
            instance.notifyCallbacks();
            // The notification and the update dialog are decided separately. The notice uses the
            // same rule as the cached path, but without the skip_update_notice check.
            if (this.isUpdateRequired()) {
                final SharedPreferences sharedPreferences = context.getSharedPreferences("taldetor", Context.MODE_PRIVATE);
                if (sharedPreferences.getBoolean("user_pref_update_is_on", true) || settings.isForceUpdate() || (settings.getExtras() != null && settings.getExtras().has("skip_user_prefs") && settings.getExtras().optBoolean("skip_user_prefs", true))) {
                    this.showUpdateNotification();
                }
                // The dialog opens when forceUpdate is on, or when user_pref_update_is_on or
                // skip_user_prefs allows it and the settings version code exceeds
                // lastUpdateDialogVersion. Example: version 20 with a stored 18 opens it and
                // stores 20, so a later response with version 20 does not, unless forceUpdate is
                // on.
                if (((sharedPreferences.getBoolean("user_pref_update_is_on", true) || (settings.getExtras() != null && settings.getExtras().has("skip_user_prefs") && settings.getExtras().optBoolean("skip_user_prefs", true))) && settings.getVersionCode() > sharedPreferences.getInt("lastUpdateDialogVersion", 0)) || settings.isForceUpdate()) {
                    if (settings.getExtras() == null || !settings.getExtras().optBoolean("skip_update_dialog", false)) {
                        this.openUpdateActivity(SessionManager.getInstance().getContext());
                    }
                    // The version is recorded even when skip_update_dialog suppresses the dialog,
                    // so a suppressed version is not shown later either.
                    sharedPreferences.edit().putInt("lastUpdateDialogVersion", settings.getVersionCode()).commit();
                }
            }
            // Item loading and saving sit in their own try, so a storage failure is reported
            // without undoing the session state set above.
            try {
                AdConfig.loadItems(appUserItems);
                // The parts are saved under the keys loadCachedSession reads back, and
                // app_user_items is not saved here.
                if (SessionManager.getInstance().isPersistentSession()) {
                    accountStorage.saveJsonObject(context, "si_user", userJson);
                    accountStorage.saveJsonObject(context, "si_app", appJson);
                    accountStorage.saveJsonObject(context, "si_app_ext", appExtJson);
                    accountStorage.saveJsonObject(context, "si_app_user", appUserJson);
                    accountStorage.saveJsonArray(context, "si_awards", awardsJson);
                    accountStorage.saveJsonArray(context, "si_achievements", achievementsJson);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                final Context context2 = SessionManager.getInstance().getContext();
                // The storage dialog is started only when available internal storage reports below
                // 1, and the error report is sent in every case.
                if (DelayUtils.getAvailableInternalStorage(context2) < 1L) {
                    final Intent intent = new Intent();
                    intent.setClassName(context2, "com.taldetor.android.activity.InfoDialogActivity");
                    intent.putExtra("title", "Error");
                    intent.putExtra("desc", "Not space left in Phone internal storage!");
                    intent.putExtra("message", "Application needs internal storage for working properly.\nPlease free several megabytes from internal storage.");
                    intent.setFlags(268435456);
                    context2.startActivity(intent);
                }
                ErrorReporter.report(context2, ex, new StringBuilder().append(instance.getUser().getId()).toString());
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    
    /**
     * Posts a status-bar notice that opens the store listing for the settings' market package
     * through a market URI when tapped. The text is the configured update message when that is
     * non-empty, and Update Available otherwise. The title is Update followed by the session name.
     */
    void showUpdateNotification() {
        final Context context = SessionManager.getInstance().getContext();
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
        final SessionManager instance = SessionManager.getInstance();
        final JsonConfig settings = instance.getSettings();
        final long currentTimeMillis = System.currentTimeMillis();
        final String title = "Update " + instance.getSession().getName();
        final String defaultMessage = "Update Available";
        String message = defaultMessage;
        if (settings.getUpdateMessage() != null) {
            message = defaultMessage;
            if (!"".equals(settings.getUpdateMessage())) {
                message = settings.getUpdateMessage();
            }
        }
        // The app's own drawable named icon is used when it exists. Its id also serves as the
        // notification id, so a later notice with the same icon replaces this one.
        int iconId = android.R.drawable.ic_dialog_info;
        if (AppConfig.hasResource(context, "drawable", "icon")) {
            iconId = AppConfig.getResourceId(context, "drawable", "icon");
        }
        final Notification notification = new Notification(iconId, (CharSequence)message, currentTimeMillis);
        notification.flags |= 0x10;
        notification.defaults = 1;
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + settings.getMarketPackage()));
        notification.setLatestEventInfo(context, (CharSequence)title, (CharSequence)message, PendingIntent.getActivity(context, 0, intent, 0));
        notificationManager.notify(iconId, notification);
    }
    
    /**
     * The activity class is looked up by name at run time. If it is not on the classpath, the
     * error is printed and nothing opens.
     */
    private void openUpdateActivity(final Context context) {
        try {
            final Class activityClass = Class.forName("com.taldetor.android.activity.UpdateAvailableActivity");
            final Intent intent = new Intent(context, activityClass);
            intent.setFlags(268435456);
            context.startActivity(intent);
        }
        catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
