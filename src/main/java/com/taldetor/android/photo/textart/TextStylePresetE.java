/*
 * Built-in style map with font path TextArtConstants.fontNothingYouCouldDo and a text gradient
 * pair that TextStylePresetG reuses for its border.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetE extends HashMap<String, Object> {
	TextStylePresetE() {
		put("text_size", 30);		
		put("text_stroke_width", TextArtConstants.defaultColor);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontNothingYouCouldDo);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xff0099e0);
		put("text_grad_bottom_color", 0xff024f8b);
		
		put("border_text_size", 30);
		put("border_stroke_width", TextArtConstants.defaultColor);
		// Unlike most presets, the border paint style is FILL; both border gradient ends are
		// defaultColor, so the swatches fall back to border_color.
		put("border_paint_style", Style.FILL);
		
		put("border_color", 0x00000000);						
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
