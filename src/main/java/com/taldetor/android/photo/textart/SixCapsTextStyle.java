/*
 * Builds a text-art preset map with filled text in the fontSixCaps face and a two-stop gradient,
 * over a border stroked at width 1 whose colour is 0. TextArtConstants stores it as textStyleRose.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontSixCaps;

class SixCapsTextStyle extends HashMap {
    SixCapsTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontSixCaps);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFF00FFAD);
        put("text_grad_bottom_color", 0xFFB500FF);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // 0 is fully transparent as an ARGB int, because its alpha byte is zero.
        put("border_color", 0);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
