/*
 * Built-in style map with font path TextArtConstants.fontOrbitronBlack; its text gradient bottom
 * color is shared with TextStylePresetK.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetI extends HashMap<String, Object> {
	TextStylePresetI() {
		put("text_size", 30);		
		put("text_stroke_width", TextArtConstants.defaultColor);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontOrbitronBlack);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xff2bcbc7);
		put("text_grad_bottom_color", 0xff5300d0);
		
		put("border_text_size", 30);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", 0x00000000);						
		// Border gradient ends are defaultColor, so refreshColorViews falls back to border_color
		// for both border swatches.
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
