/*
 * Built-in style map with font path TextArtConstants.fontUltra, its own text gradient and a
 * stroked border of width 2.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetG extends HashMap<String, Object> {
	TextStylePresetG() {
		put("text_size", 30);		
		put("text_stroke_width", TextArtConstants.defaultColor);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontUltra);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xffdaf5ff);
		put("text_grad_bottom_color", 0xffa1d6f6);
		
		put("border_text_size", 30);
		put("border_stroke_width", 2);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", TextArtConstants.defaultColor);						
		// The border gradient uses the same pair of colors as TextStylePresetE's text gradient.
		put("border_grad_top_color", 0xff0099e0);
		put("border_grad_bottom_color", 0xff024f8b);

	}
}
