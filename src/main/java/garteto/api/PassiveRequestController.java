package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;

/**
 * onRequestCompleted always returns false, which AvatarUploadResultHandler reports as a failure.
 * owner is only held.
 */
class PassiveRequestController extends BaseRequestController
{
    final App owner;
    
    PassiveRequestController(final App owner, final App app, final RequestCallback requestCallback) {
        super(app, requestCallback);
        this.owner = owner;
    }
    
    @Override
    boolean isPersistent() {
        return true;
    }
    
    @Override
    boolean onRequestCompleted(final ApiRequest apiRequest, final ApiResponse apiResponse) {
        return false;
    }
}
