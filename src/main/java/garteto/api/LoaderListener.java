/*
 * Receives each loader's outcome: success, or failure with its exception.
 */
package garteto.api;

public interface LoaderListener {

	void onLoaded(Response res);

	void onLoadFailed(Response res, Exception e);
}
