/*
 * Narrow preset as a style map: the text_* entries describe the fill paint and the border_*
 * entries the outline paint. Every number is an autoboxed Integer, which the colour click
 * listeners cast back.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

/**
 * Text preset: narrow Six Caps letters in green with a dark green outline.
 */
class NarrowTextStyle extends HashMap<String, Object> {
    NarrowTextStyle() {
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", TextArtConstants.fontSixCaps);
        put("text_color", 0xFF3CB371);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);
        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFF0B3D1F);
        // Gradient ends left at defaultColor on both paints mean plain colours and no shader.
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
