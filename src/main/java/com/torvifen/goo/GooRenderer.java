/*
 * Renderer contract for drawing frames, reacting to GL surface creation and size changes, and
 * pausing or resuming.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface GooRenderer {
	void onDrawFrame(GL10 gl);
	void pause();
	void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);
	void onSurfaceChanged(GL10 gl10, int i, int i1);
	void resume();
}
