/*
 * Handles a tap on the gallery's search button. It reads the query into the owning fragment and
 * resets the flipper. For a non-empty query it then clears the web view on the UI thread, sets
 * both title labels and starts the feed load on a new thread. Every piece of state it touches
 * belongs to the owner, and the two tasks receive this listener rather than the fragment.
 */
package garteto.picasa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

/**
 * The gallery's search button: searches Picasa's public photos for the typed text.
 */
class SearchClickListener2 implements View.OnClickListener {

    /**
     * The fragment whose searchQuery, views, flipper and activity every step reads and writes.
     */
    final PicasaGalleryFragment owner;

    SearchClickListener2(PicasaGalleryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // searchQuery is stored on the owner before any check, so even an empty query replaces the
        // previous one there.
        this.owner.searchQuery = ((EditText) this.owner.rootView.findViewById(R.id.picasa_Search_Input)).getText().toString();
        // The flipper goes back to its first child before validation, so even an empty query
        // leaves that view showing.
        this.owner.flipper.setDisplayedChild(0);
        // An empty query only shows a toast, with no clearing, title change or load.
        if (this.owner.searchQuery.equals("")) {
            ToastUtils.showToast(this.owner.activity, this.owner.getString(R.string.enter_search_text));
            return;
        }
        this.owner.activity.runOnUiThread(new ClearWebViewTask(this));
        ((TextView) this.owner.rootView.findViewById(R.id.picasa_Category_Text)).setText("Picasa '" + this.owner.searchQuery + "'");
        ((TextView) this.owner.rootView.findViewById(R.id.picasa_Gallery_Text)).setText("Picasa '" + this.owner.searchQuery + "'");
        // The feed loads on its own thread, and this method does not wait for it.
        new Thread(new FeedLoadTask(this)).start();
        this.owner.hideProgress();
    }
}
