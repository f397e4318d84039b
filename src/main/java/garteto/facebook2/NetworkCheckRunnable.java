package garteto.facebook2;

import android.os.Handler;

import garteto.common.ActivityHelper;

class NetworkCheckRunnable implements Runnable {
	
	final FbAlbumsFragment owner;
	
	NetworkCheckRunnable(FbAlbumsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
    	ActivityHelper.showNetworkError(
    			owner.getActivity(), new Handler());
    }
}
