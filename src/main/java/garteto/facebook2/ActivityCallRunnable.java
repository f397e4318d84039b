/*
 * Asks the owner fragment's host activity, cast to ImageSelectionListener, to show its error
 * state; run it on the UI thread.
 */
package garteto.facebook2;

import garteto.util.ImageSelectionListener;

class ActivityCallRunnable implements Runnable {
	final FbAccountsDialogFragment	owner;
	
	ActivityCallRunnable(final FbAccountsDialogFragment f) {
		owner	= f;
	}

	@Override
	public void run() {
		((ImageSelectionListener)owner.getActivity()).showError();
	}
}
