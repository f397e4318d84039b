/*
 * Round preset as a style map of fill (text_*) and outline (border_*) entries, with the same keys
 * and value types as the other presets, so any of them can replace it.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

/**
 * Text preset: round Aclonica letters in a yellow to orange gradient, brown outline.
 */
class RoundTextStyle extends HashMap<String, Object> {
    RoundTextStyle() {
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", TextArtConstants.fontAclonica);
        // text_color stays at defaultColor while both gradient ends are set and differ, so the
        // letters get a top-to-bottom gradient.
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFFFE066);
        put("text_grad_bottom_color", 0xFFFF8C1A);
        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFF5A2D00);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
