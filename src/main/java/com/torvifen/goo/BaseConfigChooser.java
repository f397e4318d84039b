/*
 * Picks an EGL configuration in stages: the constructor may extend the attribute list,
 * chooseConfig asks EGL twice (first for the count, then for the configs), and a subclass's
 * chooseMatchingConfig picks one of them. Every failure along the way throws
 * IllegalArgumentException.
 */
package com.torvifen.goo;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Base classes for Android-y ConfigChooser classes.
 */
abstract class BaseConfigChooser implements ConfigChooser {
  public BaseConfigChooser(GLSurfaceView glSurfaceView, int[] configSpec) {
    // The view must be assigned before addRenderableType runs, because that method reads
    // view.renderMode.
    this.view = glSurfaceView;
    this.configSpec = addRenderableType(configSpec);
  }

  @Override
  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
    int[] num_config = new int[1];
    // A null array with size 0 makes EGL only fill num_config with the count of matching configs.
    if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
      throw new IllegalArgumentException("eglChooseConfig failed");
    }

    final int numConfigs = num_config[0];

    if (numConfigs <= 0) {
      throw new IllegalArgumentException("No configs match configSpec");
    }

    EGLConfig[] configs = new EGLConfig[numConfigs];
    if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config)) {
      throw new IllegalArgumentException("eglChooseConfig#2 failed");
    }
    EGLConfig config = chooseMatchingConfig(egl, display, configs);
    if (config == null) {
      throw new IllegalArgumentException("No config chosen");
    }
    return config;
  }

  abstract EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

  /**
   * When renderMode is 2, the spec grows by two ints. For example, a length-5 spec becomes length
   * 7: entries 0 to 3 are copied, then come EGL_RENDERABLE_TYPE, 4 and EGL_NONE. The last entry
   * must be the terminator, because it is dropped.
   */
  private int[] addRenderableType(int[] configSpec) {
    if (view.renderMode != 2) {
      return configSpec;
    }

    // Replaces the terminating EGL_NONE with EGL_RENDERABLE_TYPE = 4 and a new EGL_NONE
    int len = configSpec.length;
    int[] newConfigSpec = new int[len + 2];
    System.arraycopy(configSpec, 0, newConfigSpec, 0, len - 1);
    newConfigSpec[len - 1] = EGL14.EGL_RENDERABLE_TYPE;
    newConfigSpec[len] = 4;
    newConfigSpec[len + 1] = EGL10.EGL_NONE;
    return newConfigSpec;
  }

  /**
	 * The View.
	 */
  final GLSurfaceView view;
  protected int[] configSpec;
}
