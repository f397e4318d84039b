/*
 * Runnable passed to a new Thread so that the network-bound loadPhotos runs off the UI thread.
 */
package garteto.picasa;

class LoadPhotosTask implements Runnable
{
    final PicasaAlbumPhotosFragment owner;
    
    LoadPhotosTask(PicasaAlbumPhotosFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void run() {
        owner.loadPhotos();
    }
}
