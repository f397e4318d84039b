/*
 * Runs the main settings screen: it loads the layout, wires a click listener to each entry, seeds
 * the update check box, and then reacts to results from screens it started. The shortcut,
 * connections, content, terms and privacy entries act on their own. The notification sub-screen's
 * OK result, like the refresh entry, closes this screen with OK. The login and name-edit results
 * feed back into routeToShop, which repeats its checks until they pass or the user cancels;
 * cancelling closes this screen.
 */
package com.taldetor.android.preference;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.taldetor.android.api.activity.LoginFragmentActivity;
import com.taldetor.android.api.activity.UserLoginNameEditFragmentActivity;
import com.taldetor.android.photo.shop.ShopActivity;

import garteto.api.SessionManager;
import garteto.intents.IntentUtils;
import garteto.util.Analytics;

public final class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Both listeners are built in the constructor, before onCreate attaches them to the terms and
     * privacy entries. Because the fields are public, other code can reach the same instances.
     */
    public Preference.OnPreferenceClickListener termsClickListener;
    public Preference.OnPreferenceClickListener privacyClickListener;

    public PreferencesActivity()
    {
        termsClickListener = new TermsClickListener(this);
        privacyClickListener = new PrivacyClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(0x7f050002);
        Analytics.getInstance(this).trackPageView("pref:onCreate");
        // Every key passed to findPreference must exist in the layout loaded above; otherwise it
        // returns null and setting the listener throws.
        findPreference("pref_create_shortcut_picsin").setOnPreferenceClickListener(new PicsinShortcutClickListener(this));
        findPreference("pref_create_shortcut_camera").setOnPreferenceClickListener(new CameraShortcutClickListener(this));
        findPreference("pref_facebook_connections").setOnPreferenceClickListener(new FacebookConnectionsClickListener(this));
        findPreference("pref_notification_settings").setOnPreferenceClickListener(new NotificationsClickListener(this));
        findPreference("pref_notification_refresh").setOnPreferenceClickListener(new PreferencesRefreshClickListener(this));
        findPreference("pref_content_settings").setOnPreferenceClickListener(new ContentSettingsClickListener(this));
        SharedPreferences sharedpreferences = getSharedPreferences("taldetor", MODE_PRIVATE);
        // The update flag is kept in the "taldetor" file, not the "sinPref_" one. It counts as on
        // if it was never written.
        if(!sharedpreferences.getBoolean("user_pref_update_is_on", true))
            ((CheckBoxPreference)findPreference("pref_update_settings")).setChecked(false);
        else
            ((CheckBoxPreference)findPreference("pref_update_settings")).setChecked(true);
        findPreference("pref_update_settings").setOnPreferenceClickListener(new UpdateSettingsClickListener(this));
        findPreference("pref_terms").setOnPreferenceClickListener(termsClickListener);
        findPreference("pref_privacy").setOnPreferenceClickListener(privacyClickListener);
    }

    // Opens the shop for a logged-in user; guest "player_" names must be edited first.
    private void routeToShop()
    {
        // The checks run in order: a user who is not logged in goes to login (112), a logged-in
        // name starting with "player_" goes to name edit (114), and anyone else reaches the shop.
        // For example, a logged-in "player_42" is sent to name edit.
        if(SessionManager.getInstance().getUser().isLoggedIn())
        {
            if(SessionManager.getInstance().getUser().getUsername().startsWith("player_"))
                startNameEditActivity();
            else
            {
                Intent intent1 = new Intent();
                intent1.setClass(this, ShopActivity.class);
                startActivity(intent1);
            }
        } else
        {
            startLoginActivity();
        }
    }

    private void startLoginActivity()
    {
        Intent intent = new Intent();
        IntentUtils.putCommonExtras(intent, this);
        intent.setClassName(getPackageName(), LoginFragmentActivity.class.getName());
        // setFlags replaces any flags the intent already had, unlike addFlags.
        intent.setFlags(0x20000);
        intent.putExtra("from", PreferencesActivity.class.getName());
        startActivityForResult(intent, 112);
    }

    private void startNameEditActivity()
    {
        Intent intent = new Intent();
        IntentUtils.putCommonExtras(intent, this);
        intent.setClassName(getPackageName(), UserLoginNameEditFragmentActivity.class.getName());
        intent.setFlags(0x20000);
        startActivityForResult(intent, 114);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // OK and canceled results are checked separately; any other result code, or an unlisted
        // request code, is ignored.
        if(resultCode == RESULT_OK)
            switch(requestCode)
            {
            case 112: 
                routeToShop();
                break;

            case 114: 
                routeToShop();
                break;

            // A 116 result comes from the notification settings screen, and its OK is passed up,
            // so this screen's caller also receives OK.
            case 116: 
                setResult(RESULT_OK);
                finish();
                break;
            }
        if(resultCode == RESULT_CANCELED)
            switch(requestCode)
            {
            // Backing out of login or name edit closes the settings screen as well.
            case 112: 
                finish();
                break;

            case 114: 
                finish();
                break;
            }
    }
}
