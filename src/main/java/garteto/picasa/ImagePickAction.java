/*
 * Given a photo index, passes the gallery fragment's listener that photo's full image URL, along
 * with parallel arrays of every photo's image URL and thumbnail URL.
 */
package garteto.picasa;

import com.taldetor.android.NoProGuard;

import garteto.model.PicasaPhoto;

class ImagePickAction implements NoProGuard
{
    final PicasaGalleryFragment owner;
    
    ImagePickAction(final PicasaGalleryFragment owner) {
        super();
        this.owner = owner;
    }
    
    public void myAction(int i) {
        final int size = this.owner.photos.size();
        try {
            // With no photos nothing is reported; an index past the end makes get(i) throw
            // IndexOutOfBoundsException, which is caught and ignored, so the listener is not
            // called.
            if (size != 0) {
                final String[] array = new String[this.owner.photos.size()];
                final String[] array2 = new String[this.owner.photos.size()];
                // The two arrays are parallel: slot k of each belongs to photo k, so index 2 holds
                // the third photo's image URL and its thumbnail URL.
                for (int index = 0; index < array.length; ++index) {
                    array2[index] = ((PicasaPhoto)this.owner.photos.get(index)).getThumbnailUrl();
                    array[index] = ((PicasaPhoto)this.owner.photos.get(index)).getImageUrl();
                }
                this.owner.listener.onImageSelected(((PicasaPhoto)this.owner.photos.get(i)).getImageUrl(), true, array, array2, i);
            }
        }
        catch (IndexOutOfBoundsException ex) {}
    }
}
