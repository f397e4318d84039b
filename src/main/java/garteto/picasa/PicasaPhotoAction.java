package garteto.picasa;

import com.taldetor.android.NoProGuard;
import garteto.model.PicasaPhoto;

class PicasaPhotoAction implements NoProGuard {

    final PicasaSearchFragment this$0;

    PicasaPhotoAction(PicasaSearchFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Hands the listener the tapped photo's name plus parallel id and name arrays of all loaded
     * photos. Nothing happens when no photos are loaded.
     */
    public void myAction(int pos) {
        int size = this.this$0.photos.size();
        try {
            if (size != 0) {
                String[] ids = new String[this.this$0.photos.size()];
                String[] names = new String[this.this$0.photos.size()];
                for (int i = 0; i < this.this$0.photos.size(); i++) {
                    ids[i] = ((PicasaPhoto) this.this$0.photos.get(i)).getImageUrl();
                    names[i] = ((PicasaPhoto) this.this$0.photos.get(i)).getName();
                }
                // A pos outside the list throws here and is swallowed below, so no callback is
                // made.
                this.this$0.listener.onImageSelected(((PicasaPhoto) this.this$0.photos.get(pos)).getName(), true, ids, names, pos);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
