/*
 * Posted by RequestThread once send returns, whether or not it failed; the listener then reads the
 * request's error or reply itself.
 */
package garteto.api;

import garteto.http.ApiRequest;

/**
 * Tells a request's listener, on the main thread, that the request is done.
 */
class RequestFinishedRunnable implements Runnable {
    private final ApiRequest request;

    RequestFinishedRunnable(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.getListener().onRequestFinished(this.request);
    }
}
