/*
 * Builds a text-art preset map whose text layer and stroked border layer carry the same two-stop
 * gradient, with the text in the fontUnifrakturCook face. TextArtConstants stores it as
 * textStyleForest.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontUnifrakturCook;

class RedGradientTextStyle extends HashMap {
    RedGradientTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        // The map keeps only this path string, not a loaded typeface, and the same string is
        // shared with other presets.
        put("text_font_type_path", fontUnifrakturCook);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFFF0000);
        put("text_grad_bottom_color", 0xFF000000);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", defaultColor);
        put("border_grad_top_color", 0xFFFF0000);
        put("border_grad_bottom_color", 0xFF000000);
    }
}
