package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface used to create and destroy EGL contexts.
 */
public interface ContextFactory {
  /**
   * EglHelper treats null or EGL_NO_CONTEXT as failure and throws.
   */
  EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

  /**
   * Receives the display and context that createContext produced.
   */
  void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
