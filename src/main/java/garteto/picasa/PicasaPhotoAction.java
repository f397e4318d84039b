/*
 * Opens the photo at a given position by passing the listener parallel arrays of every photo's
 * image URL and name, along with the selected photo's name and index. Nothing happens when the
 * list is empty. An out-of-range position throws IndexOutOfBoundsException, which the catch
 * swallows, so no callback fires.
 */
package garteto.picasa;

import com.taldetor.android.NoProGuard;
import garteto.model.PicasaPhoto;

class PicasaPhotoAction implements NoProGuard {

    final PicasaSearchFragment owner;

    PicasaPhotoAction(PicasaSearchFragment owner) {
        this.owner = owner;
    }

    public void myAction(int pos) {
        int size = this.owner.photos.size();
        try {
            if (size != 0) {
                String[] ids = new String[this.owner.photos.size()];
                String[] names = new String[this.owner.photos.size()];
                for (int i = 0; i < this.owner.photos.size(); i++) {
                    ids[i] = ((PicasaPhoto) this.owner.photos.get(i)).getImageUrl();
                    names[i] = ((PicasaPhoto) this.owner.photos.get(i)).getName();
                }
                // Because both arrays follow list order, ids[pos] and names[pos] belong to the
                // same photo whose name is passed first.
                this.owner.listener.onImageSelected(((PicasaPhoto) this.owner.photos.get(pos)).getName(), true, ids, names, pos);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
