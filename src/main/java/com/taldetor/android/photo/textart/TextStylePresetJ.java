/*
 * Built-in style map with font path TextArtConstants.fontShortStack that inverts the usual
 * pairing: the text paint strokes at width 4 while the border paint fills.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Paint.Style;

import java.util.HashMap;

class TextStylePresetJ extends HashMap<String, Object> {
	TextStylePresetJ() {
		put("text_size", 30);		
		put("text_stroke_width", 4);
		put("text_paint_style", Style.STROKE);
		put("text_font_type_path", TextArtConstants.fontShortStack);
	
		put("text_color", TextArtConstants.defaultColor);
		put("text_grad_top_color", 0xffffda5c);
		put("text_grad_bottom_color", 0xffff9220);
		
		put("border_text_size", 30);
		put("border_stroke_width", 1);
		put("border_paint_style", Style.FILL);
		
		put("border_color", TextArtConstants.defaultColor);						
		// The border has its own gradient pair, shown in the border swatches unless a value equals
		// defaultColor.
		put("border_grad_top_color", 0xff97999c);
		put("border_grad_bottom_color", 0xffc5c7c9);

	}
}
