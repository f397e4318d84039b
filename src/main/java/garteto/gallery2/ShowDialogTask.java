/*
 * Shows the fragment's progress dialog; showDialog in the bridge posts it to the UI thread.
 */
package garteto.gallery2;

import garteto.util.DialogUtils;

class ShowDialogTask implements Runnable{
	
	final GalleryJsBridge bridge;
	

	ShowDialogTask(final GalleryJsBridge bridge){
		this.bridge = bridge;
	}

	@Override
	public void run() {
		DialogUtils.showProgressDialog(bridge.fragment.activity, bridge.fragment.progressDialog);
	}
}
