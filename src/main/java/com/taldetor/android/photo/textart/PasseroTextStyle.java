/*
 * Builds a text-art preset map with filled text in the fontPasseroOne face and a two-stop
 * gradient, over a border stroked at width 1. TextArtConstants stores it as textStyleLavender.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontPasseroOne;

class PasseroTextStyle extends HashMap {
    PasseroTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontPasseroOne);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFFFC4EF);
        put("text_grad_bottom_color", 0xFF666666);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // Same value as text_grad_top_color above, so the border colour matches the gradient's top
        // stop.
        put("border_color", 0xFFFFC4EF);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
