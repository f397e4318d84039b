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
        // the session reply is applied on its own thread; a request that needs it waits for that
        while (this.controller.sessionRequired && session.getState() == SessionState.AUTHENTICATING) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        this.request.send(session.getAppConfig());
        new Handler(Looper.getMainLooper()).post(new RequestFinishedRunnable(this.request));
    }
}
