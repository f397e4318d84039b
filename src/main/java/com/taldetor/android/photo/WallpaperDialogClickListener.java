/*
 * Dialog button handler that calls the activity's setAsWallpaper and records a wallpaper page
 * view, whichever button was pressed.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;

import garteto.util.Analytics;

class WallpaperDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WallpaperDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setAsWallpaper();
        Analytics.getInstance(activity).trackPageView("main:wallpaper");
    }
}
