/*
 * Built-in style map with font path TextArtConstants.fontKranky, text and border sizes of 34, and
 * a text gradient ending in the same color as TextStylePresetI.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetK extends HashMap<String, Object> {
	TextStylePresetK() {
		put("text_size", 34);		
		put("text_stroke_width", TextArtConstants.defaultColor);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontKranky);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xffff00d5);
		put("text_grad_bottom_color", 0xff5300d0);
		
		put("border_text_size", 34);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", 0x00000000);						
		// Border gradient ends of defaultColor make both border swatches show border_color.
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
