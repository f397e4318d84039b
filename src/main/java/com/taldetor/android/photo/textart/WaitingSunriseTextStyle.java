/*
 * Builds a text-art preset map with filled text in the fontWaitingForTheSunrise face and a
 * two-stop gradient, over a border stroked at width 1 whose colour is 0. TextArtConstants stores
 * it as textStyleAmber.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontWaitingForTheSunrise;

class WaitingSunriseTextStyle extends HashMap {
    WaitingSunriseTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", defaultColor);
        put("text_paint_style", Paint.Style.FILL);
        put("text_font_type_path", fontWaitingForTheSunrise);
        put("text_color", defaultColor);
        // Top stop of the text gradient; with text_color left at defaultColor, these two entries
        // are the only text colours that differ from it.
        put("text_grad_top_color", 0xFFFFFFFF);
        put("text_grad_bottom_color", 0xFFFFF700);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        put("border_paint_style", Paint.Style.STROKE);
        put("border_color", 0);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
