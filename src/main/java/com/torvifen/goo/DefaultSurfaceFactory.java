/*
 * Creates and destroys EGL window surfaces by calling EGL directly, passing no extra surface
 * attributes.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Default factory for creating and destroying EGL window surfaces.
 */
class DefaultSurfaceFactory implements SurfaceFactory {
  @Override
  public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window) {
    // A null attribute list leaves every surface attribute at EGL's default. On failure EGL
    // returns EGL_NO_SURFACE, which callers must check for.
    return egl.eglCreateWindowSurface(display, config, window, null);
  }

  @Override
  public void destroyWindowSurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
    egl.eglDestroySurface(display, surface);
  }
}
