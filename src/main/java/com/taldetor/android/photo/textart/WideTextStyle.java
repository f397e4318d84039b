/*
 * Fills a string-keyed map with one preset: a filled text layer and an outlined border layer, each
 * with its own size, stroke width, paint style and colours.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

/**
 * Text preset: wide Ultra letters in a red gradient with a white outline.
 */
class WideTextStyle extends HashMap<String, Object> {
    WideTextStyle() {
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", TextArtConstants.fontUltra);
        put("text_color", defaultColor);
        // Hex literals such as this are int values, so they box to Integer, which readers like
        // TextGradientClickListener unbox with a cast.
        put("text_grad_top_color", 0xFFFF4040);
        put("text_grad_bottom_color", 0xFF8B0000);
        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFFFFFFFF);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
