/*
 * Given a photo index, passes the album-photos fragment's listener that photo's full image URL,
 * along with parallel arrays of every photo's image URL and thumbnail URL.
 */
package garteto.picasa;

import com.taldetor.android.NoProGuard;

import garteto.model.PicasaPhoto;

class PhotoPickAction implements NoProGuard
{
    final PicasaAlbumPhotosFragment owner;
    
    PhotoPickAction(final PicasaAlbumPhotosFragment owner) {
        super();
        this.owner = owner;
    }
    
    public void myAction(int i) {
        // With an empty list or an index out of range, get(i) throws IndexOutOfBoundsException,
        // which is swallowed, so the listener is not called.
        try {
            final int size = this.owner.photos.size();
            final String[] array = new String[size];
            final String[] array2 = new String[size];
            for (int index = 0; index < size; ++index) {
                array[index] = ((PicasaPhoto)this.owner.photos.get(index)).getImageUrl();
                array2[index] = ((PicasaPhoto)this.owner.photos.get(index)).getThumbnailUrl();
            }
            this.owner.listener.onImageSelected(((PicasaPhoto)this.owner.photos.get(i)).getImageUrl(), true, array, array2, i);
        }
        catch (IndexOutOfBoundsException ex) {}
    }
}
