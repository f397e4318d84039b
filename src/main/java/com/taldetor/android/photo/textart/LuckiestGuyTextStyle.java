/*
 * Builds a text-art preset map in which the text and border layers hold the same two-stop gradient
 * values, with both solid colours left at defaultColor. TextArtConstants stores it as
 * textStyleEmber.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontLuckiestGuy;

class LuckiestGuyTextStyle extends HashMap {
    LuckiestGuyTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontLuckiestGuy);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFFEAEF2);
        put("text_grad_bottom_color", 0xFF654506);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", defaultColor);
        // Same pair as the text gradient above; edit both pairs together to keep the two layers
        // matching.
        put("border_grad_top_color", 0xFFFEAEF2);
        put("border_grad_bottom_color", 0xFF654506);
    }
}
