/*
 * Runs one render loop per view. Callers on other threads set flags under the shared ThreadManager
 * monitor and notify. guardedRun waits on that monitor until it has an event to run, must exit or
 * may draw a frame. It creates the EGL context and surface lazily, drops them on pause or when the
 * surface goes, and calls the renderer outside the lock. surfaceDestroyed, requestPause,
 * requestResume and requestExitAndWait block their caller until the loop has acted or the thread
 * has exited.
 */
package com.torvifen.goo;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The render thread of a GLSurfaceView: owns the EGL context and surface, runs queued events and
 * calls the renderer for each frame. Every state change happens under GLSurfaceView.threadManager.
 */
class GLThread extends Thread {
  final GLSurfaceView view;
  private final GooRenderer renderer;
  private final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
  private final ThreadManager manager = GLSurfaceView.threadManager;

  /**
   * Set only by ThreadManager.threadExiting when run ends; every blocking request stops waiting
   * once it is true.
   */
  boolean exited;
  private boolean shouldExit;
  private boolean requestPaused;
  private boolean paused;
  private boolean hasSurface;
  private boolean haveEglContext;
  private boolean haveEglSurface;
  private boolean hasFocus;
  /**
   * Both start true, so the first frame after a surface exists reports its size and draws even in
   * on-demand mode.
   */
  private boolean sizeChanged = true;
  private boolean requestRender = true;
  private int width;
  private int height;
  // 1 renders continuously, 0 only when asked
  private int renderMode = 1;
  private EglHelper eglHelper;

  GLThread(GLSurfaceView view, GooRenderer renderer) {
    this.view = view;
    this.renderer = renderer;
  }

  @Override
  public void run() {
    setName("GLThread " + getId());
    try {
      guardedRun();
    } catch (InterruptedException e) {
      // asked to stop
    } finally {
      // Runs however guardedRun ends, so callers blocked in any of the waiting requests are always
      // woken.
      manager.threadExiting(this);
    }
  }

  private void guardedRun() throws InterruptedException {
    eglHelper = new EglHelper(view);
    GL10 gl = null;
    // These carry work decided under the lock over to the GL calls made after it is released.
    boolean createContext = false;
    boolean createSurface = false;
    try {
      while (true) {
        Runnable event = null;
        boolean changed = false;
        int w = 0;
        int h = 0;
        // Only flag bookkeeping and EGL setup and teardown happen under the lock; drawing happens
        // after it.
        synchronized (manager) {
          while (true) {
            if (shouldExit) {
              return;
            }
            // Queued events come before drawing, one per pass, in the order they were queued.
            if (!eventQueue.isEmpty()) {
              event = eventQueue.remove(0);
              break;
            }
            if (paused != requestPaused) {
              paused = requestPaused;
              if (paused) {
                renderer.pause();
              } else {
                renderer.resume();
              }
              // Wakes requestPause or requestResume, which wait for paused to match the request.
              manager.notifyAll();
            }
            // Without a surface, or while paused, the window surface goes; the context goes
            // too unless it may be kept over a pause.
            if (haveEglSurface && (paused || !hasSurface)) {
              eglHelper.destroySurface();
              haveEglSurface = false;
              manager.notifyAll();
            }
            if (haveEglContext && (!hasSurface || (paused && !view.preserveEglContextOnPause))) {
              eglHelper.destroy();
              haveEglContext = false;
              manager.notifyAll();
            }
            // In mode 0 a frame is drawn only after requestRender, surfaceChanged or requestResume
            // set requestRender; a zero width or height never draws.
            if (!paused && hasSurface && width > 0 && height > 0 && (requestRender || renderMode == 1)) {
              if (!haveEglContext) {
                eglHelper.initialize();
                haveEglContext = true;
                createContext = true;
              }
              if (!haveEglSurface) {
                // Only the flag is set here; createGl makes the surface below, outside the lock.
                haveEglSurface = true;
                createSurface = true;
              }
              changed = sizeChanged;
              w = width;
              h = height;
              sizeChanged = false;
              requestRender = false;
              manager.notifyAll();
              break;
            }
            // Nothing to do: sleep until a caller changes a flag and notifies.
            manager.wait();
          }
        }

        if (event != null) {
          event.run();
          continue;
        }
        // A new surface always counts as a size change, so onSurfaceChanged follows before the
        // first draw.
        if (createSurface) {
          gl = (GL10) eglHelper.createGl(view.getHolder());
          // A context kept over a pause skips onSurfaceCreated and gets only onSurfaceChanged.
          if (createContext) {
            renderer.onSurfaceCreated(gl, eglHelper.config);
            createContext = false;
          }
          createSurface = false;
          changed = true;
        }
        if (changed) {
          renderer.onSurfaceChanged(gl, w, h);
        }
        renderer.onDrawFrame(gl);
        if (!eglHelper.swapBuffers()) {
          // The context was lost: build everything again on the next pass.
          synchronized (manager) {
            eglHelper.destroySurface();
            eglHelper.destroy();
            haveEglSurface = false;
            haveEglContext = false;
          }
        }
      }
    } finally {
      // Releases EGL on every way out, including exit requests and exceptions thrown by the
      // renderer.
      synchronized (manager) {
        eglHelper.destroySurface();
        eglHelper.destroy();
        haveEglSurface = false;
        haveEglContext = false;
      }
    }
  }

  public void setRenderMode(int mode) {
    synchronized (manager) {
      renderMode = mode;
      manager.notifyAll();
    }
  }

  public void requestRender() {
    synchronized (manager) {
      requestRender = true;
      manager.notifyAll();
    }
  }

  public void surfaceCreated() {
    synchronized (manager) {
      hasSurface = true;
      manager.notifyAll();
    }
  }

  public void surfaceDestroyed() {
    synchronized (manager) {
      hasSurface = false;
      manager.notifyAll();
      // Returns once the loop has released the EGL surface; an interrupt ends the wait early and
      // keeps the thread's interrupt flag set.
      while (haveEglSurface && !exited) {
        try {
          manager.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

  public void surfaceChanged(int w, int h) {
    synchronized (manager) {
      width = w;
      height = h;
      sizeChanged = true;
      requestRender = true;
      manager.notifyAll();
    }
  }

  public void requestPause() {
    synchronized (manager) {
      requestPaused = true;
      manager.notifyAll();
      // Returns once the loop has called renderer.pause, or the thread is gone.
      while (!exited && !paused) {
        try {
          manager.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

  public void requestResume() {
    synchronized (manager) {
      requestPaused = false;
      // Ensures a frame is drawn after resuming even in mode 0.
      requestRender = true;
      manager.notifyAll();
      while (!exited && paused) {
        try {
          manager.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

  public void queueEvent(Runnable r) {
    synchronized (manager) {
      eventQueue.add(r);
      manager.notifyAll();
    }
  }

  public void onWindowFocusChanged(boolean focus) {
    synchronized (manager) {
      hasFocus = focus;
      manager.notifyAll();
    }
  }

  public void requestExitAndWait() {
    synchronized (manager) {
      shouldExit = true;
      manager.notifyAll();
      while (!exited) {
        try {
          manager.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }
}
