/*
 * Picks an EGL config for an RGB 565 surface. The constructor hands the base chooser a spec for
 * 5-6-5 colour and a depth of 16 or 0. chooseMatchingConfig then scans the configs EGL returned
 * for exact 5-6-5 colour with at least that depth, and falls back to the first config.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Default config chooser: an RGB 565 surface, with a 16-bit depth buffer when asked for.
 */
class DefaultConfigChooser extends BaseConfigChooser {
  /**
   * 16 when a depth buffer was asked for, else 0; it is the minimum depth a matching config must
   * report.
   */
  private final int depthSize;

  DefaultConfigChooser(GLSurfaceView view, boolean withDepthBuffer) {
    super(view, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
        EGL10.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0, EGL10.EGL_NONE });
    depthSize = withDepthBuffer ? 16 : 0;
  }

  /**
   * The first config with enough depth whose colour sizes are exactly 5-6-5, else the first one.
   */
  @Override
  EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
    for (EGLConfig config : configs) {
      if (attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
          && attrib(egl, display, config, EGL10.EGL_RED_SIZE) == 5
          && attrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == 6
          && attrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == 5) {
        return config;
      }
    }
    // With no exact match the first config is used; an empty array throws here.
    return configs[0];
  }

  private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
    int[] value = new int[1];
    // A failed query counts as 0, so a config whose attributes can't be read only passes the depth
    // test when no depth was asked for.
    return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
  }
}
