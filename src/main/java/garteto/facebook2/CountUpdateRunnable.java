/*
 * UI-thread step after the album photo request: it dismisses the progress dialog and sets the
 * title to the album name followed by the albums label.
 */
package garteto.facebook2;

import com.taldetor.android.R;

class CountUpdateRunnable implements Runnable {
	final PhotoCountRequestListener owner;
	
	CountUpdateRunnable(final PhotoCountRequestListener l) {
		owner = l;
	}

	@Override
	public void run() {
		try {
			if(owner.owner.listener != null)
				owner.owner.listener.dismissProgressDialog();
			
			owner.owner.titleView.setText(owner.owner.albumName + " " + owner.owner.getString(R.string.albums));
		
		} catch (Exception e) {
			if(owner.owner.listener != null)
				owner.owner.listener.dismissProgressDialog();
			e.printStackTrace();
		}
	}
}
