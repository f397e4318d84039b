/*
 * Graph request listener that passes the raw response to WallPostResponseTask on the host
 * activity's UI thread when the request completes.
 */
package garteto.facebook2;

import garteto.errors.BaseRequestListener;

public class FbJsCallback extends BaseRequestListener {
	final AlbumsFragmentHost	owner;
	
	public FbJsCallback(final AlbumsFragmentHost h) {
		owner	= h;
	}

	@Override
	public void onComplete(final String response, final Object state) {
		owner.getActivity().runOnUiThread(new WallPostResponseTask(this, response));
	}
}
