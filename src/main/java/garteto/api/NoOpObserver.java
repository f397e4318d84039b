/*
 * Listener that ignores both success and failure. SessionManager.authenticate passes one to its
 * passive request controller, so that load runs without anyone being told the outcome.
 */
package garteto.api;

class NoOpObserver implements LoaderListener {

	final SessionManager manager;
	
	NoOpObserver(SessionManager manager) {
		this.manager = manager;
	}
		
	@Override
	public void onLoaded(Response controller) { 
    	// do nothing 
    }

	@Override
	public void onLoadFailed(Response controller, Exception error) {
		// do nothing
	}
}
