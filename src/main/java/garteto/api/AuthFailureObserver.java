package garteto.api;

import com.taldetor.android.AppLog;

/**
 * Reports session authentication on behalf of a controller. Success clears its
 * SessionAuthController. Failure puts the error on the pending request and notifies that request's
 * own observer.
 */
final class AuthFailureObserver implements LoaderListener {

	final BaseRequestController owner;
	final BaseRequestController controller;
	
	
	AuthFailureObserver(BaseRequestController controller) {
		owner = controller;
		this.controller = controller;
	}
	
	@Override
	public void onLoaded(BaseRequestController controller) {
		BaseRequestController.setSessionAuthController(this.controller, (SessionAuthController) null);
	};

	@Override
	public void onLoadFailed(BaseRequestController controller, Exception e) {
		try {
			AppLog.debug("RequestController", "Session authentication failed, failing _request");
			
			BaseRequestController.getPending(this.controller).setError(e);

			// notify the pending request's observer
			BaseRequestController.getPending(this.controller).getObserver().onLoaded(BaseRequestController.getPending(this.controller));
			
			// clean up
			BaseRequestController.setLastError(this.controller, (Exception) null);
		} catch (Exception error) {
			// Errors while failing the pending request are only printed, so this listener never
			// throws.
			error.printStackTrace();
		}
	}
}
