/*
 * Builds a text-art preset map with size 25 for both layers: text stroked at width 4 in the
 * fontDamionRegular face over a filled border, each in one solid colour. TextArtConstants stores
 * it as textStyleCandy.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontDamionRegular;

class ScriptDamionTextStyle extends HashMap {
    ScriptDamionTextStyle(){
        //text
        put("text_size", 25);
        put("text_stroke_width", 4);
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontDamionRegular);
        put("text_color", 0xFF5F3F01);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 25);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.FILL);
        put("border_color", 0xFFFFC1D8);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
