/*
 * Source of frame bitmaps, with prepare and release lifecycle calls.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

public interface FrameSource {
	void prepare();
  void release();
	Bitmap getBitmap();
}
