/*
 * Receives the outcome of the UserManager created in LogoutConfirmListener. On success it casts
 * the response to UserManager and queries isFacebookConnected; a failed load is ignored.
 */
package garteto.facebook2;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.UserManager;

class GraphCallback implements LoaderListener {
	
	final LogoutConfirmListener owner;
	
	GraphCallback(LogoutConfirmListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadFailed(Response response, Exception e) {
	}

	@Override
	public void onLoaded(Response response) {
		((UserManager)response).isFacebookConnected();
	}
}
