/*
 * Holds data filled through setters; all fields but screenshotIndex and timestamp start null.
 * getUrl builds the Market link from the package, and the timestamp records when the object was
 * created.
 */
package com.taldetor.android.promo;

/**
 * One sister app from the promo list: its name, key, package, message and market images.
 */
public class PromoApp {
    private String appName;
    private String appUid;
    private String packageName;
    private String message;
    private String version;
    private String iconUrl;
    private String screenshotUrl;
    private String extra;
    /**
     * Starts at 1 and has no setter, so it stays 1.
     */
    private int screenshotIndex = 1;
    /**
     * Taken at construction, not when the fields are set.
     */
    private final long timestamp = System.currentTimeMillis();

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUid() {
        return appUid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public int getScreenshotIndex() {
        return screenshotIndex;
    }

    /**
     * No setter exists, so this stays null.
     */
    public String getExtra() {
        return extra;
    }

    /** The app's page in the Market. */
    public String getUrl() {
        return "market://details?id=" + packageName;
    }

    /** When this entry was read. */
    public long getTimestamp() {
        return timestamp;
    }
}
