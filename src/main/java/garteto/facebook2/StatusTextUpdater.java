/*
 * Sets the albums host's lbl_fb_status label to the fetching message, reaching both fragments
 * through FeedResponseCallback's owner. Any failure, such as the host having no view, is printed.
 */
package garteto.facebook2;

import android.widget.TextView;

class StatusTextUpdater implements Runnable {
	
	final FeedResponseCallback fragment;
	
	StatusTextUpdater(FeedResponseCallback fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			TextView status = (TextView)fragment.owner.albumsFragment.getView().findViewById(R.id.lbl_fb_status);
			status.setText(fragment.owner.getString(R.string.fb_status_fetching));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
