/*
 * Builds a text-art preset map with filled text in the fontSigmarOne face in a solid colour,
 * outlined by a border stroked at width 2 in a second solid colour. TextArtConstants stores it as
 * textStyleOnyxOutline.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontSigmarOne;

class SigmarOutlineTextStyle extends HashMap {
    SigmarOutlineTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontSigmarOne);
        put("text_color", 0xFF92CD58);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        // Width 2 for the outline stroke, stored as a boxed Integer like every size and width in
        // this map.
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0xFF3E4C30);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
