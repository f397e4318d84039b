/*
 * Builds a text-art preset map with filled text in the fontSpecialElite face and a two-stop
 * gradient, over a border stroked at width 1 in one solid colour. TextArtConstants stores it as
 * textStyleJade.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontSpecialElite;

class SpecialEliteGoldTextStyle extends HashMap {
    SpecialEliteGoldTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontSpecialElite);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFFFF700);
        put("text_grad_bottom_color", 0xFFFF00A5);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // Same value as border_color in UnifrakturTextStyle, but each class writes its own
        // literal, so editing one leaves the other unchanged.
        put("border_color", 0xFF553D21);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
