/*
 * Asks the launcher, when the camera-shortcut entry is clicked, to add a home-screen shortcut to
 * the camera start screen. It logs a page view and builds the launch intent. It then sends that
 * intent inside an install-shortcut broadcast, with a name and an icon taken from resource IDs.
 */
package com.taldetor.android.preference;

import android.content.Intent;
import android.preference.Preference;

import garteto.util.Analytics;

class CameraShortcutClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final PreferencesActivity activity;

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        Analytics.getInstance(activity).trackPageView("pref:camera_shortcut");
        Intent intent = new Intent();
        intent.setClass(activity, com.taldetor.android.photo.picsinphoto.StartCameraActivity.class);
        // The origin extra goes on the inner launch intent, which the shortcut fires when tapped,
        // not on the broadcast itself.
        intent.putExtra("from.where.opened", "from.launcher");
        intent.addFlags(0x20000);
        intent.addFlags(0x4000000);
        Intent intent1 = new Intent();
        intent1.putExtra("android.intent.extra.shortcut.INTENT", intent);
        intent1.putExtra("android.intent.extra.shortcut.NAME", activity.getString(0x7f09022f));
        intent1.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", android.content.Intent.ShortcutIconResource.fromContext(activity, 0x7f020200));
        intent1.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        activity.sendBroadcast(intent1);
        return false;
    }

    CameraShortcutClickListener(PreferencesActivity preferencesactivity)
    {
        activity = preferencesactivity;
    }
}
