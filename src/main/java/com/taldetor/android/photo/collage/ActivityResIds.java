/*
 * Both arrays are the same object, so resIds and shapes are two names for one list, and an index
 * into either picks the same drawable.
 */
package com.taldetor.android.photo.collage;

import com.taldetor.android.photo.R;

/**
 * The crop shapes, in the order the shape picker shows them. The last one is a frame whose width
 * the preview's bar picks (frame index 0..3).
 */
class ActivityResIds
{
	static final int[] shapes = { R.drawable.tools_shape_oval, R.drawable.tools_shape_rounded,
			R.drawable.tools_shape_heart, R.drawable.tools_shape_star, R.drawable.tools_shape_diamond,
			R.drawable.tools_shape_frame };

	static final int[] resIds = shapes;
}
