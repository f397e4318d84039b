/*
 * Dismisses the progress dialog, hides the page's moreButton element by running script in the grid
 * WebView, and shows the all-photos-loaded toast, logging any failure.
 */
package garteto.facebook2;

import com.taldetor.android.R;
import garteto.util.ToastUtils;

class ShowMoreRunnable implements Runnable {
	final PhotosRequestListener	owner;
	
	ShowMoreRunnable(PhotosRequestListener l) {
		owner	= l;
	}

	@Override
	public void run() {
		try {
			if(owner.owner.listener != null)
				owner.owner.listener.dismissProgressDialog();
		
			owner.owner.webView.loadUrl("javascript:document.getElementById(\"moreButton\").style.display = 'none';");
		
			ToastUtils.showToast(owner.owner.getActivity(), owner.owner.getString(R.string.all_photos_loaded));
		
		} catch (Exception e) {
			e.printStackTrace();
		}   	
	}
}
