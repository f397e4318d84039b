/*
 * Builds a text-art preset map with filled text in the fontUnifrakturCook face in a solid colour,
 * over a border stroked at width 1 in a second solid colour. TextArtConstants stores it as
 * textStyleSunset.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontUnifrakturCook;

class UnifrakturTextStyle extends HashMap {
    UnifrakturTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontUnifrakturCook);
        put("text_color", 0xFF806753);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // Same value as border_color in SpecialEliteGoldTextStyle; each class writes its own
        // literal.
        put("border_color", 0xFF553D21);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
