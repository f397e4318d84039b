/*
 * clear resets the SessionManager singleton first and then starts SessionRefreshThread, so the
 * reload runs after the reset and off the caller's thread.
 */
package garteto.api;

/**
 * Drops the session's pending requests and cached copy before another user's session is applied,
 * then reloads the session from storage on its own thread.
 */
class SessionCleaner {

    static void clear() {
        SessionManager.getInstance().reset();
        new SessionRefreshThread(new SessionCleaner()).start();
    }
}
