/*
 * Click handler that makes the fragment upload its target path into the folder currently listed.
 */
package garteto.dropbox;

import android.view.View;

class BrowseClickListener implements android.view.View.OnClickListener{

    final DropboxFragment fragment;

    BrowseClickListener(DropboxFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.reloadCurrentDirectory();
    }
}
