/*
 * Posted by PhotoLoaderTask before a search load; it sets both gallery title views to "Flickr
 * '<currentSearch>'", reading currentSearch when it runs on the UI thread rather than when it was
 * posted.
 */
package garteto.flickr;

import android.widget.TextView;

class TagTitleRefresher implements Runnable {

    final PhotoLoaderTask task;

    TagTitleRefresher(PhotoLoaderTask photoLoaderTask) {
        this.task = photoLoaderTask;
    }

    @Override
    public void run() {
        ((TextView) this.task.listener.fragment.rootView.findViewById(2131427708)).setText("Flickr '" + this.task.listener.fragment.currentSearch + "'");
        ((TextView) this.task.listener.fragment.rootView.findViewById(2131427715)).setText("Flickr '" + this.task.listener.fragment.currentSearch + "'");
    }
}
