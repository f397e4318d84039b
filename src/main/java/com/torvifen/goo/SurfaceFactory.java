/*
 * Surface plug-in: createWindowSurface builds an EGL surface for a config and window object, and
 * destroyWindowSurface releases it on the same display.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the EGL window surface that EglHelper renders into.
 */
public interface SurfaceFactory {
  EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window);

  void destroyWindowSurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
