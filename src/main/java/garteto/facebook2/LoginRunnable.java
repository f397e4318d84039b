package garteto.facebook2;

import garteto.fbsdk.FacebookPermissions;

/**
 * Starts login with read permissions. The reload flag is passed on to ReloadCallback.
 */
class LoginRunnable implements Runnable {
	LoginRunnable(AlbumsFragmentHost fragmenthost, boolean flag) {
		owner = fragmenthost;
		reload = flag;
	}

	@Override
	public void run() {
		owner.loginHelper.login(owner.getActivity(), FacebookPermissions.READ_PERMISSIONS, new ReloadCallback(this, reload));
	}

	final AlbumsFragmentHost owner;
	private final boolean reload;
}
