/*
 * Reads the current count through the owner's getVisitsCount, adds one, and commits the result as
 * "visitsCount" in the "sinPref_" file named from the short app name. The owner's context supplies
 * both the resources for that name and the preferences file.
 */
package com.taldetor.android.preference;

import android.content.SharedPreferences;
import android.content.res.Resources;

import garteto.util.AppConfig;

// Increments the stored visit counter off the main thread.
class VisitCountThread extends Thread {

    final AppPreferences owner;

    VisitCountThread(AppPreferences apppreferences)
    {
        super();
        owner = apppreferences;
    }

    @Override
    public void run()
    {
        // For example, if getVisitsCount returns 4, "visitsCount" is written as 5.
        int i = owner.getVisitsCount() + 1;
        Resources resources = owner.context.getResources();
        SharedPreferences.Editor editor = owner.context.getSharedPreferences((new StringBuilder()).append("sinPref_").append(resources.getString(AppConfig.getResourceId(owner.context, "app_name_short"))).toString(), 0).edit();
        editor.putInt("visitsCount", i);
        editor.commit();
    }
}
