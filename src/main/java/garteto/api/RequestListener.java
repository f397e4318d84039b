/*
 * Notified when an API request starts and when it finishes.
 */
package garteto.api;

import garteto.http.ApiRequest;

public interface RequestListener {

	void onRequestStarted(ApiRequest req);

	void onRequestFinished(ApiRequest req);

}
