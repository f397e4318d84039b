/*
 * Lets a dialog report thickness and opacity changes to its owner as two separate values.
 */
package com.taldetor.android.photo.draw.dialog;

/** Receives the brush thickness and opacity chosen for the drawing. */
public interface SizeOpacityCallback {
    void onThicknessChanged(int value);

    void onOpacityChanged(int value);
}
