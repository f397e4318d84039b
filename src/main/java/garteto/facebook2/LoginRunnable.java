/*
 * Starts Facebook authorization on the host's session with the read permissions, handing
 * FacebookLoginCallback the reload flag.
 */
package garteto.facebook2;

import garteto.errors.FacebookPermissions;

class LoginRunnable implements Runnable {
	LoginRunnable(AlbumsFragmentHost fragmenthost, boolean flag) {
		owner = fragmenthost;
		reload = flag;
	}

	@Override
	public void run() {
		owner.session.authorize(owner.getActivity(), FacebookPermissions.READ_PERMISSIONS, new FacebookLoginCallback(this, reload));
	}

	final AlbumsFragmentHost owner;
	private final boolean reload;
}
