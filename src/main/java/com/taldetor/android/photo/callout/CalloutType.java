/*
 * Colours are ARGB ints; DEFAULT is an opaque white fill with black border and text.
 */
package com.taldetor.android.photo.callout;

/** Colour sets of a callout, as {fill, border, text}. */
public class CalloutType {
    public static final int[] DEFAULT = {0xFFFFFFFF, 0xFF000000, 0xFF000000};
}
