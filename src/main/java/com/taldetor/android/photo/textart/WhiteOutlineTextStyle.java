/*
 * Builds a text-art preset map with text stroked at width 4 in the fontSigmarOne face in a solid
 * colour, over a filled border layer in a second solid colour. TextArtConstants stores it as
 * textStyleInk.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontSigmarOne;

class WhiteOutlineTextStyle extends HashMap {
    WhiteOutlineTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 4);
        // STROKE draws only the glyph outlines at text_stroke_width; the border layer below uses
        // FILL instead.
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontSigmarOne);
        put("text_color", 0xFFFFFFFF);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.FILL);
        put("border_color", 0xFF800190);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
