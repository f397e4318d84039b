/*
 * Builds a text-art preset map whose text is stroked at width 5 in the fontLimelight face and
 * whose border layer is filled, each in one solid opaque colour. TextArtConstants stores it as
 * textStyleComic.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint;

import java.util.HashMap;

import static com.taldetor.android.photo.textart.TextArtConstants.defaultColor;
import static com.taldetor.android.photo.textart.TextArtConstants.fontLimelight;

class LimelightTextStyle extends HashMap {
    LimelightTextStyle(){
        //text
        put("text_size", 30);
        put("text_stroke_width", 5);
        put("text_paint_style", Paint.Style.STROKE);
        put("text_font_type_path", fontLimelight);
        put("text_color", 0xFF8200A5);
        put("text_grad_top_color", defaultColor);
        put("text_grad_bottom_color", defaultColor);

        //border
        put("border_text_size", 30);
        put("border_stroke_width", 1);
        // FILL paints the glyph interiors, the opposite of the STROKE text layer above, which
        // draws only outlines.
        put("border_paint_style", Paint.Style.FILL);
        put("border_color", 0xFFFFFC0A);
        put("border_grad_top_color", defaultColor);
        put("border_grad_bottom_color", defaultColor);
    }
}
