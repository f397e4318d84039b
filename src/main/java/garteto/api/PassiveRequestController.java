/*
 * Session-bound controller that reports every completed request as unsuccessful by returning false
 * from onRequestCompleted. It keeps the given owner SessionManager apart from the app passed to
 * its base class.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;

class PassiveRequestController extends Response
{
    final SessionManager owner;
    
    PassiveRequestController(final SessionManager owner, final SessionManager app, final LoaderListener requestCallback) {
        super(app, requestCallback);
        this.owner = owner;
    }
    
    @Override
    boolean requiresSession() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(final ApiRequest apiRequest, final ApiResponse apiResponse) {
        return false;
    }
}
