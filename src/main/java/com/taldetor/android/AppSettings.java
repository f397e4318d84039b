/*
 * One eagerly built instance whose isLogEnabled reads AppLog.DEBUG each time, so changing that
 * flag changes the answer at once.
 */
package com.taldetor.android;

/** The app-wide settings the code reads at run time; logging follows AppLog.DEBUG. */
public final class AppSettings {
    private static final AppSettings instance = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isLogEnabled() {
        return AppLog.DEBUG;
    }
}
