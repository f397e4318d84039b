package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface for choosing an EGLConfig configuration from a list of potential configurations.
 */
public interface ConfigChooser {
  /**
   * Must return a config or throw. EglHelper passes the result straight to createContext.
   */
  EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
