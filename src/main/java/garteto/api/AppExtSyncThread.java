/*
 * Runs UserSessionParser.parseAppExt on the given payload off the calling thread. A parse failure
 * ends this thread with an IllegalStateException wrapping it and is not passed to the owner.
 */
package garteto.api;

import org.json.JSONObject;

/**
 * Applies the "app_ext" part of a reply on its own thread. Any failure is rethrown unchecked.
 */
class AppExtSyncThread extends Thread {
    final SessionRefreshRequest owner;
    private final JSONObject payload;

    AppExtSyncThread(SessionRefreshRequest owner, JSONObject payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            new UserSessionParser().parseAppExt(this.payload);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
