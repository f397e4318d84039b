/*
 * Runnable that reloads the host's albums view with showAlbums(false), printing and swallowing any
 * exception.
 */
package garteto.facebook2;

class FeedReloadTask implements Runnable {
	FeedReloadTask(AlbumsFragmentHost fragmenthost) {
		owner = fragmenthost;
	}

	@Override
	public void run() {
		try {
			owner.showAlbums(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final AlbumsFragmentHost owner;
}
