/*
 * Built-in style map with font path TextArtConstants.fontSnigletRegular, a stroked border of width
 * 1 and its own text gradient pair.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetF extends HashMap<String, Object> {
	TextStylePresetF() {
		put("text_size", 30);		
		put("text_stroke_width", 1);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontSnigletRegular);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xff94e308);
		put("text_grad_bottom_color", 0xffff046b);
		
		put("border_text_size", 30);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", 0x00000000);						
		// Border gradient ends of defaultColor make the border swatches show border_color instead.
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
