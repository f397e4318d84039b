/*
 * Fallback style map holding all fourteen keys that applyPreset copies into
 * SelectTextArtActivity's textStyle: filled text of size 30, a stroked border, white gradient ends
 * and the text_path_from_sdcard flag set true.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Color;
import android.graphics.Paint.Style;

import java.util.HashMap;

class DefaultTextStyle extends HashMap<String, Object> {
	DefaultTextStyle() {
		put("text_path_from_sdcard", true);
		put("text_size", 30);		
		put("text_stroke_width", 1);
		put("text_paint_style", Style.FILL);
		// A null font path is stored explicitly, so the key is present with no value.
		put("text_font_type_path", null);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", Color.WHITE);
		put("text_grad_bottom_color",Color.WHITE);
		
		put("border_text_size", 30);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", TextArtConstants.defaultColor);						
		put("border_grad_top_color", Color.WHITE);
		put("border_grad_bottom_color", Color.WHITE);
	}
}
