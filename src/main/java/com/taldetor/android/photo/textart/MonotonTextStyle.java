/*
 * Builds a text-art preset map with filled text in the fontMonotonRegular face and a two-stop
 * gradient, over a stroked border whose colour and gradient entries are all 0. TextArtConstants
 * stores it as textStyleBold.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontMonotonRegular;

class MonotonTextStyle extends HashMap {
    MonotonTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 1);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontMonotonRegular);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFF5FF1F);
        put("text_grad_bottom_color", 0xFF5FFFF6);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // All three border colour entries are 0, which as an ARGB int has zero alpha, so they are
        // fully transparent.
        put("border_color", 0);
        put("border_grad_top_color", 0);
        put("border_grad_bottom_color", 0);
    }
}
