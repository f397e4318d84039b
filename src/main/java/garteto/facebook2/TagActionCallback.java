/*
 * getMoreTags loads the page at the fragment's nextGraphPath. myAction reports the given string as
 * the selected image, with that string as the only tag in both arrays.
 */
package garteto.facebook2;

import com.taldetor.android.NoProGuard;

class TagActionCallback implements NoProGuard {
    TagActionCallback(FbAlbumsFragment fragment) {
        owner = fragment;
    }

    public void getMoreTags() {
        owner.loadAlbums(owner.nextGraphPath);
    }

    public void myAction(String s) {
        String tags[] = new String[1];
        tags[0] = s;
        owner.listener.onImageSelected(s, true, tags, tags, 0);
    }

    final FbAlbumsFragment owner;
}
