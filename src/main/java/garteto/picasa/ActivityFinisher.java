/*
 * Runnable posted to the UI thread that sets result code 4 on the host activity, returning its own
 * launch intent, then removes the album fragment.
 */
package garteto.picasa;

class ActivityFinisher implements Runnable
{
    final PicasaAlbumPhotosFragment fragment;
    
    ActivityFinisher(final PicasaAlbumPhotosFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.activity.setResult(4, this.fragment.activity.getIntent());
        this.fragment.closeFragment();
    }
}
