/*
 * Tells the host's listener to show its error, then reports error code 10001.
 */
package garteto.facebook2;

class LogoutRunnable implements Runnable {
	LogoutRunnable(AlbumsFragmentHost fragmenthost) {
		owner = fragmenthost;
	}

	@Override
	public void run() {
		owner.actionsListener.showError();
		owner.actionsListener.onFragmentError(10001);
	}

	final AlbumsFragmentHost owner;
}
