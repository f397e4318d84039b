/*
 * Builds a text-art preset map in which the text and border layers are both stroked at width 2,
 * the text in the fontShortStack face with a two-stop gradient. TextArtConstants stores it as
 * textStyleVintage.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontShortStack;

class GoldGradientTextStyle extends HashMap {
    GoldGradientTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 2);
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontShortStack);
        put("text_color", defaultColor);
        put("text_grad_top_color", 0xFFFF93BC);
        put("text_grad_bottom_color", 0xFFFF008C);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 2);
        put("border_paint_style", Paint.Style.STROKE);
        // Stored as Integer 0, whose alpha byte is zero, so this border colour is fully
        // transparent.
        put("border_color", 0);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
