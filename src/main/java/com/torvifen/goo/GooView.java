/*
 * Connects touch, tilt and activity requests to a BitmapRenderer. setRenderer links the renderer
 * and the view both ways before handing it to the base view. Touches become normalized strokes,
 * and export tasks go through queueEvent to run on the render thread. Brush size and multitouch
 * come from shared preferences, progress goes to a Handler and a finished export goes to a
 * BitmapReadyListener.
 */
package com.torvifen.goo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The goo surface: shows the photo through a BitmapRenderer, warps it under one finger and hands
 * out the warped picture. GooViewMultitouch adds more fingers.
 */
public class GooView extends GLSurfaceView {
  final GooActivity activity;
  BitmapRenderer renderer;
  /** The same renderer, under the name the activity uses for reset and destroy. */
  BitmapRenderer engine;
  FrameSource frameSource;
  private BitmapReadyListener bitmapReadyListener;
  private Handler handler;

  boolean enabled;
  EffectMode effectMode = EffectMode.Freeze;
  Object lock = false;
  boolean useMultitouch = true;
  boolean dirty;
  /**
   * Brush radius as a fraction of the view; 0.15 matches the 15 percent default in
   * applyPreferences.
   */
  float brushStart = 0.15f;
  float brushEnd = 0.15f;
  private boolean renderingEnabled;
  private float lastX;
  private float lastY;

  public GooView(Context context) {
    super(context);
    activity = (GooActivity) context;
  }

  public GooView(Context context, AttributeSet attrs) {
    super(context, attrs);
    activity = (GooActivity) context;
  }

  public void setRenderer(BitmapRenderer renderer) {
    this.renderer = renderer;
    this.engine = renderer;
    // Set before super.setRenderer, so the renderer already knows its view when the base view
    // takes it.
    renderer.view = this;
    super.setRenderer(renderer);
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void setInteractive(boolean interactive) {
    enabled = interactive;
  }

  public void setFrameSource(FrameSource source) {
    frameSource = source;
  }

  public void setBitmapReadyListener(BitmapReadyListener listener) {
    bitmapReadyListener = listener;
  }

  /** Message 0 tells the handler that the progress changed. */
  void sendProgress() {
    if (handler != null) {
      handler.sendEmptyMessage(0);
    }
  }

  public float getProgress() {
    return renderer.progress;
  }

  public void start() {
    // 1 asks for continuous rendering.
    setRenderMode(1);
  }

  public void stop() {
    // Resets the renderer and clears renderingEnabled; the render mode set by start is left as it
    // is.
    renderer.reset();
    renderingEnabled = false;
  }

  /** Brush size (percent of the view) and multitouch come from the settings. */
  public void applyPreferences(SharedPreferences prefs) {
    useMultitouch = prefs.getBoolean("goo_multitouch", true);
    // The stored integer is a percentage, so the default 15 becomes 0.15; start and end size stay
    // equal.
    brushStart = prefs.getInt("goo_brush_size", 15) / 100f;
    brushEnd = brushStart;
  }

  /**
   * Asks the render thread for the frame source's bitmap again; always accepted.
   */
  public boolean reload(boolean resetMesh) {
    renderer.requestLoad(resetMesh);
    return true;
  }

  public void forceLoad(boolean resetMesh) {
    // Same request as reload, without the result.
    renderer.requestLoad(resetMesh);
  }

  public boolean isRenderingEnabled() {
    return renderingEnabled;
  }

  public void toggleRendering() {
    renderingEnabled = !renderingEnabled;
  }

  public void setEffectMode(EffectMode mode) {
    effectMode = mode;
  }

  public void onTilt(float x, float y, float z) {
    renderer.tilt(x, y);
  }

  /**
   * Reads the warped frame on the render thread, scales it to width x height and hands it to the
   * bitmap-ready listener.
   */
  public boolean exportImage(final int width, final int height) {
    runTask(new Runnable() {
      @Override
      public void run() {
        // Runs on the render thread through queueEvent: the frame is read at the view's full size,
        // then scaled.
        Bitmap frame = BitmapRenderer.createBitmap(getWidth(), getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        // createScaledBitmap can hand back the source when the size already matches, so the frame
        // is recycled only when a new bitmap was made.
        if (scaled != frame) {
          frame.recycle();
        }
        bitmapReadyListener.onBitmapReady(scaled);
      }
    });
    // Always true: the export is only queued here and its result arrives through the listener.
    return true;
  }

  public void runTask(Runnable task) {
    queueEvent(task);
  }

  float scaleX(float x) {
    // Normalizes across the view, e.g. x = 540 on a 1080-wide view gives 0.5.
    return x / getWidth();
  }

  float scaleY(float y) {
    return y / getHeight();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return handleTouch(event);
  }

  /** One finger: each move drags the mesh from the last point to the new one. */
  public boolean handleTouch(MotionEvent event) {
    // Touches are ignored and not consumed while disabled or in any mode but Freeze.
    if (!enabled || effectMode != EffectMode.Freeze) {
      return false;
    }
    float x = scaleX(event.getX());
    // Y is flipped so 0 is the bottom edge, e.g. a touch at 480 on a 1920-high view gives 1 - 0.25
    // = 0.75.
    float y = 1 - scaleY(event.getY());
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        renderer.startTouch(x, y, brushStart, 0, 0);
        break;
      case MotionEvent.ACTION_MOVE:
        // lastX and lastY hold the previous event's point, so each move strokes from there to
        // here.
        renderer.moveStroke(lastX, lastY, x, y, brushStart, brushEnd, false, 1.0f);
        dirty = true;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        renderer.releaseTouch(0);
        break;
    }
    // Updated on every action, so a DOWN sets where the next move's stroke starts.
    lastX = x;
    lastY = y;
    return true;
  }
}
