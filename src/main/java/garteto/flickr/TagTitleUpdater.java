/*
 * Posted by PhotoLoaderTask on the "interesting" path; it sets both gallery title views to "Flickr
 * '<currentSearch>'", which on that path reads "Flickr 'interesting'".
 */
package garteto.flickr;

import android.widget.TextView;

class TagTitleUpdater implements Runnable {

    final PhotoLoaderTask task;

    TagTitleUpdater(PhotoLoaderTask photoLoaderTask) {
        this.task = photoLoaderTask;
    }

    @Override
    public void run() {
        ((TextView) this.task.listener.fragment.rootView.findViewById(2131427708)).setText("Flickr '" + this.task.listener.fragment.currentSearch + "'");
        ((TextView) this.task.listener.fragment.rootView.findViewById(2131427715)).setText("Flickr '" + this.task.listener.fragment.currentSearch + "'");
    }
}
