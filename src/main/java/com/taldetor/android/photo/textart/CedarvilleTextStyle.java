/*
 * Builds a text-art preset map with filled text in the fontCedarvilleCursive face, coloured by a
 * two-stop gradient, over a border stroked at width 1. TextArtConstants stores it as
 * textStyleIvory.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontCedarvilleCursive;

class CedarvilleTextStyle extends HashMap {
    CedarvilleTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontCedarvilleCursive);
        // The solid text colour stays at the shared defaultColor, while the two gradient entries
        // below carry distinct values.
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFF00246B);
        put("text_grad_bottom_color", 0xFFA56DEF);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        // Integer 0 as an ARGB int has a zero alpha byte, so this border colour is fully
        // transparent.
        put("border_color", 0);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
