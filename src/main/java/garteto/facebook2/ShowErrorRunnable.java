/*
 * UI-thread step for a failed album request: it dismisses the progress dialog through the
 * activity, logging any failure, and sets the status text to the no-albums message.
 */
package garteto.facebook2;

import com.taldetor.android.R;
import garteto.util.ImageSelectionListener;

class ShowErrorRunnable implements Runnable {
	final AlbumListRequestListener owner;
	
	ShowErrorRunnable(AlbumListRequestListener l) {
		owner = l;
	}

	@Override
	public void run() {
		try {
			((ImageSelectionListener)owner.owner.activity).dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.owner.statusText.setText(owner.owner.getString(R.string.msg_no_fb_albums));
	}
}
