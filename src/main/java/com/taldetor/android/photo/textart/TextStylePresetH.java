/*
 * Built-in style map with font path TextArtConstants.fontDamionRegular at size 25, the same text
 * gradient pair as TextStylePresetD, and a stroked border.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetH extends HashMap<String, Object> {
	TextStylePresetH() {
		put("text_size", 25);		
		put("text_stroke_width", TextArtConstants.defaultColor);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontDamionRegular);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xfff85289);
		put("text_grad_bottom_color", 0xfff89870);
		
		put("border_text_size", 25);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", 0x00000000);						
		// With both border gradient ends at defaultColor, the border swatches show border_color.
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
