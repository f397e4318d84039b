/*
 * Runs on the UI thread after the album feed arrives: shows the title passed in the intent, or the
 * feed's own title if there is none, and dismisses the loading dialog.
 */
package garteto.picasa;

import garteto.util.DialogUtils;
import garteto.model.FeedResponse;

class AlbumTitleUpdater implements Runnable
{
    private final FeedResponse feed;
    final PicasaAlbumPhotosFragment fragment;
    
    AlbumTitleUpdater(final PicasaAlbumPhotosFragment fragment, final FeedResponse feed) {
        this.fragment = fragment;
        this.feed = feed;
    }
    
    @Override
    public void run() {
        this.fragment.titleView.setText(this.fragment.albumTitle != "" ? this.fragment.albumTitle : this.feed.title);
        if (this.fragment.progressDialog != null) {
            try {
                // Any exception from dismissing is ignored, so this step never throws out of run.
                DialogUtils.dismissProgressDialog(this.fragment.getActivity(), this.fragment.progressDialog);
            }
            catch (final Exception ex) {}
        }
    }
}
