/*
 * Builds a text-art preset map with filled text in the fontIndieFlower face in a solid opaque
 * colour and a border stroked at width 1 in another solid colour; all four gradient entries hold
 * defaultColor. TextArtConstants stores it as textStyleCobalt.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontIndieFlower;

class IndieFlowerTextStyle extends HashMap {
    IndieFlowerTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontIndieFlower);
        put("text_color", 0xFFFFF300);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        // Autoboxed to Integer 1, so a reader that casts this value to Float would throw.
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFFFF006B);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
