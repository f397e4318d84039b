/*
 * Takes the album at index i of the fragment's list. It writes the app id, album id, album name
 * and a Graph picture URL for the fragment's user into the activity's intent, then replaces the
 * placeholder with a new FbAlbumPhotosFragment. It does nothing once the fragment is detached.
 */
package garteto.facebook2;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.R;

import garteto.facebook.AccountInfo;

class AlbumSelectCallback implements NoProGuard {
	AlbumSelectCallback(FacebookAlbumsFragment fragment) {
		owner = fragment;
	}

	public void myAction(int i) {
		if (owner.getActivity() != null) {
			Intent intent = owner.getActivity().getIntent();
			intent.putExtra("fbAppId", owner.fbAppId);
			// The album id extra comes from getFirstName and the album name from getAvatarUrl on
			// the stored entry.
			intent.putExtra("fbFriendAlbumId", ((AccountInfo) owner.albums.get(i)).getFirstName());
			intent.putExtra("fbFriendAlbumName", ((AccountInfo) owner.albums.get(i)).getAvatarUrl());
			intent.putExtra("fbFriendImgUrl", (new StringBuilder("http://graph.facebook.com/")).append(owner.userId).append("/picture").toString());
			FbAlbumPhotosFragment albumfragment = new FbAlbumPhotosFragment();
			FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
			transaction.replace(R.id.fragmentPlaceHolder, albumfragment);
			transaction.commit();
		}
	}

	final FacebookAlbumsFragment owner;
}
