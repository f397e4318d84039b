/*
 * Cloud preset as a style map: text_* keys set up the fill paint and border_* keys the outline
 * paint, under the key names TextArtItem reads. The ints autobox to Integer, as the colour click
 * listeners' casts require.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

/**
 * Text preset: white Sniglet letters with a light blue outline.
 */
class CloudTextStyle extends HashMap<String, Object> {
    CloudTextStyle() {
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", TextArtConstants.fontSnigletRegular);
        put("text_color", 0xFFFFFFFF);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);
        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFF7FB2E5);
        // Both outline gradient ends are left at defaultColor, so the outline is drawn in the
        // plain border_color.
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
