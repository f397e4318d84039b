/*
 * Click handler that switches the flipper to its first child (index 0) and hides the given layout.
 */
package com.taldetor.android.photo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

class FlipperPage0ClickListener implements View.OnClickListener {
    final MainActivity activity;

    private final ViewFlipper flipper;
    private final LinearLayout layout;

    FlipperPage0ClickListener(MainActivity activity, ViewFlipper flipper, LinearLayout layout) {
        this.activity = activity;
        this.flipper = flipper;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        flipper.setDisplayedChild(0);
        // GONE removes the layout from measuring as well as from view, so it frees its space,
        // unlike INVISIBLE.
        layout.setVisibility(View.GONE);
    }
}
