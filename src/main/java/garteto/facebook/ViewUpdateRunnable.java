/*
 * Sets the header label of a page's view; the runnable has to be posted to the UI thread.
 */
package garteto.facebook;

import android.view.View;
import android.widget.TextView;

import com.taldetor.android.R;

/** Puts the signed-in user's name in a Facebook page's header; runs on the UI thread. */
class ViewUpdateRunnable implements Runnable {
    private final View view;
    private final String mainText;

    /** The header line holds the name only, so the user id and the page's viewport tag go unused. */
    ViewUpdateRunnable(View view, String mainText, String subText, String url) {
        this.view = view;
        this.mainText = mainText;
    }

    @Override
    public void run() {
        ((TextView) view.findViewById(R.id.lbl_header)).setText(mainText);
    }
}
