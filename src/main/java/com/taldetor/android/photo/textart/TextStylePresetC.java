/*
 * Built-in style map with font path TextArtConstants.fontMawns and its own text gradient pair;
 * like the other lettered presets, it has no text_path_from_sdcard key.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetC extends HashMap<String, Object> {
	TextStylePresetC() {
		put("text_size", 30);		
		put("text_stroke_width", 1);
		put("text_paint_style", Style.FILL);
		put("text_font_type_path", TextArtConstants.fontMawns);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xff49eeb4);
		put("text_grad_bottom_color", 0xffb3f93e);
		
		put("border_text_size", 30);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.STROKE);
		
		// Both border gradient ends are defaultColor, so refreshColorViews shows border_color in
		// both border swatches.
		put("border_color", 0x00000000);						
		put("border_grad_top_color", TextArtConstants.defaultColor);
		put("border_grad_bottom_color", TextArtConstants.defaultColor);

	}
}
