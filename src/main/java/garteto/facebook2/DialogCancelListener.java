/*
 * Dialog button handler that cancels its dialog, which also fires that dialog's cancel listener if
 * one is set.
 */
package garteto.facebook2;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(AlbumsFragmentHost fragmenthost) {
		owner = fragmenthost;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
	}

	final AlbumsFragmentHost owner;
}
