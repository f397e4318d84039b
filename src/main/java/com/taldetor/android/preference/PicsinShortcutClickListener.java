/*
 * Asks the launcher to add a home-screen shortcut to the app's start screen when that entry is
 * clicked. It logs a page view and builds the launch intent. It then sends an install-shortcut
 * broadcast carrying that intent, with a name and an icon from resource IDs.
 */
package com.taldetor.android.preference;

import android.content.Intent;
import android.preference.Preference;

import garteto.util.Analytics;

class PicsinShortcutClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:picsin_shortcut");
        Intent intent = new Intent();
        intent.setClass(activity, com.taldetor.android.photo.picsinphoto.StartActivity.class);
        // 0x4020000 equals 0x4000000 plus 0x20000, the same two flag bits the camera shortcut adds
        // in two separate calls.
        intent.addFlags(0x4020000);
        Intent intent1 = new Intent();
        intent1.putExtra("android.intent.extra.shortcut.INTENT", intent);
        intent1.putExtra("android.intent.extra.shortcut.NAME", activity.getString(0x7f09015d));
        intent1.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", android.content.Intent.ShortcutIconResource.fromContext(activity, 0x7f02012b));
        intent1.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        activity.sendBroadcast(intent1);
        return false;
    }

    PicsinShortcutClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
