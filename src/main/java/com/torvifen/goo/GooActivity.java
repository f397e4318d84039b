/*
 * Hosts a full-screen OpenGL view that shows a picture with interactive effects, and hands the
 * rendered result to other screens. The picture path comes from the launching intent and usually
 * passes through the cropper first (request 111); its result records the new path and posts a
 * StateUpdateTask. The view pulls bitmaps through the FrameSource callbacks: getBitmap loads the
 * picture via loadBitmap, and prepare or release clear the `loading` flag that blocks onClick.
 * Each export button stores a code in `pendingAction` before starting exportImage or processImage,
 * and handleSaveResult later dispatches on that code.
 */
package com.torvifen.goo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;
import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.dialog.CancelDialogActivity;
import com.taldetor.android.photo.draw.DrawingActivity;
import com.taldetor.android.photo.draw.DrawingConfig;
import com.taldetor.android.photo.picsinphoto.FirstActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Observer;

import garteto.launcher.AdConfig;
import garteto.intents.IntentUtils;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.CropVersionHelper;
import garteto.util.DelayUtils;
import garteto.util.ToastUtils;

/**
 * FrameSource lets the view ask this activity for bitmaps and report load completion;
 * BitmapReadyListener receives rendered frames; TiltListener forwards sensor tilt to the view.
 */
public class GooActivity extends Activity implements View.OnClickListener,
		BitmapReadyListener, FrameSource, TiltListener {

	GooView gooView;
	public View stopButton;
	public View playButton;
	View topPanel;
	View bottomPanel;
	View resultView;
	private ImageView progressImage;
	private TextView progressText;
	TextView titleText;

	/**
	 * Working resolution for loading and export. onCreate divides both values by
	 * ImageExportSettings.scale (1024 / 1.3 gives 787), and loadBitmap subtracts 200 after a
	 * failed load, so this code never increases them.
	 */
	int imageWidth = 1024;
	int imageHeight = 1024;
	/**
	 * Set by initViews and by each reload that starts, and cleared by prepare and release; while
	 * it is true, onClick rejects every button with a wait toast.
	 */
	boolean loading;

	String imagePath;

	// Action to run once the image has been saved, see handleSaveResult().
	private int pendingAction = -1;

	/**
	 * Extra rotation applied in loadBitmap, stepped by 90 and wrapped at 360, so it stays in 0,
	 * 90, 180 or 270. It is reset to 0 whenever a new picture path is taken.
	 */
	private int rotationDegrees = 0;
	/**
	 * Spinner shown by rotate and select; getBitmap dismisses and clears it once the bitmap has
	 * loaded.
	 */
	ProgressDialog dialog = null;
	ProgressDialog progressDialog;
	boolean saving;

	private Bitmap progressBitmap;

	/**
	 * Whether tilt sensors drive the effect; the pause button toggles it and stopRendering forces
	 * it off.
	 */
	private boolean sensorEnabled = false;

	private int screenWidth = 0;

	private String progressMessage = "";

	/**
	 * Static, so it outlives this activity instance; set from the cropper and picker results and
	 * read by restorePendingImage.
	 */
	static String pendingPath;

	boolean needsReload = true;

	private Handler handler = new Handler();

	/**
	 * Static flag that prepare checks, so rendering restarts after a reload only if the user had
	 * not stopped it.
	 */
	private static boolean renderingEnabled = true;

	/**
	 * Holds 50 dp while ads are shown, then onCreate converts it to pixels before initGooView
	 * subtracts it from the render height.
	 */
	private int adHeight = 0;

	/**
	 * While true, onCreate opens the cropper on the intent's path; otherwise it only refreshes the
	 * current image.
	 */
	static boolean loadFromIntent = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.info(AppLog.LOG_TAG, "Goo onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);

		Intent i = getIntent();

		// The extra is optional; without it imagePath stays null, and loadBitmap then sends the
		// user to FirstActivity.
		if (i.hasExtra("path")) {

			imagePath = i.getStringExtra("path");
		}

		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

		if (AdConfig.isAdEnabled() && adLayout != null) {

			adLayout.setVisibility(View.VISIBLE);

			adHeight = 50;

			TaldetorAdView ad = new TaldetorAdView(this);

			adLayout.addView(ad);

			AdDisplayer.register(this);

			AdHelper.showAd(ad);
		} else {

			adLayout.setVisibility(View.GONE);

			adHeight = 0;
		}

		// Converts dp to pixels, e.g. 50 dp at density 2.0 gives 100 px. This must happen before
		// initViews, because the renderer is sized from adHeight.
		int adHeightDP = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, adHeight, getResources()
						.getDisplayMetrics());

		adHeight = adHeightDP;

		initViews();

		if (loadFromIntent) {

			loadImage(imagePath, false);

		} else {

			refreshImage(false);

		}

		// With under 24 MB of heap, export uses scale 1.3 and sample size 2, which drops the
		// working size from 1024 to 787. This runs after loadImage, so a cropper opened above has
		// already read the old scale.
		if (((int) (Runtime.getRuntime().maxMemory() / 1024L / 1024L)) < 24) {

			ImageExportSettings.scale = 1.3F;

			ImageExportSettings.sampleSize = 2;
		}

		imageWidth = (int) (imageWidth / ImageExportSettings.scale);

		imageHeight = (int) (imageHeight / ImageExportSettings.scale);

	}

	/**
	 * Runs an AnimateOutTask on the main thread after six seconds.
	 */
	final void scheduleDelayed() {

		handler.postDelayed(new AnimateOutTask(this), 6000);
	}

	private void initViews() {
		// Decoded once here; updateProgress stretches it into the progress bar.
		progressBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_stop);
		topPanel = findViewById(R.id.panel_top);
		bottomPanel = findViewById(R.id.panel_bottom);
		topPanel.setVisibility(View.VISIBLE);
		bottomPanel.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.textview_title);
		playButton = findViewById(R.id.button_play);
		stopButton = findViewById(R.id.button_pause);

		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);

		findViewById(R.id.button_reset).setOnClickListener(this);
		findViewById(R.id.button_rotate).setOnClickListener(this);
		findViewById(R.id.button_select).setOnClickListener(this);
		findViewById(R.id.button_colorize).setOnClickListener(this);

		findViewById(R.id.button_ok).setOnClickListener(this);
		findViewById(R.id.button_next).setOnClickListener(this);
		findViewById(R.id.button_draw).setOnClickListener(this);
		findViewById(R.id.button_export).setOnClickListener(this);
		findViewById(R.id.button_picsin).setOnClickListener(this);

		progressText = (TextView) findViewById(R.id.tv_progress_info);
		resultView = findViewById(R.id.result_view);
		progressImage = (ImageView) findViewById(R.id.progress_img);

		progressMessage = this.getString(R.string.loading);

		// Creates gooView, so it must run before the view is added and configured below.
		initGooView();

		ViewGroup layout = (ViewGroup) findViewById(R.id.topFrameLayout);
		layout.addView(gooView);

		// uiHandler is a field initializer, and those run before onCreate, so it is already set
		// here.
		gooView.setHandler(uiHandler);
		gooView.setInteractive(true);
		gooView.requestFocus();
		gooView.setFocusableInTouchMode(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels; // screen width in pixels

		// Sensors are started here whatever sensorEnabled says.
		AppState.startSensors((SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE));

		// Stays true until the view calls prepare or release.
		loading = true;

	}

	private void initGooView() {

		// Parses the SDK level string; level 5 and above gets the multitouch subclass.
		int VERSION = Integer.parseInt(Build.VERSION.SDK);
		if (VERSION >= 5) {

			AppLog.info(AppLog.LOG_TAG, "gooView created with multitouch mode...");

			gooView = new GooViewMultitouch(this);
		} else {

			AppLog.info(AppLog.LOG_TAG, "gooView created with singletouch mode...");
			gooView = new GooView(this);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Renders at full display size minus the ad height in pixels.
		BitmapRenderer renderer = new BitmapRenderer(getApplicationContext(),
				dm.widthPixels, dm.heightPixels - adHeight, true);

		gooView.setRenderer(renderer);
		gooView.setFrameSource(this);
		gooView.setBitmapReadyListener(this);
	}

	/**
	 * Update progress info.
	 */
	final void updateProgress() {
		// The fraction is shown as a percentage. For example, 0.42 becomes "42%", and on a 480 px
		// screen the bar is round(0.42 * 480) + 1 = 203 px wide; the +1 keeps the width positive,
		// which createScaledBitmap requires.
		float pg = gooView.getProgress();

		String msg = progressMessage + "\n" + "( " + Math.round(pg * 100)
				+ "% ) completed.";

		if (progressText != null) {

			progressText.setText(msg);
		}

		Bitmap b = Bitmap.createScaledBitmap(progressBitmap, Math.round(pg
				* screenWidth) + 1, 30, false);

		BitmapDrawable bd = new BitmapDrawable(b);

		if (progressImage != null) {

			progressImage.setImageDrawable(bd);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		gooView.start();

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (sensorEnabled) {
			AppState.startSensors((SensorManager) this
					.getSystemService(Context.SENSOR_SERVICE));

			AppState.setTiltListener(this);
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Runs on every resume, so preferences changed on another screen take effect when the user
		// returns.
		gooView.engine.reset();
		gooView.applyPreferences(prefs);
		gooView.onResume();

	}

	@Override
	protected void onPause() {

		// The view pauses its render thread before the activity itself pauses.
		gooView.onPause();

		super.onPause();

		if (sensorEnabled)

			AppState.stopSensors();

	}

	@Override
	protected void onDestroy() {
		// Both null checks guard against a destroy that happens before the view or its engine
		// exists.
		if (gooView != null && gooView.engine != null)

			gooView.engine.destroy();

		AdDisplayer.unregister(this);

		if (sensorEnabled)

			AppState.stopSensors();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// If Back key was pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back does not close the activity; it opens a cancel dialog whose result (request
			// 113) is mapped to a pending action in onActivityResult.
			Intent intent = new Intent(this, CancelDialogActivity.class);
			startActivityForResult(intent, 113);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is emptied, so the menu key only flips the visibility of both panels each time
		// the menu is prepared.
		menu.clear();
		toggleToolbar(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	private void toggleToolbar(Menu menu) {

		if (topPanel.getVisibility() == View.VISIBLE) {
			topPanel.setVisibility(View.GONE);

		} else
			topPanel.setVisibility(View.VISIBLE);

		if (bottomPanel.getVisibility() == View.VISIBLE) {
			bottomPanel.setVisibility(View.GONE);

		} else {
			bottomPanel.setVisibility(View.VISIBLE);
		}
	}

	private void rotateImage() {

		ToastUtils.releaseMemory();

		Runtime.getRuntime().gc();

		// Wraps after a full turn, e.g. 270 + 90 = 360 becomes 0.
		rotationDegrees += 90;

		if (rotationDegrees == 360)

			rotationDegrees = 0;

		// Not cancelable; getBitmap dismisses it after the rotated bitmap loads.
		dialog = ProgressDialog.show(this, "",
				getString(R.string.loadingProgress), false, false);

		// reload reports whether a reload started, and only then is `loading` set. If a load is
		// already running, the new angle is applied on the next load.
		if (!loading)

			if (gooView.reload(true)) {
				loading = true;
			}

		AppLog.debug(AppLog.LOG_TAG, "after rotated done");

		ToastUtils.releaseMemory();

	}

	/**
	 * Reload the current image into the view.
	 * 
	 * @param reload
	 *            also resets the rotation when true
	 */
	public void refreshImage(boolean reload) {

		// A full reload starts again from the unrotated picture.
		if (reload)

			rotationDegrees = 0;

		if (!loading)

			if (gooView.reload(reload)) {

				loading = true;
			}
	}

	/**
	 * Open the cropper to choose a new picture.
	 */
	private void openCropper() {

		Intent i;

		// CropVersionHelper picks the crop activity; both receive the same extras.
		if (CropVersionHelper.isVer3Supported()) {
			i = new Intent(this, CropImageVer3.class);
		} else {
			i = new Intent(this, CropImage.class);
		}

		i.putExtra("imagePath", imagePath);
		i.putExtra("noFaceDetection", true);
		i.putExtra("degree", AccountManager.getInstance().getImageDegree());
		i.putExtra("scale", true);

		// Crop output matches the working size at call time, e.g. 787 x 787 when scale is 1.3,
		// with a 2:3 aspect.
		i.putExtra("width", (int) (1024.0F / ImageExportSettings.scale));

		i.putExtra("height", (int) (1024.0F / ImageExportSettings.scale));

		i.putExtra("aspectX", 2);

		i.putExtra("aspectY", 3);

		// The result arrives in onActivityResult under request code 111.
		startActivityForResult(i, 111);
	}

	/**
	 * Start rendering the visual effects.
	 */
	public void startRendering() {

		// toggleRendering flips the view's state, so this guard keeps a call from turning
		// rendering off again.
		if (!gooView.isRenderingEnabled()) {

			runOnUiThread(new ShowLoadingTask(this));

			if (sensorEnabled) {
				AppState.startSensors((SensorManager) this
						.getSystemService(Context.SENSOR_SERVICE));

				AppState.setTiltListener(this);
			}

			renderingEnabled = true;

			gooView.toggleRendering();

		}

	}

	/**
	 * Stop rendering the visual effects.
	 * */
	public void stopRendering() {

		// Besides stopping rendering, this turns the sensors off and clears sensorEnabled, so they
		// stay off until toggled again.
		if (gooView.isRenderingEnabled()) {
			runOnUiThread(new HideLoadingTask(this));

			renderingEnabled = false;

			gooView.toggleRendering();

			if (sensorEnabled) {
				AppState.stopSensors();

				sensorEnabled = false;
			}

		}
	}

	/**
	 * Pause or resume sensors associated with the visual effects.
	 * */
	private void toggleSensors() {

		// Does nothing on devices without sensor support. Either branch then ends in
		// startRendering, which restarts rendering if it was stopped, including just after
		// pauseRendering.
		if (AppState.isSupported()) {
			sensorEnabled = !sensorEnabled;
			if (sensorEnabled) {
				AppState.startSensors((SensorManager) this
						.getSystemService(Context.SENSOR_SERVICE));
				AppState.setTiltListener(this);
			} else {

				AppState.stopSensors();

				pauseRendering();

			}

			startRendering();

		}
	}

	/** Pause rendering and freeze the current scene. */
	final void pauseRendering() {
		// Rendering is stopped before the view is stopped and switched to the frozen effect mode.
		stopRendering();

		gooView.stop();

		gooView.setEffectMode(EffectMode.Freeze);

	}

	/**
	 * Freeze the scene and reload the last chosen picture, if any.
	 * */
	final void restorePendingImage() {
		pauseRendering();

		// A null or empty pending path leaves the current picture in place.
		if (pendingPath != null && !pendingPath.equals("")) {

			imagePath = pendingPath;

			rotationDegrees = 0;

			if (!loading) {

				if (gooView.reload(true)) {

					loading = true;
				}

			}

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// Every button waits for the current load, because export and reload both need a loaded
		// bitmap.
		if (loading) {

			ToastUtils.showToast(this, getString(R.string.wait));

			return;
		}

		switch (v.getId()) {

		case R.id.button_next:
			if (loading) {

				ToastUtils.showToast(this, getString(R.string.wait));

				return;
			}
			// handleSaveResult maps the codes: 3 and 4 open the main editor for sharing, 5 opens
			// drawing, 6 opens the main editor, and 10 uploads.
			pendingAction = 4;

			// Sample size 2 is set only on low-memory devices in onCreate; those save through
			// processImage instead of a full export.
			if (ImageExportSettings.sampleSize == 2) {

				openSaveOptions();

			} else {

				exportImage();
			}
			break;

		case R.id.button_ok:
			if (loading) {

				ToastUtils.showToast(this, getString(R.string.wait));

				return;
			}
			pendingAction = 3;

			if (ImageExportSettings.sampleSize == 2) {

				openSaveOptions();

			} else {

				exportImage();
			}

			break;

		case R.id.button_draw:

			if (loading) {

				ToastUtils.showToast(this, getString(R.string.wait));

				return;
			}

			pendingAction = 5;

			exportImage();
			break;

		case R.id.button_export:

			pendingAction = 6;

			exportImage();
			break;

		case R.id.button_picsin:

			if (loading) {

				ToastUtils.showToast(this, getString(R.string.wait));

				return;
			}

			pendingAction = 10;
			// Shows the quality dialog from onCreateDialog; the upload runs once handleSaveResult
			// receives code 10.
			showDialog(1);

			break;

		case R.id.button_pause:

			Runtime.getRuntime().gc();

			ToastUtils.releaseMemory();

			toggleSensors();

			break;

		case R.id.button_play:

			// This button only stops rendering.
			stopRendering();

			break;

		case R.id.button_reset:

			Runtime.getRuntime().gc();

			ToastUtils.releaseMemory();

			pauseRendering();

			break;

		case R.id.button_rotate:

			pauseRendering();

			rotateImage();

			AppLog.debug("rotate");

			break;

		case R.id.button_select:

			// Cancelable spinner; FirstActivityLauncher runs on its own thread.
			dialog = ProgressDialog.show(this, "",
					getString(R.string.loadingProgress), true, true);

			new FirstActivityLauncher(this).start();

			break;

		case R.id.button_colorize:

			Runtime.getRuntime().gc();

			ToastUtils.releaseMemory();

			showDialog(2);

			break;
		}
	}

	final void openSaveOptions() {

		// processImage is called with showDialog false.
		LoadObserver importObserver = new LoadObserver(this);

		processImage(importObserver, false);
	}

	/**
	 * Process the saved result.
	 * 
	 * @param path
	 */
	final void handleSaveResult(String path) {

		// Unmatched values, including the initial -1, do nothing.
		switch (pendingAction) {

		case 3: {

			openMainEditorForShare(path);

			break;
		}

		case 4: {

			openMainEditorForShare(path);

			break;
		}

		case 5: {

			openDrawing(path, 0);

			break;
		}

		case 6: {

			openMainEditor(path);

			break;
		}

		case 10: {
			IntentUtils.uploadToPicsin((Context) this, path, "Goo");
			break;
		}

		case 11: {
			saveToGallery(path);
			break;
		}

		case 12: {

			Analytics
					.getInstance(this)
					.trackEvent("clicks", "cancel_dialog_upload_picsin",
							"clicked", 1);

			IntentUtils.uploadToPicsin(this, path, "Goo");
			break;
		}

		case 13: {

			Analytics.getInstance(this).trackEvent("clicks",
					"cancel_dialog_post_fb", "clicked", 1);

			IntentUtils.shareToFacebook(path, 1230, "Goo", this);

			break;
		}

		}

	}

	/**
	 * Save the current OpenGL surface to file.
	 * */
	public void exportImage() {

		// Shows a not-ready toast and returns when storage is unavailable.
		if (!DelayUtils.isStorageAvailable()) {

			ToastUtils.showToast(this, R.string.notReady);

			return;
		}

		ToastUtils.releaseMemory();

		Runtime.getRuntime().gc();

		// Only when the view accepts the export are the progress text and the result overlay
		// shown.
		if (gooView.exportImage(imageWidth, imageHeight)) {

			updateProgress();

			resultView.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Save the current bitmap held onto by the GL thread, if any.
	 * 
	 * @param observer
	 * @param showDialog
	 */
	public void processImage(Observer observer, boolean showDialog) {

		if (!DelayUtils.isStorageAvailable()) {
			ToastUtils.showToast(this, R.string.notReady);

			return;
		}

		// This dialog is handed to CreateBitmapTask.
		ProgressDialog progDialog = ProgressDialog.show(this, "",
				getString(R.string.loadingProgress), false, false);

		// The engine is reset right after the task is handed to the view.
		gooView.runTask(new CreateBitmapTask(this, showDialog, observer,
				progDialog));

		gooView.engine.reset();
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {

		Runtime.getRuntime().gc();

		// Saving runs on a separate thread, off the UI thread.
		ScreenshotThread scs = new ScreenshotThread(this, bitmap);

		scs.start();

		ToastUtils.releaseMemory();
	}

	@Override
	public void onTilt(float x, float y, float z) {
		this.gooView.onTilt(x, y, z);
	}

	/**
	 * Called to get a new bitmap for rendering.
	 * 
	 */
	@Override
	public Bitmap getBitmap() {

		AppLog.debug(AppLog.LOG_TAG,
				"requestBitmap() - callback for loading bitmap after dropBitmap() was called - loading with "
						+ imageWidth + "x" + imageHeight + " resolution");

		// Called by the view when it needs a new bitmap. The finally block frees memory whether or
		// not loading throws.
		Bitmap response = null;
		try {
			response = loadBitmap(false);

			if (dialog != null && dialog.isShowing()) {

				dialog.dismiss();

				dialog = null;
			}

		}

		finally {
			Runtime.getRuntime().gc();

			ToastUtils.releaseMemory();
		}

		return response;
	}

	/**
	 * Load the current image at the working resolution, rotated by the current
	 * rotation. On failure one more try is made with a lower resolution.
	 * 
	 * @param smallLoad
	 * @return the loaded bitmap, or null if loading failed
	 */
	private Bitmap loadBitmap(boolean smallLoad) {

		ToastUtils.releaseMemory();

		Runtime.getRuntime().gc();

		if (rotationDegrees == 360)

			rotationDegrees = 0;

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Bitmap bitmap = null;
		Bitmap rotBitmap = null;

		try {

			AppLog.debug(AppLog.LOG_TAG, "rotate() loading bitmap from path:", imagePath);

			// With no path, the user is sent to the picker with this class name, the activity
			// finishes and null is returned.
			if (imagePath == null) {

				Intent i = new Intent(this, FirstActivity.class);

				i.putExtra("className", "com.torvifen.goo.GooActivity");

				startActivity(i);

				finish();

				bitmap = null;

			}

			else {

				// getBitmap always passes false; the true branch loads with half-size extra
				// bounds.
				if (smallLoad) {
					bitmap = BitmapLoader.loadScaledBitmap(imagePath, imageWidth,
							imageHeight, imageWidth / 2, imageHeight / 2,
							AccountManager.getInstance().getImageDegree());
				} else {
					bitmap = BitmapLoader.decodeBitmap(imagePath, imageWidth,
							imageHeight, AccountManager.getInstance()
									.getImageDegree());
				}

				// If rotate returns a new bitmap, the source is recycled to free memory; if it
				// returns the same object, the source is kept.
				if (rotationDegrees != 0) {
					rotBitmap = BitmapLoader.rotate(bitmap, rotationDegrees);
					if (rotBitmap != bitmap) {
						bitmap.recycle();
					}
					return rotBitmap;
				}

			}

		} catch (Throwable e) {

			// Catching Throwable also covers OutOfMemoryError. Partial bitmaps are freed and one
			// retry runs with both sides 200 px smaller, e.g. 787 to 587. The reduction stays in
			// the fields for later loads and exports.
			if (bitmap != null) {

				bitmap.recycle();

			}

			if (rotBitmap != null) {

				rotBitmap.recycle();

			}

			Runtime.getRuntime().gc();

			e.printStackTrace();

			bitmap = null;
			rotBitmap = null;

			try {

				imageWidth = imageWidth - 200;

				imageHeight = imageHeight - 200;

				if (smallLoad) {

					bitmap = BitmapLoader.loadScaledBitmap(imagePath, imageWidth,
							imageHeight, imageWidth / 2, imageHeight / 2,
							AccountManager.getInstance().getImageDegree());

				}

				else {

					bitmap = BitmapLoader.decodeBitmap(imagePath, imageWidth,
							imageHeight, AccountManager.getInstance()
									.getImageDegree());
				}

				if (rotationDegrees != 0) {

					rotBitmap = BitmapLoader.rotate(bitmap, rotationDegrees);

					if (rotBitmap != bitmap) {

						bitmap.recycle();

					}

					return rotBitmap;

				}

			} catch (Throwable t) {

				// A second failure frees everything, and the method returns null.
				if (bitmap != null) {

					bitmap.recycle();

				}

				if (rotBitmap != null) {

					rotBitmap.recycle();

				}

				Runtime.getRuntime().gc();

				t.printStackTrace();

				bitmap = null;

				rotBitmap = null;
			}

		}

		// Reached with the unrotated bitmap when no rotation is set, or with null on failure.
		return bitmap;
	}

	@Override
	public void prepare() {
		// The view reports that a bitmap is ready; rendering restarts only if renderingEnabled is
		// still set.
		loading = false;

		Runtime.getRuntime().gc();

		if (renderingEnabled)
			startRendering();

		ToastUtils.releaseMemory();
	}

	@Override
	public void release() {

		Runtime.getRuntime().gc();

		loading = false;

		// Clears the load state and posts a ForceLoadTask to the UI thread.
		runOnUiThread(new ForceLoadTask(this));
	}

	/**
	 * Use given path to open the image in the main editor.
	 * 
	 * @param path
	 */
	private void openMainEditor(String path) {

		Intent i = new Intent(this, MainActivity.class);

		// The mode extra carries pendingAction, so the editor receives 3 or 4 for sharing and 6
		// for editing.
		i.putExtra("mode", pendingAction);
		i.putExtra("path", path);

		startActivity(i);
		finish();
	}

	private void openMainEditorForShare(String path) {
		Intent i = new Intent(this, MainActivity.class);

		i.putExtra("mode", pendingAction);
		i.putExtra("path", path);

		startActivity(i);
		finish();
	}

	/**
	 * Every handoff finishes this activity after starting the next one.
	 */
	private void openDrawing(String path, int imageDegree) {

		Intent intent = new Intent(this, DrawingActivity.class);

		intent.putExtra("drawingType", DrawingConfig.TYPE_IMAGE);
		intent.putExtra("path", path);
		intent.putExtra("imageDegree", imageDegree);
		startActivity(intent);
		finish();
	}

	/**
	 * Make path the current input image.
	 * 
	 * @param path
	 * @param flush
	 *            update the view on the UI thread instead of opening the
	 *            cropper.
	 */
	private void loadImage(String path, boolean flush) {

		this.imagePath = path;

		// Without flush the picture goes through the cropper first; with flush the view is updated
		// on the UI thread.
		if (!flush) {

			openCropper();

		}

		else

			runOnUiThread(new StateUpdateTask(this));

	}

	/**
	 * Passed to the view in initViews so the view can message the activity.
	 */
	Handler uiHandler = new GooHandler(this);

	/**
	 * Create an alert dialog.
	 * 
	 * @param id
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog result = null;

		switch (id) {

		// Quality choice shown before upload, share and gallery saves.
		case 1:
			result = new AlertDialog.Builder(this)
					.setTitle("Choose image quality")
					.setNegativeButton("Low Res", new DialogNegativeListener(
							this))
					.setPositiveButton("Hi Res", new DialogPositiveListener(
							this)).create();
			break;

		case 2:
			result = new AlertDialog.Builder(this)
					.setTitle(R.string.question_cancel_dialog)
					.setNegativeButton(getResources().getString(
							android.R.string.cancel),
							new DialogCancelListener(this))
					.setPositiveButton(getResources().getString(R.string.lbl_cpy),
							new StartWorkingListener(this)).create();
			break;

		default:
			// Unknown ids fall back to the platform default.
			result = super.onCreateDialog(id);
			break;
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);

		// Any returning result dismisses the spinner left by select or rotate.
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
		}

		if (resultCode == Activity.RESULT_OK) {
			Bundle extras = null;
			if (i != null)
				extras = i.getExtras();
			switch (requestCode) {
			case 111: {

				// A returned path becomes the new picture and pending path, and the stored image
				// degree is reset to 0; without a path the current picture is reloaded.
				String path = extras.getString("path");

				if (path != null) {

					pendingPath = path;

					System.gc();

					AccountManager.getInstance().setImageDegree(0);

					loadImage(path, true);

				} else
					loadImage(imagePath, true);
				break;
			}

			// The new picture's rotation is reset before it is sent through the cropper.
			case 112: {

				imagePath = extras.getString("path");

				pendingPath = imagePath;

				rotationDegrees = 0;

				needsReload = true;

				openCropper();

				break;
			}

			case 113: {

				// Each known caption sets a pending action and shows the quality dialog; other
				// captions do nothing.
				String caption = i.getExtras().getString("button");

				if (caption.equals("button_saveSD")) {
					this.pendingAction = 11;
					showDialog(1);
					return;
				} else if (caption.equals("button_uploadToPicsinId")) {
					this.pendingAction = 12;
					showDialog(1);
					return;
				} else if (caption.equals("button_postFB")) {
					this.pendingAction = 13;
					showDialog(1);
					return;

				} else if (caption.equals("button_share")) {
					this.pendingAction = 10;
					showDialog(1);
					return;
				}

				break;

			}
			}
		}
		// A cancelled crop still refreshes the current picture, so the view gets a bitmap.
		if (resultCode == Activity.RESULT_CANCELED) {

			switch (requestCode) {

			case 112: {

				needsReload = false;

				break;

			}

			case 111: {

				needsReload = false;

				loadImage(imagePath, true);

				break;
			}

			}

		}

		if (CropVersionHelper.isVer3Supported()) {
		}

		if (resultCode == 111) {

			String w = getString(R.string.selected_crop_width);
			String m = getString(R.string.cropped_size_is);

			StringBuilder b = new StringBuilder(w).append(imageWidth)
					.append("x").append(imageHeight).append("\n").append(m);

			AppLog.warn(AppLog.LOG_TAG, b.toString());

		}

	}

	private void saveToGallery(String path) {

		String ext;

		// Low-memory devices save JPEG, others PNG; the name is the prefix plus the current time
		// in milliseconds.
		if (ImageExportSettings.sampleSize == 2) {

			ext = ".jpg";
		}

		else {

			ext = ".png";
		}

		String filename = getString(R.string.goo_prefix)
				+ System.currentTimeMillis() + ext;

		try {

			FileInputStream fin = new FileInputStream(path);

			BitmapLoader.saveToFile(this.getApplicationContext(), null, filename, fin, true);

			runOnUiThread(new ShowMessageTask(this));

		}

		catch (FileNotFoundException e) {
			// A missing file is only logged, and no message is shown.
			e.printStackTrace();
		}

	}

}
