/*
 * Builds one text-art preset as a raw HashMap of 13 string keys, seven for the text layer and six
 * for the border layer, holding boxed Integer sizes, widths and colours, a Paint.Style and a font
 * path. TextArtConstants holds its instance as textStyleGold.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontReenieBeanie;

class BlackOnWhiteTextStyle extends HashMap {
    BlackOnWhiteTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 2);
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontReenieBeanie);
        // Opaque ARGB literal that is a negative int in Java; autoboxing stores it as Integer, so
        // a reader must unbox it as Integer, not Long.
        put("text_color", 0xFF000000);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.FILL);
        put("border_color", 0xFFFFFFFF);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
