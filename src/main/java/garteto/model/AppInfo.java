/*
 * Holds an app's uid, id and name from server JSON. update can be called again with partial JSON
 * to merge in newer values.
 */
package garteto.model;

import org.json.JSONObject;

/**
 * An app as the /service API knows it: the uid used in paths, its numeric id and its name.
 */
public class AppInfo {
    private String uid;
    private int appId;
    private String name;

    public AppInfo(JSONObject json) {
        update(json);
    }

    /**
     * Takes the keys the server sent and keeps the others.
     */
    public void update(JSONObject json) {
        // Each current value is the fallback, so a missing key keeps the old value. On first
        // construction a missing key leaves null or 0.
        this.uid = json.optString("uid", this.uid);
        this.appId = json.optInt("app_id", this.appId);
        this.name = json.optString("name", this.name);
    }

    public String getUid() {
        return this.uid;
    }

    public int getAppId() {
        return this.appId;
    }

    public String getName() {
        return this.name;
    }
}
