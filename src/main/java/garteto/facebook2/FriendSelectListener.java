/*
 * Handles a friend pick for the owning fragment and feeds its friend list to the page in its
 * WebView. onClick stores the picked friend on the fragment, then returns the id and name, posts
 * to the friend's wall, or opens the friend's albums.
 */
package garteto.facebook2;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taldetor.android.NoProGuard;

class FriendSelectListener implements NoProGuard {
	
	final FriendsListFragment owner;

	FriendSelectListener(FriendsListFragment owner) {
		this.owner = owner;
	}

	public void onClick(String id, String name) {

		// A detached fragment has no activity to set a result on, so the pick is ignored.
		if (owner.getActivity() == null)
			return;

		owner.friendId = id;
		owner.friendName = name;
		owner.friendImageUrl = "http://graph.facebook.com/" + owner.friendId + "/picture?type=square";
		
		// returnFriendId wins over friendWall, and if neither is set the albums open.
		if (owner.returnFriendId) {
			Intent intent = new Intent();
			intent.putExtra("friendId", owner.friendId);
			intent.putExtra("friendName", owner.friendName);
			owner.getActivity().setResult(FragmentActivity.RESULT_OK, intent);
			owner.getActivity().finish();
		} else if (owner.friendWall) {
			Intent intent = new Intent();
			intent.putExtra("friendId", owner.friendId);
			intent.putExtra("friendName", owner.friendName);
			// Unlike the branch above, the activity stays open after setting result code 130.
			owner.getActivity().setResult(130, intent);
			owner.listener.postWall(owner.friendId, owner.friendName);
		} else {
			owner.openFriendAlbums();
		}
	}

	public void sendJson() {
		// The page calls this on the script bridge thread, so the WebView call is posted to its
		// UI thread.
		final String json = owner.friends.toString();
		owner.webView.post(new Runnable() {
			public void run() {
				owner.webView.loadUrl("javascript:getJson(" + json + ");");
			}
		});
	}
}
