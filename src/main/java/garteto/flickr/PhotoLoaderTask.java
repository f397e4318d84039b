/*
 * Background work for a tag tap: it loads the "interesting" feed or runs a limited search for the
 * current term, posting a title update to the UI thread first. IO and JSON errors are only logged,
 * so the page is then built from whatever the fragment already holds.
 */
package garteto.flickr;

import java.io.IOException;

import org.json.JSONException;

class PhotoLoaderTask implements Runnable {

    final TagItemClickListener listener;

    PhotoLoaderTask(TagItemClickListener tagItemClickListener) {
        this.listener = tagItemClickListener;
    }

    @Override
    public void run() {
        try {
            if (this.listener.fragment.currentSearch.equals("interesting")) {
                this.listener.fragment.currentSearch = "interesting";
                this.listener.fragment.activity.runOnUiThread(new TagTitleUpdater(this));
                this.listener.fragment.loadInterestingPhotos(this.listener.fragment.itemSpacing);
            } else {
                this.listener.fragment.activity.runOnUiThread(new TagTitleRefresher(this));
                this.listener.fragment.searchPhotosLimited(this.listener.fragment.currentSearch, this.listener.fragment.itemSpacing);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Outside the try, so the page is rebuilt after a failed load too.
        this.listener.fragment.buildPageHtml();
    }
}
