/*
 * Passes each slider position straight to the main view's setTextArtOpacity and writes it after a
 * colon in the label; no current item is looked up, unlike the clipart opacity slider.
 */
package com.taldetor.android.photo;

import android.widget.SeekBar;
import android.widget.TextView;

/** The second text art slider: sets the text opacity and shows the value beside it. */
class SecondarySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    SecondarySeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress value is used unscaled, so the slider's maximum sets the opacity range.
        activity.mainView.setTextArtOpacity(progress);
        ((TextView) activity.findViewById(2131428532)).setText(": " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
