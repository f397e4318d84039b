/*
 * Built-in style map with font path TextArtConstants.fontAclonica, text and border sizes both 35,
 * its own text gradient pair and a set border_color.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetD extends HashMap<String, Object> {
	TextStylePresetD() {
		put("text_size", 35);		
		put("text_stroke_width", TextArtConstants.defaultColor);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontAclonica);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xfff85289);
		put("text_grad_bottom_color", 0xfff89870);
		
		put("border_text_size", 35);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		put("border_color", 0xffff006b);						
		// Border gradient ends are defaultColor, so the border swatches fall back to border_color.
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
