/*
 * Gives the device a fresh id through SessionHandler's CREATE action, then reports success to the
 * observer straight away. start sends nothing over the network, so onRequestCompleted has nothing
 * to read.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;

/**
 * Registers a device that has no id yet, before its first session request goes out.
 */
class AuthRequestController extends Response {

    AuthRequestController(SessionManager session, LoaderListener observer) {
        super(session, observer);
    }

    @Override
    boolean onRequestCompleted(ApiRequest request, ApiResponse response) {
        return true;
    }

    void start() {
        new SessionHandler(this).handle(SessionAction.CREATE);
        getObserver().onLoaded(this);
    }
}
