/*
 * Click handler that toggles the given layout between GONE and VISIBLE on each click.
 */
package com.taldetor.android.photo;

import android.view.View;
import android.widget.LinearLayout;

class VisibilityToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    private final LinearLayout layout;

    VisibilityToggleClickListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Any state other than GONE, including INVISIBLE, counts as shown and becomes GONE.
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
