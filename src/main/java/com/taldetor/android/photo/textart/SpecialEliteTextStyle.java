/*
 * Builds a text-art preset map with filled text in the fontSpecialElite face in a solid opaque
 * colour, over a border stroked at width 1 in another solid colour. TextArtConstants stores it as
 * textStyleOnyx.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontSpecialElite;

class SpecialEliteTextStyle extends HashMap {
    SpecialEliteTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        // Same font path, sizes, widths and paint styles as SpecialEliteGoldTextStyle; only the
        // colour entries differ between the two presets.
        put("text_font_type_path", fontSpecialElite);
        put("text_color", 0xFFFFFFFF);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFFFF0084);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
