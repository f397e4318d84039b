/*
 * JavaScript bridge for the photo grid. myAction(index) collects every photo's profile URL and
 * last-name value into parallel arrays, then passes them to the listener's onImageSelected along
 * with the tapped photo's URL and index.
 */
package garteto.facebook2;

import com.taldetor.android.NoProGuard;

import garteto.facebook.AccountInfo;

class ImageClickBridge implements NoProGuard {
	
	final FbAlbumPhotosFragment owner;
	
	ImageClickBridge(FbAlbumPhotosFragment owner) {
		this.owner = owner;
	}
	
	public void myAction(int index) {
		int size = owner.photos.size();
		String item1[] = new String[size];
		String item2[] = new String[size];
		
		for (int i = 0; i < size; i++) {
			item1[i] = ((AccountInfo) owner.photos.get(i)).getProfileUrl();
			item2[i] = ((AccountInfo) owner.photos.get(i)).getLastName();
		}
		
		owner.listener.onImageSelected(((AccountInfo) owner.photos.get(index)).getProfileUrl(), true, item1, item2, index);
	}
}
