/*
 * Builds a text-art preset map with text stroked at width 4 in the fontUltra face in a solid
 * colour, over a filled border whose distinct values form a two-stop gradient. TextArtConstants
 * stores it as textStyleCoral.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontUltra;

class SigmarRedTextStyle extends HashMap {
    SigmarRedTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 4);
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontUltra);
        put("text_color", 0xFF000000);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.FILL);
        // Left at defaultColor; the border's distinct values are the gradient pair below.
        put("border_color", defaultColor);
        put("border_grad_top_color", 0xFFFF0000);
        put("border_grad_bottom_color", 0xFFFFB200);
    }
}
