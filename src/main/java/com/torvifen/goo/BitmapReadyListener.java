/*
 * Callback that receives a Bitmap once it is ready.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;

public interface BitmapReadyListener {
	public void onBitmapReady(Bitmap bitmap);
}
