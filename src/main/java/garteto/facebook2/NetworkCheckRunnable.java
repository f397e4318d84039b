/*
 * Runnable that shows the no-connection dialog for FbAlbumsFragment's activity, passing a new
 * Handler bound to the thread that runs it.
 */
package garteto.facebook2;

import android.os.Handler;

import garteto.util.ActivityHelper;

class NetworkCheckRunnable implements Runnable {
	
	final FbAlbumsFragment owner;
	
	NetworkCheckRunnable(FbAlbumsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
    	ActivityHelper.showNoConnectionDialog(
    			owner.getActivity(), new Handler());
    }
}
