/*
 * Attached in the search fragment's onCreate to its cancelable progress dialog, so a cancel
 * reaches only this empty callback.
 */
package garteto.picasa;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{

	final PicasaSearchFragment outer;

	DialogCancelListener(PicasaSearchFragment picasaSearchFragment)
	{
		outer = picasaSearchFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// cancelling the progress dialog needs no further handling
	}
}
