/*
 * Rewrites only the alpha byte of the dialog's current colour each time the slider changes.
 */
package com.taldetor.android.photo.dialog;

import android.widget.SeekBar;

/** Applies the alpha slider of the colour picker to the picked colour. */
class AlphaChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final ColorPickerDialog dialog;

    AlphaChangeListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the RGB bits and puts the 0–255 progress in the top byte: 0xFF336699 at progress
        // 128 becomes 0x80336699. Changes made from code trigger this too.
        dialog.setColor((dialog.getColor() & 0x00FFFFFF) | (progress << 24));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
