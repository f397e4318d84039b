/*
 * UI-thread step for an empty album list: it dismisses the progress dialog and puts a no-albums
 * message in the owner fragment's status text.
 */
package garteto.facebook2;

import android.widget.TextView;

import com.taldetor.android.R;

class NoAlbumsRunnable implements Runnable {
	final AlbumsRequestListener	owner;
	
	NoAlbumsRunnable(final AlbumsRequestListener l) {
		owner	= l;
	}

	@Override
	public void run() {
		try {
			if(owner.owner.listener != null)
				owner.owner.listener.dismissProgressDialog();
			
			TextView t = (TextView)owner.owner.rootView.findViewById(R.id.fb_status_text);
			t.setText("You have not created albums.");
			
		} catch (Exception e) {
			e.printStackTrace();
			if(owner.owner.listener != null)
				owner.owner.listener.dismissProgressDialog();
		}
	}
}
