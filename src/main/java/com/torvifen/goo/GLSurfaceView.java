package com.torvifen.goo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * An implementation of SurfaceView that uses the dedicated surface for
 * displaying OpenGL rendering.
 * 
 */
public class GLSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Standard View constructor. In order to render something, you must call
	 * {@link #setRenderer} to register a renderer.
	 * 
	 * @param context
	 */
	public GLSurfaceView(Context context) {
		super(context);
		init();
	}

	/**
	 * Standard View constructor. In order to render something, you must call
	 * {@link #setRenderer} to register a renderer.
	 * 
	 * @param context
	 * @param attrs
	 */
	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors register this view as its own surface callback, so surface events are
	 * forwarded to the render thread once it exists.
	 */
	private void init() {
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

	}

	/**
	 * Set the renderer associated with this view. Also starts the thread that
	 * will call the renderer.
	 * <p>
	 * This method should be called once and only once in the life-cycle of a
	 * GLSurfaceView.
	 * <p>
	 * The following GLSurfaceView methods can only be called <em>after</em>
	 * setRenderer is called:
	 * <ul>
	 * <li>{@link #onPause()}
	 * <li>{@link #onResume()}
	 * <li>{@link #queueEvent(Runnable)}
	 * <li>{@link #setRenderMode(int)}
	 * </ul>
	 * 
	 * @param renderer
	 *            the renderer to use to perform OpenGL drawing.
	 */
	public void setRenderer(GooRenderer renderer) {
		// A second call throws IllegalStateException because glThread is already set.
		checkRenderThreadState();
		// Only missing factories get defaults, so a custom chooser or factory has to be assigned
		// to these fields before this call.
		if (configChooser == null) {
			configChooser = new DefaultConfigChooser(this, true);
		}
		if (eglContextFactory == null) {
			eglContextFactory = new DefaultContextFactory(this);
		}
		if (eglWindowSurfaceFactory == null) {
			eglWindowSurfaceFactory = new DefaultSurfaceFactory();
		}

		// The surface callbacks and the public methods below use glThread without a null check, so
		// setRenderer has to run before the surface is created or any of them is called.
		glThread = new GLThread(this, renderer);

		glThread.start();
	}

	/**
	 * Set the rendering mode of the rendering thread.
	 * 
	 * @param renderMode
	 *            the rendering mode
	 */
	public void setRenderMode(int renderMode) {
		glThread.setRenderMode(renderMode);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		glThread.surfaceCreated();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.surfaceDestroyed();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		glThread.surfaceChanged(w, h);
	}

	/**
	 * Inform the view that the activity is paused. The owner of this view must
	 * call this method when the activity is paused. Calling this method will
	 * pause the rendering thread. Must not be called before a renderer has been
	 * set.
	 */
	public void onPause() {

		glThread.requestPause();

	}

	/**
	 * Inform the view that the activity is resumed. The owner of this view must
	 * call this method when the activity is resumed. Calling this method will
	 * resume the rendering thread. Must not be called before a renderer has
	 * been set.
	 */
	public void onResume() {
		glThread.requestResume();

	}

	/**
	 * Queue a runnable to be run on the GL rendering thread. This can be used
	 * to communicate with the Renderer on the rendering thread. Must not be
	 * called before a renderer has been set.
	 * 
	 * @param r
	 *            the runnable to be run on the GL rendering thread.
	 */
	public void queueEvent(Runnable r) {

		glThread.queueEvent(r);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.glThread.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// glThread stays set after this, so a later setRenderer call throws and this view cannot
		// get a new render thread.
		this.glThread.requestExitAndWait();

	}

	private void checkRenderThreadState() {
		if (glThread != null) {
			throw new IllegalStateException(
					"setRenderer has already been called for this instance.");
		}
	}

	/**
	 * Static, so one manager is shared by every GLSurfaceView in the process.
	 */
	static final ThreadManager threadManager = new ThreadManager();
	ConfigChooser configChooser;
	ContextFactory eglContextFactory;
	SurfaceFactory eglWindowSurfaceFactory;
	GLWrapper glWrapper;

	private GLThread glThread;

	boolean preserveEglContextOnPause = true;

	int debugFlags;
	int renderMode;

}
