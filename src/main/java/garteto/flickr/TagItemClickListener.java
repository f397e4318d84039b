/*
 * Loads photos for a tapped tag. While the flipper shows child 2 it only shows a toast. Otherwise
 * it shows the host's loading dialog, stores the tag text as currentSearch and clears the WebView
 * only when a different index is picked. It then starts PhotoLoaderTask on a new thread.
 */
package garteto.flickr;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.ToastUtils;

class TagItemClickListener implements AdapterView.OnItemClickListener {

    final GalleryFragment fragment;

    TagItemClickListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.fragment.flipper.getDisplayedChild() == 2) {
            ToastUtils.showToast(this.fragment.activity, 2131296261);
            return;
        }
        this.fragment.host.showProgressDialog("", "Loading...", true);
        this.fragment.currentSearch = (String) adapterView.getItemAtPosition(i);
        if (this.fragment.selectedIndex != i) {
            this.fragment.selectedIndex = i;
            this.fragment.activity.runOnUiThread(new ClearWebViewRunnable(this));
        }
        new Thread(new PhotoLoaderTask(this)).start();
    }
}
