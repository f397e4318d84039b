/*
 * JavaScript bridge registered as "obj" on FlickrFragment's WebView; each grid cell calls myAction
 * with its index into photos. It shows the progress dialog, collects the image URLs of all photos
 * into two arrays and passes photo i and the arrays to the host's onImageSelected. An empty list
 * does nothing, and an out-of-range index is ignored.
 */
package garteto.flickr;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.flickr.FlickrPhoto;

import garteto.util.DialogUtils;

class PhotoSelectJsBridge implements NoProGuard {

    final FlickrFragment fragment;

    PhotoSelectJsBridge(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    public void myAction(int i) {
        int size = this.fragment.photos.size();
        try {
            if (size != 0) {
                DialogUtils.showProgressDialog(this.fragment.getActivity(), this.fragment.progressDialog);
                size = this.fragment.photos.size();
                String[] strArr = new String[size];
                String[] strArr2 = new String[size];
                for (int i2 = 0; i2 < size; i2++) {
                    strArr[i2] = ((FlickrPhoto) this.fragment.photos.get(i2)).getImageUrl();
                    strArr2[i2] = ((FlickrPhoto) this.fragment.photos.get(i2)).getImageUrl();
                }
                this.fragment.listener.onImageSelected(((FlickrPhoto) this.fragment.photos.get(i)).getImageUrl(), true, strArr, strArr2, i);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
