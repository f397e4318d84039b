/*
 * Square preset as a style map: fill entries under text_* and outline entries under border_*, all
 * numbers autoboxed Integers.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

/**
 * Text preset: square Orbitron letters in cyan with a dark outline.
 */
class SquareTextStyle extends HashMap<String, Object> {
    SquareTextStyle() {
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", TextArtConstants.fontOrbitronBlack);
        put("text_color", 0xFF00E5FF);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);
        //border
        put("border_text_size", 30);
        // Twice the fill's stroke width, so the outline shows around the letters.
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFF003A40);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
