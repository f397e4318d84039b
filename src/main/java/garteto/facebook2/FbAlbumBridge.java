/*
 * Bridge whose myAction(position) opens the photos of the album at that index in the owner's album
 * list. Both branches pass the same four extras: the app id, the album id from getFirstName, the
 * album name from getAvatarUrl, and the selected friend's image URL.
 */
package garteto.facebook2;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.R;

import garteto.facebook.AccountInfo;

class FbAlbumBridge implements NoProGuard {
	final FriendAlbumsFragment	owner;
	
	FbAlbumBridge(final FriendAlbumsFragment f) {
		owner	= f;
	}
	
	public void myAction(int position) {
		// Does nothing once the owner has lost its activity.
		if(owner.activity != null) {
			// In this branch the extras go onto the activity's own intent, which
			// FbAlbumPhotosFragment.onCreate reads, and the new fragment replaces the albums
			// container in place.
			if(!owner.direct) {
				Intent intent = owner.activity.getIntent();
				intent.putExtra("fbAppId", owner.fbAppId);
				intent.putExtra("fbFriendAlbumId", ((AccountInfo)owner.albums.get(position)).getFirstName());
				intent.putExtra("fbFriendAlbumName", ((AccountInfo)owner.albums.get(position)).getAvatarUrl());
				intent.putExtra("fbFriendImgUrl", owner.selectedFriendImageUrl);
				
				FbAlbumPhotosFragment fragment = new FbAlbumPhotosFragment();
				
				FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
				ft.replace(R.id.fb_albums_fragment, fragment);
				ft.commit();
			} else {
				// In direct mode the extras travel in a new intent, started for a result with
				// request code 0.
				Intent intent = new Intent(owner.activity, FbAlbumPhotosFragment.class);
				intent.putExtra("fbAppId", owner.fbAppId);
				intent.putExtra("fbFriendAlbumId", ((AccountInfo)owner.albums.get(position)).getFirstName());
				intent.putExtra("fbFriendAlbumName", ((AccountInfo)owner.albums.get(position)).getAvatarUrl());
				intent.putExtra("fbFriendImgUrl", owner.selectedFriendImageUrl);
				owner.startActivityForResult(intent, 0);
			}
		}
	}
}
