/*
 * Starts a photo search from the gallery's text field. It hides the keyboard, stores the text as
 * currentSearch and shows the first flipper child; an empty term shows a toast and stops.
 * Otherwise it resets the grid to placeholders, titles both headers "Flickr '<term>'", starts
 * SearchThread and shows the host's progress dialog.
 */
package garteto.flickr;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import garteto.util.ToastUtils;

class SearchClickListener implements View.OnClickListener {

    final GalleryFragment fragment;

    SearchClickListener(GalleryFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public void onClick(View view) {
        // Hiding the keyboard is best effort: getCurrentFocus can return null, and any exception
        // here is ignored so the search still runs.
        try {
            ((InputMethodManager) this.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.activity.getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
        }
        this.fragment.currentSearch = ((EditText) this.fragment.rootView.findViewById(2131427712)).getText().toString();
        this.fragment.flipper.setDisplayedChild(0);
        if (this.fragment.currentSearch.equals("")) {
            ToastUtils.showToast(this.fragment.activity, 2131296336);
            return;
        }
        this.fragment.activity.runOnUiThread(new PlaceholderReloadRunnable(this.fragment));
        ((TextView) this.fragment.rootView.findViewById(2131427708)).setText("Flickr '" + this.fragment.currentSearch + "'");
        ((TextView) this.fragment.rootView.findViewById(2131427715)).setText("Flickr '" + this.fragment.currentSearch + "'");
        new Thread(new SearchThread(this)).start();
        this.fragment.host.showProgressDialog("", this.fragment.getString(2131296345), true);
    }
}
