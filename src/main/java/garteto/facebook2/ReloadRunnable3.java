/*
 * Runnable that makes the host fetch its user info again.
 */
package garteto.facebook2;

class ReloadRunnable3 implements Runnable {
	ReloadRunnable3(AlbumsFragmentHost fragmenthost) {
		owner = fragmenthost;
	}

	@Override
	public void run() {
		owner.fetchUserInfo();
	}

	final AlbumsFragmentHost owner;
}
