/*
 * Builds a text-art preset map with text stroked at width 5 in the fontBlackOpsOne face in one
 * solid colour, over a filled border layer whose distinct values sit in a two-stop gradient.
 * TextArtConstants stores it as textStyleMint.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontBlackOpsOne;

class HeavyOpsOneTextStyle extends HashMap {
    HeavyOpsOneTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 5);
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontBlackOpsOne);
        put("text_color", 0xFF545358);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.FILL);
        // Left at defaultColor; the distinct border values are carried by the gradient pair below.
        put("border_color", defaultColor);
        put("border_grad_top_color", 0xFFFAFAFA);
        put("border_grad_bottom_color", 0xFF828282);
    }
}
