/*
 * Dismisses the fragment's progress dialog; removeDialog in the bridge posts it to the UI thread.
 */
package garteto.gallery2;

import garteto.util.DialogUtils;

class HideDialogTask implements Runnable{
	
	final GalleryJsBridge bridge;
	
	HideDialogTask(final GalleryJsBridge bridge){
		this.bridge = bridge;
	}

	@Override
	public void run() {
		DialogUtils.dismissProgressDialog(bridge.fragment.activity, bridge.fragment.progressDialog);
	}
}
