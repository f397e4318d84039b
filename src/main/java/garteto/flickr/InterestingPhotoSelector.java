/*
 * JavaScript bridge for GalleryFragment's grid: when cell i is tapped it collects the full image
 * and thumbnail URLs of every photo. It then passes photo i and both arrays to the host's
 * onImageSelected and stops the WebView loading. An empty list does nothing, and an index past the
 * end is ignored.
 */
package garteto.flickr;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.flickr.FlickrPhoto;

class InterestingPhotoSelector implements NoProGuard {

    final GalleryFragment fragment;

    InterestingPhotoSelector(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    public void myAction(int i) {
        int size = this.fragment.photos.size();
        String[] strArr = new String[size];
        String[] strArr2 = new String[size];
        for (int i2 = 0; i2 < size; i2++) {
            strArr[i2] = ((FlickrPhoto) this.fragment.photos.get(i2)).getImageUrl();
            strArr2[i2] = ((FlickrPhoto) this.fragment.photos.get(i2)).getThumbnailUrl();
        }
        if (this.fragment.photos.size() != 0) {
            try {
                this.fragment.host.onImageSelected(((FlickrPhoto) this.fragment.photos.get(i)).getImageUrl(), true, strArr, strArr2, i);
                this.fragment.webView.stopLoading();
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}
