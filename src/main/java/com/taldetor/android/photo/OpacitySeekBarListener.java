/*
 * Applies each slider step to whatever ItemManager reports as current and repaints the main view;
 * with no current item the label still updates.
 */
package com.taldetor.android.photo;

import android.widget.SeekBar;
import android.widget.TextView;

/** The clipart opacity slider: sets the current item's opacity and shows the value beside it. */
class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    OpacitySeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EditableItem item = ItemManager.getInstance().getCurrent();
        // Without a current item nothing is changed or redrawn; the invalidate makes the main view
        // paint again with the new opacity.
        if (item != null) {
            item.setOpacity(progress);
            activity.mainView.invalidate();
        }
        ((TextView) activity.findViewById(2131427549)).setText(": " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
