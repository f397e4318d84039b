/*
 * Listener for session authentication on behalf of a wrapped controller. On success it detaches
 * the session auth controller. On failure it passes the error to the controller's pending request
 * and reports that request to its observer.
 */
package garteto.api;

import com.taldetor.android.AppLog;

final class AuthFailureObserver implements LoaderListener {

	final Response owner;
	final Response controller;
	
	
	AuthFailureObserver(Response controller) {
		owner = controller;
		this.controller = controller;
	}
	
	@Override
	public void onLoaded(Response controller) {
		Response.setSessionAuthController(this.controller, (SessionAuthController) null);
	};

	@Override
	public void onLoadFailed(Response controller, Exception e) {
		try {
			AppLog.debug("RequestController", "Session authentication failed, failing _request");
			
			// The error is set on the pending request before its observer's onLoaded runs, so the
			// observer sees it. Any exception in this block is printed and swallowed.
			Response.getPending(this.controller).setError(e);

			// notify the pending request's observer
			Response.getPending(this.controller).getObserver().onLoaded(Response.getPending(this.controller));
			
			// clean up
			Response.setLastError(this.controller, (Exception) null);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}
}
