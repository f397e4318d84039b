/*
 * Slant preset as a style map: the fill entries give the script font and colour; the outline
 * entries keep the usual keys, so code that reads border_* values finds every one.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

/**
 * Text preset: slanted Nothing You Could Do script in near black, no visible outline.
 */
class SlantTextStyle extends HashMap<String, Object> {
    SlantTextStyle() {
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", TextArtConstants.fontNothingYouCouldDo);
        put("text_color", 0xFF1A1A1A);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);
        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // Colour 0 has alpha 0, so the outline stroke is drawn fully transparent.
        put("border_color", 0);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
