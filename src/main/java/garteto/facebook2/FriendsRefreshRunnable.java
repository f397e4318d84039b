/*
 * Runs on the UI thread after the friends are fetched and dismisses the host's progress dialog
 * when a listener host is set.
 */
package garteto.facebook2;

class FriendsRefreshRunnable implements Runnable {
	FriendsRefreshRunnable(FriendsFetchThread friendsfetchthread) {
		owner = friendsfetchthread;
	}

	@Override
	public void run() {
		try {
			if (owner.owner.activity != null)
				owner.owner.activity.dismissProgressDialog();
		} catch (ClassCastException classcastexception) {
			classcastexception.printStackTrace();
		}
	}

	final FriendsFetchThread owner;
}
