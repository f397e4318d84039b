/*
 * Creates and destroys the EGL context for the view. The view's renderMode field doubles as the
 * requested client version and is passed only when non-zero. destroyContext turns an EGL failure
 * into a RuntimeException carrying the EGL error code.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Default context factory: asks for the client version the view's renderMode names (0 = default).
 */
class DefaultContextFactory implements ContextFactory {
  private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
  final GLSurfaceView view;

  DefaultContextFactory(GLSurfaceView view) {
    this.view = view;
  }

  @Override
  public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
    int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, view.renderMode, EGL10.EGL_NONE };
    // With renderMode 0 a null attribute list is passed and EGL uses its default version; with 2,
    // the list asks for a version 2 context.
    return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, view.renderMode != 0 ? attribs : null);
  }

  @Override
  public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    if (!egl.eglDestroyContext(display, context)) {
      throw new RuntimeException("eglDestroyContext failed: " + egl.eglGetError());
    }
  }
}
