/*
 * Seek bar listener that passes the raw progress to the main view as the text art angle and shows
 * a signed degree label. Touch start and stop events are ignored.
 */
package com.taldetor.android.photo;

import android.widget.SeekBar;
import android.widget.TextView;

class RotationSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    RotationSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.mainView.setTextArtAngle(progress);
        // Progress 0..100 is shown as an angle from -360 to +360 degrees
        int intAngle = (int) (720.0F * progress / 100.0F) - 360;
        // Positive angles get a plus sign, while zero and negatives print as they are. Example:
        // progress 75 gives 540 - 360 = +180, and progress 25 gives -180.
        String angle = intAngle > 0 ? "+" + intAngle : "" + intAngle;
        ((TextView) activity.findViewById(R.id.txtRotationDegree)).setText(": " + angle);
    }
}
