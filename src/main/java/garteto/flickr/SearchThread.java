/*
 * Background task for a search: it searches with the fragment's current text, prints any failure
 * and builds the page either way.
 */
package garteto.flickr;

import java.io.IOException;

import org.json.JSONException;

/**
 * Runs the typed search off the UI thread, then builds the result page.
 */
class SearchThread implements Runnable {

    final SearchClickListener listener;

    SearchThread(SearchClickListener searchClickListener) {
        this.listener = searchClickListener;
    }

    @Override
    public void run() {
        try {
            // currentSearch is read when the task runs, not when it was created.
            this.listener.fragment.searchPhotos(this.listener.fragment.currentSearch);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        this.listener.fragment.buildPageHtml();
    }
}
