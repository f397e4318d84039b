/*
 * On completion, posts an AccountsRefreshTask to the host's handler, so the account cleanup runs
 * on that handler's thread.
 */
package garteto.facebook2;

import garteto.errors.BaseRequestListener;

class AccountRefreshCallback extends BaseRequestListener {

	AccountRefreshCallback(AlbumsFragmentHost fragmenthost) {
		super();
		owner = fragmenthost;
	}

	@Override
	public void onComplete(String s, Object obj) {
		owner.handler.post(new AccountsRefreshTask(this));
	}

	final AlbumsFragmentHost owner;
}
