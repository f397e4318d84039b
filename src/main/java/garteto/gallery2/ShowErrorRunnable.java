/*
 * Shows the no-connection dialog on the fragment's activity. The user-photos request posts it to
 * the UI thread when offline.
 */
package garteto.gallery2;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ShowErrorRunnable implements Runnable{
	
	final GalleryJsBridge bridge;
	
	ShowErrorRunnable(final GalleryJsBridge bridge){
		this.bridge = bridge;
	}
	
	@Override
	public void run() {
		ActivityHelper.showNoConnectionDialog(bridge.fragment.activity, new Handler());
	}
}
