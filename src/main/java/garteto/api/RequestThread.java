/*
 * Started by Response for each outgoing request. When the controller needs a session, run polls
 * the SessionManager state every 20 ms while it is AUTHENTICATING. Any state other than
 * AUTHENTICATED after that fails the load on the main thread. Otherwise run sends the request with
 * the app config and posts the finish to the main thread.
 */
package garteto.api;

import android.os.Handler;
import android.os.Looper;

import garteto.http.ApiRequest;

/**
 * Sends one ApiRequest off the main thread, then hands it to its listener on the main thread.
 */
class RequestThread extends Thread {
    final Response controller;
    private final ApiRequest request;

    RequestThread(Response controller, ApiRequest request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public void run() {
        SessionManager session = this.controller.getSessionManager();
        Handler mainThread = new Handler(Looper.getMainLooper());
        // the session is applied on its own thread; a request that needs it waits until it is
        while (this.controller.sessionRequired && session.getState() == SessionState.AUTHENTICATING) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the thread silently, and neither the observer nor the listener
                // hears of this request.
                return;
            }
        }
        if (this.controller.sessionRequired && session.getState() != SessionState.AUTHENTICATED) {
            mainThread.post(new RequestFailedRunnable(this.controller, new IllegalStateException("No session for " + this.request)));
            return;
        }
        this.request.send(session.getAppConfig());
        mainThread.post(new RequestFinishedRunnable(this.request));
    }
}
