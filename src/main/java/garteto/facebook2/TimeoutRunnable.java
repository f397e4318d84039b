/*
 * Shows a connection-timeout toast and then reports error code 10001 to the host activity's
 * onFragmentError.
 */
package garteto.facebook2;

import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

class TimeoutRunnable implements Runnable {
	final FacebookAlbumsFragment	owner;
	
	TimeoutRunnable(FacebookAlbumsFragment f) {
		owner	= f;
	}

	@Override
	public void run() {
		ToastUtils.showToast(owner.getActivity(), "Connection timeout.");
    	((ImageSelectionListener)owner.getActivity()).onFragmentError(10001);
	}
}
