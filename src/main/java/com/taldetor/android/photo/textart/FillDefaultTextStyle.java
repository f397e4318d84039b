/*
 * Builds a text-art preset map with no font path and equal top and bottom values in both gradient
 * pairs, over a border stroked at width 1. TextArtConstants stores it as textStyleOcean.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;

class FillDefaultTextStyle extends HashMap {
    FillDefaultTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        // HashMap accepts a null value, so get returns null here just as for a missing key; only
        // containsKey tells the two cases apart.
        put("text_font_type_path", null);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFB5FF00);
        put("text_grad_bottom_color", 0xFFB5FF00);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", defaultColor);
        put("border_grad_top_color", 0xFF9C00FF);
        put("border_grad_bottom_color", 0xFF9C00FF);
    }
}
