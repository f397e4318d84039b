/*
 * Builds a text-art preset map with filled text in the fontLuckiestGuy face in a solid colour,
 * over a border stroked at width 2 in a second solid colour. TextArtConstants stores it as
 * textStyleFrost.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontLuckiestGuy;

class YellowOutlineTextStyle extends HashMap {
    YellowOutlineTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        // Same path as LuckiestGuyTextStyle uses; the two presets differ only in their colours and
        // border stroke width.
        put("text_font_type_path", fontLuckiestGuy);
        put("text_color", 0xFFFFF603);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFFFF8702);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
