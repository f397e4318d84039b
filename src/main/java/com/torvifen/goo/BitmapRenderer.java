/*
 * Warps a photo on a 33 x 33 point grid in unit coordinates. The touch and stroke methods move
 * points in mesh through push, and onDrawFrame on the GL thread loads the bitmap when asked, steps
 * the spring animation while the view allows it, and draws the grid as textured triangles. Mesh,
 * velocity, touches and tilt are guarded by the renderer's lock. Requests reach the GL thread as
 * flags: requestLoad and resume set loadRequested, destroy sets resetRequested, and the next frame
 * acts on them, delete before load.
 */
package com.torvifen.goo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.taldetor.android.AppLog;

/**
 * Draws the photo as a textured mesh on the GL thread. Touches drag the mesh points under the
 * brush (the goo warp); while animating, the mesh springs back and follows the tilt.
 */
public class BitmapRenderer implements GooRenderer {
  /**
   * Cells per side; the mesh has GRID + 1 = 33 points per side, 1089 in all, each with an x and a
   * y.
   */
  private static final int GRID = 32;
  private static final int POINTS = (GRID + 1) * (GRID + 1);
  /** The GL of the current frame, for createBitmap. */
  private static GL10 currentGl;

  GooView view;
  private final Context context;
  private final int width;
  private final int height;
  private final boolean smooth;

  /**
   * Undeformed grid positions from 0 to 1, also used to make the texture coordinates; nothing
   * writes them after the constructor.
   */
  private final float[] rest = new float[POINTS * 2];
  /**
   * Current warped positions, copied into vertexBuffer every frame; reset copies rest over them.
   */
  private final float[] mesh = new float[POINTS * 2];
  /**
   * Speed of each coordinate for the spring animation, zeroed by reset.
   */
  private final float[] velocity = new float[POINTS * 2];
  /**
   * Per pointer id: the last x, y and brush, or null once the pointer is up. Ids must lie in 0 to
   * 9, because startTouch and moveTouch index without a bound check, while releaseTouch ignores
   * other ids.
   */
  private final float[][] touches = new float[10][];
  private final FloatBuffer vertexBuffer;
  private final FloatBuffer textureBuffer;
  private final ShortBuffer indexBuffer;
  private int[] texture;
  private boolean loadRequested = true;
  private boolean resetRequested;
  private float tiltX;
  private float tiltY;
  /**
   * Set by load to 0 at the start, 0.5 after scaling and 1 after upload, before each sendProgress.
   */
  float progress;

  public BitmapRenderer(Context context, int width, int height, boolean smooth) {
    this.context = context;
    this.width = width;
    this.height = height;
    this.smooth = smooth;
    // Direct buffers in native byte order, as GL requires: 4 bytes per float, 2 floats per point.
    vertexBuffer = ByteBuffer.allocateDirect(POINTS * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    textureBuffer = ByteBuffer.allocateDirect(POINTS * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    // Two triangles of 3 indices per cell, 2 bytes each: 32 x 32 x 6 = 6144 shorts; the largest
    // index, 1088, fits in a short.
    indexBuffer = ByteBuffer.allocateDirect(GRID * GRID * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    for (int y = 0; y <= GRID; y++) {
      for (int x = 0; x <= GRID; x++) {
        // Float offset of the point, row by row: point x 2, y 1 is point 33 + 2 = 35, at floats 70
        // and 71.
        int i = (y * (GRID + 1) + x) * 2;
        rest[i] = (float) x / GRID;
        rest[i + 1] = (float) y / GRID;
        if (x < GRID && y < GRID) {
          // a is the cell's lower-left point and b the one above it; the two triangles split the
          // cell along the a + 1 to b diagonal.
          short a = (short) (y * (GRID + 1) + x);
          short b = (short) (a + GRID + 1);
          indexBuffer.put(new short[] { a, (short) (a + 1), b, b, (short) (a + 1), (short) (b + 1) });
        }
      }
    }
    // Rewinds after filling, so glDrawElements reads from the first index.
    indexBuffer.position(0);
    // Starts with mesh equal to rest and zero velocity.
    reset();
  }

  /** Puts every mesh point back where it belongs. */
  public synchronized void reset() {
    System.arraycopy(rest, 0, mesh, 0, mesh.length);
    java.util.Arrays.fill(velocity, 0);
  }

  /** Drops the texture on the next frame, so the bitmap memory can go. */
  public synchronized void destroy() {
    // Only a flag: textures can be deleted only with the GL context current, so onDrawFrame does
    // it on the GL thread.
    resetRequested = true;
  }

  /** Asks for a new bitmap from the frame source on the next frame. */
  synchronized void requestLoad(boolean resetMesh) {
    // The load itself happens in the next onDrawFrame, which has the GL context.
    loadRequested = true;
    if (resetMesh) {
      reset();
    }
  }

  synchronized void tilt(float x, float y) {
    tiltX = x;
    tiltY = y;
  }

  /**
   * Records the pointer's start and brush; nothing moves until moveTouch.
   */
  public synchronized void startTouch(float x, float y, float brush, int mode, int id) {
    touches[id] = new float[] { x, y, brush };
  }

  public synchronized void moveTouch(float x, float y, int id) {
    float[] t = touches[id];
    if (t != null) {
      // Each move drags the mesh by the step since the last event, then makes the new point the
      // start of the next step.
      push(t[0], t[1], x, y, t[2]);
      t[0] = x;
      t[1] = y;
    }
  }

  /** A stroke from (x0, y0) to (x1, y1): the brush widens from brushStart to brushEnd as it goes. */
  public synchronized void moveStroke(float x0, float y0, float x1, float y1, float brushStart, float brushEnd,
      boolean relax, float strength) {
    // The brush is the midpoint of the two sizes, so 0.1 to 0.3 gives 0.2; strength scales the
    // move, so 0.5 drags by half the stroke.
    float radius = brushStart + (brushEnd - brushStart) * 0.5f;
    push(x0, y0, x0 + (x1 - x0) * strength, y0 + (y1 - y0) * strength, radius);
  }

  public synchronized void releaseTouch(int id) {
    // Out-of-range ids are ignored.
    if (id >= 0 && id < touches.length) {
      touches[id] = null;
    }
  }

  /** Drags the points within radius of (x0, y0) along the move, the nearest ones the most. */
  private void push(float x0, float y0, float x1, float y1, float radius) {
    float dx = x1 - x0;
    float dy = y1 - y0;
    // Checks all 1089 points at their current, warped positions, so earlier pushes shift which
    // points a later push reaches.
    for (int i = 0; i < mesh.length; i += 2) {
      float ddx = mesh[i] - x0;
      float ddy = mesh[i + 1] - y0;
      float d = (float) Math.sqrt(ddx * ddx + ddy * ddy);
      if (d < radius) {
        // The falloff is quadratic: the center moves fully, a point at half the radius moves 0.5
        // squared = 0.25 of the move, and the edge does not move.
        float w = 1 - d / radius;
        w = w * w;
        mesh[i] += dx * w;
        mesh[i + 1] += dy * w;
      }
    }
  }

  /** One animation step: each point springs back to rest and leans with the tilt. */
  private synchronized void animate() {
    for (int i = 0; i < mesh.length; i += 2) {
      // Spring toward rest with stiffness 0.08, a pull of 0.0004 per tilt unit against the tilt's
      // sign, then 10% damping. Example: a point 0.1 right of rest with no speed and no tilt gets
      // velocity -0.1 x 0.08 x 0.9 = -0.0072.
      velocity[i] = (velocity[i] + (rest[i] - mesh[i]) * 0.08f - tiltX * 0.0004f) * 0.9f;
      velocity[i + 1] = (velocity[i + 1] + (rest[i + 1] - mesh[i + 1]) * 0.08f - tiltY * 0.0004f) * 0.9f;
      mesh[i] += velocity[i];
      mesh[i + 1] += velocity[i + 1];
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // A new context has no textures: the bitmap has to be loaded again.
    texture = null;
    loadRequested = true;
    // Dither off and black as the clear color; 2D texturing is enabled here once, for every frame.
    gl.glDisable(GL10.GL_DITHER);
    gl.glClearColor(0, 0, 0, 1);
    gl.glEnable(GL10.GL_TEXTURE_2D);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int w, int h) {
    gl.glViewport(0, 0, w, h);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    // An orthographic 0 to 1 range on both axes, so mesh coordinates map straight onto the
    // viewport with y pointing up, whatever the surface size; the photo stretches to fill it.
    gl.glOrthof(0, 1, 0, 1, -1, 1);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // Saved every frame, so createBitmap, called on this thread, can reach the context.
    currentGl = gl;
    // A pending delete runs before a pending load, so destroy followed by requestLoad before the
    // next frame still ends with a fresh texture.
    if (resetRequested) {
      resetRequested = false;
      deleteTexture(gl);
    }
    if (loadRequested) {
      loadRequested = false;
      load(gl);
    }
    // The spring and tilt act only while the view has rendering enabled; otherwise the mesh stays
    // as the touches left it.
    if (view != null && view.isRenderingEnabled()) {
      animate();
    }
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    // With no texture, after a destroy or a load that found no bitmap, the frame is only cleared
    // to black.
    if (texture == null) {
      return;
    }
    // Copies mesh under the lock so another thread cannot change it halfway through; position(0)
    // readies the buffer for GL and makes the next frame's put start at the front.
    synchronized (this) {
      vertexBuffer.put(mesh).position(0);
    }
    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
    // 32 x 32 cells x 6 indices = 6144.
    gl.glDrawElements(GL10.GL_TRIANGLES, GRID * GRID * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
  }

  /**
   * Gets the bitmap from the frame source and uploads it, fitted into a power-of-two texture;
   * tells the source prepare() when done, release() when there was no bitmap.
   */
  private void load(GL10 gl) {
    // Without a view or frame source the request is dropped; loadRequested is already cleared, so
    // nothing retries until a new request arrives.
    if (view == null || view.frameSource == null) {
      return;
    }
    progress = 0;
    view.sendProgress();
    Bitmap bitmap = view.frameSource.getBitmap();
    // release() is called only when no bitmap came, and prepare() only after a successful upload.
    if (bitmap == null) {
      AppLog.warn("goo", "no bitmap to load");
      view.frameSource.release();
      return;
    }
    int size = 1;
    // The smallest power of two at least as large as the longer side, capped at 1024: a 300 x 200
    // photo gives 512, a 600 x 400 one gives 1024, and larger photos are scaled down to 1024.
    while (size < Math.max(bitmap.getWidth(), bitmap.getHeight()) && size < 1024) {
      size *= 2;
    }
    Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    // Stretches the bitmap over the whole square without keeping its aspect, so texture
    // coordinates 0 to 1 still cover the entire photo.
    new Canvas(square).drawBitmap(bitmap, null, new Rect(0, 0, size, size), null);
    // The returned bitmap is recycled here, so the frame source must not use it again.
    bitmap.recycle();
    progress = 0.5f;
    view.sendProgress();
    // The old texture is freed before a new one is made, so repeated loads do not pile up
    // textures.
    deleteTexture(gl);
    texture = new int[1];
    gl.glGenTextures(1, texture, 0);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
    // smooth chooses linear filtering; otherwise nearest filtering shows hard pixels when scaled.
    int filter = smooth ? GL10.GL_LINEAR : GL10.GL_NEAREST;
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
    // Clamping keeps the edges from sampling the opposite side of the texture.
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    // Uploads level 0 only; both filters are non-mipmap ones, so no further levels are needed.
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, square, 0);
    square.recycle();
    // Texture rows run top-down while the mesh runs bottom-up.
    for (int i = 0; i < rest.length; i += 2) {
      // Example: the mesh point at rest (0, 1), the top-left corner on screen, samples texture (0,
      // 0), the bitmap's top-left pixel.
      textureBuffer.put(i, rest[i]);
      textureBuffer.put(i + 1, 1 - rest[i + 1]);
    }
    textureBuffer.position(0);
    progress = 1;
    view.sendProgress();
    view.frameSource.prepare();
  }

  private void deleteTexture(GL10 gl) {
    if (texture != null) {
      gl.glDeleteTextures(1, texture, 0);
      texture = null;
    }
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
    // A load is requested only when no texture exists.
    loadRequested = texture == null;
  }

  /**
   * Reads the w x h pixels of the current frame into a bitmap. Runs on the GL thread.
   */
  public static Bitmap createBitmap(int w, int h) {
    // Must run on the GL thread after at least one frame, since it uses the GL saved by
    // onDrawFrame; allocate makes a heap buffer, so array() returns the pixels read.
    IntBuffer buffer = IntBuffer.allocate(w * h);
    currentGl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
    int[] rgba = buffer.array();
    int[] argb = new int[w * h];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // Example: a red pixel, bytes FF 00 00 FF, reads as 0xFF0000FF; keeping alpha and green
        // and swapping the low and third bytes gives 0xFFFF0000.
        int p = rgba[y * w + x];
        // RGBA bytes read as a little-endian int are ABGR; GL rows start at the bottom.
        argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
      }
    }
    return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
  }
}
