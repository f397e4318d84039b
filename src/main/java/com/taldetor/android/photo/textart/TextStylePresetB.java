/*
 * Built-in style map with thirteen keys and no text_path_from_sdcard, so applyPreset copies that
 * key as null. It sets a text gradient pair, font path TextArtConstants.fontPasseroOne, a stroked
 * border and white border gradient ends.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Color;
import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetB extends HashMap<String, Object> {
	TextStylePresetB() {
		put("text_size", 30);		
		put("text_stroke_width", 1);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontPasseroOne);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xffff00ce);
		put("text_grad_bottom_color", Color.BLUE);
		
		put("border_text_size", 30);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", TextArtConstants.defaultColor);						
		put("border_grad_top_color", Color.WHITE);
		put("border_grad_bottom_color", Color.WHITE);

	}
}
