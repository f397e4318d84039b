package com.torvifen.goo;

import android.opengl.GLDebugHelper;
import android.view.SurfaceHolder;

import java.io.Writer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * An EGL helper class.
 */
class EglHelper {
  /**
	 * The View.
	 */
  final GLSurfaceView view;

  /**
   * Config, context, surface and GL wrappers all come from the view's chooser and factories.
   */
  public EglHelper(GLSurfaceView view) {
    this.view = view;
  }

  /**
	 * Initialize EGL for a given configuration spec.
	 */
  public void initialize() {
    /* Get an EGL instance */
    egl = (EGL10) EGLContext.getEGL();

    /* Get to the default display. */
    display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

    // Without a display nothing else can be created, so the helper fails immediately.
    if (display == EGL10.EGL_NO_DISPLAY) {
      throw new RuntimeException("eglGetDisplay failed");
    }

    /* We can now initialize EGL for that display. */
    int[] version = new int[2];
    if (!egl.eglInitialize(display, version)) {
      throw new RuntimeException("eglInitialize failed");
    }
    // The config must be chosen before the context, because createContext takes it.
    config = view.configChooser.chooseConfig(egl, display);

    /*
             * Create an EGL context.
             */
    context = view.eglContextFactory.createContext(egl, display, config);

    if (context == null || context == EGL10.EGL_NO_CONTEXT) {
      throwEglError("createContext");
    }

    // No surface exists yet. createGl creates one once a SurfaceHolder is available.
    surface = null;
  }

  /**
	 * Create a GL object for the current EGL context.
	 */
  public GL createGl(SurfaceHolder holder) {
    GL gl;
    // The old surface is unbound before it is destroyed. While current, EGL defers its
    // destruction.
    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
      /*
             * Unbind and destroy the old EGL surface, if
             * there is one.
             */
      egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
      view.eglWindowSurfaceFactory.destroyWindowSurface(egl, display, surface);
    }

    /*
         * Create an EGL surface we can render into.
         */
    surface = view.eglWindowSurfaceFactory.createWindowSurface(egl, display, config, holder);

    if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
      throwEglError("createWindowSurface");
    }

    /*
         * Before we can issue GL commands, we need to make sure the context is current and bound to a surface.
         */
    if (!egl.eglMakeCurrent(display, surface, surface, context)) {
      throwEglError("eglMakeCurrent");
    }

    // The debug wrapper is applied last, so it sits outermost around glWrapper's wrapper.
    gl = context.getGL();
    if (view.glWrapper != null) {
      gl = view.glWrapper.wrap(gl);
    }

    // Debug flags: bit 1 checks GL errors, bit 2 logs GL calls
    if ((view.debugFlags & 3) != 0) {
      // For example, debugFlags 3 both checks GL errors and logs calls through GlLogWriter.
      int configFlags = 0;
      Writer log = null;
      if ((view.debugFlags & 1) != 0) {
        configFlags |= GLDebugHelper.CONFIG_CHECK_GL_ERROR;
      }
      if ((view.debugFlags & 2) != 0) {
        log = new GlLogWriter();
      }
      gl = GLDebugHelper.wrap(gl, configFlags, log);
    }
    return gl;
  }

  /**
	 * Display the current render surface.
	 * @return false if the EGL context was lost, true otherwise.
	 */
  public boolean swapBuffers() {
    egl.eglSwapBuffers(display, surface);

    /*
                 * Check for EGL_CONTEXT_LOST, which means the context and all associated data were lost.
                 */
    final int error = egl.eglGetError();
    return error != EGL11.EGL_CONTEXT_LOST;
  }

  /**
   * Repeat calls do nothing, because surface is set to null.
   */
  public void destroySurface() {
    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
      egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
      view.eglWindowSurfaceFactory.destroyWindowSurface(egl, display, surface);
      surface = null;
    }
  }

  /**
   * The context is destroyed before its display is terminated. Nulled fields make repeat calls
   * no-ops.
   */
  public void destroy() {
    if (context != null) {
      view.eglContextFactory.destroyContext(egl, display, context);
      context = null;
    }
    if (display != null) {
      egl.eglTerminate(display);
      display = null;
    }
  }

  private void throwEglError(String function) {
    // The message carries the raw EGL error code.
    throw new RuntimeException(function + " failed: " + egl.eglGetError());
  }

  /**
	 * The Egl.
	 */
  EGL10 egl;
  /**
	 * The Display.
	 */
  EGLDisplay display;
  /**
	 * The Surface.
	 */
  EGLSurface surface;
  /**
	 * The Config.
	 */
  EGLConfig config;
  /**
	 * The Context.
	 */
  EGLContext context;

  /**
	 * Return true if this call is executed in the EGL thread.
	 */
  public boolean hasCurrentContext() {
    // Requires initialize to have run, because egl is only assigned there.
    final EGLContext currentContext = egl.eglGetCurrentContext();

    final boolean result = currentContext != EGL10.EGL_NO_CONTEXT && egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;

    return result; 
  }
}
