/*
 * Receives the final colour when the picker's OK button is pressed.
 */
package com.taldetor.android.photo.dialog;

/** Receives the colour picked in a ColorPickerDialog. */
public interface ColorDialogCallback {
    void onColorSelected(int color);
}
