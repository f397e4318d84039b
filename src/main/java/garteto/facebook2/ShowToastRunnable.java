/*
 * Same as ShowMoreRunnable but leaves the page alone: it dismisses the progress dialog and shows
 * the all-photos-loaded toast, logging any failure.
 */
package garteto.facebook2;

import com.taldetor.android.R;
import garteto.util.ToastUtils;

class ShowToastRunnable implements Runnable {
	final PhotosRequestListener	owner;
	
	ShowToastRunnable(PhotosRequestListener l) {
		owner	= l;
	}

	@Override
	public void run() {
		try {
			if(owner.owner.listener != null)
				owner.owner.listener.dismissProgressDialog();
		
			ToastUtils.showToast(owner.owner.getActivity(), owner.owner.getString(R.string.all_photos_loaded));
		
		} catch (Exception e) {
			e.printStackTrace();
		}   	
	}
}
