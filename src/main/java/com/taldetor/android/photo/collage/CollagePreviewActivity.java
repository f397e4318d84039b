/*
 * Hosts one image in a CollageView, lets the user edit it with crop, shape crop, free crop, frame,
 * effect and border tools, and hands the exported result back to the caller. onCreate reads the
 * image and option flags from the intent extras, fills a CollageInfo, builds the view, wires the
 * toolbar and seek bars, and may open the effect picker straight away. Each tool starts a
 * sub-activity with its own request code; onActivityResult either rebuilds the CollageView from
 * the returned path and buffer data or chains to the next step (shape pick to shape crop, frame
 * pick to frame, effect pick to applyEffect). The viewFlipper child index is shared state that
 * onClick, setupFrameSeek and onActivityResult all move. Back and done both set a result and then
 * release the view before finishing.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;
import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.dialog.ColorDialogCallback;
import com.taldetor.android.photo.dialog.ColorPickerDialog;
import com.taldetor.android.photo.effects.EffectCatalog;
import com.taldetor.android.photo.effects.SelectEffectActivity;
import com.taldetor.android.photo.frame.FrameSvgActivity;
import com.taldetor.android.photo.frame.SelectSvgFrameActivity;
import com.taldetor.android.photo.view.BrushCursorView;

import java.util.HashMap;

import garteto.launcher.AdConfig;
import garteto.util.Analytics;
import garteto.util.CropVersionHelper;
import garteto.util.ToastUtils;

public class CollagePreviewActivity extends Activity implements View.OnClickListener {
	/**
	 * Package-visible so the listener classes constructed with this activity can reach it;
	 * createCollageView releases and replaces it, so a reference kept from earlier points at a
	 * released view.
	 */
	CollageView collageView = null;
	/**
	 * filePath, extraData and rowIndex are set only in onCreate and feed the three crop launchers,
	 * while imageName, exifData and columnIndex are rewritten by every createCollageView call and
	 * feed the effect picker, so only the picker sees the latest result.
	 */
	private CollageInfo collageInfo = null;
	
	private SeekBar effectSeekBar = null;
	private SeekBar opacitySeekBar = null;
	
	
	private SeekBar secondarySeekBar = null;
	/**
	 * Switched to JPEG in onCreate when the main toolbar is hidden, and stays PNG otherwise.
	 */
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	
	/**
	 * Child 0 is what the border tool shows, child 1 is shown while an effect is being tuned, and
	 * child 2 after an effect is applied or a frame tool is chosen.
	 */
	ViewFlipper viewFlipper = null;	
	private LinearLayout toolbarLayout = null;
	/**
	 * Upper bound of effectSeekBar, set per effect in applyEffect; effects that leave it alone
	 * keep the value from the previous effect.
	 */
	private int maxEffectValue = 100;
	/**
	 * Code returned by the effect picker; the cancel and done effect buttons pass it back to the
	 * view.
	 */
	int selectedEffect = 0;	
	// what the second seek bar edits: 1 outer border, 2 inner border, 3..7 see CollagePreviewSeekBarListener
	int mode = 1;
	
	
	public ProgressDialog progressDialog = null;
	/**
	 * Created during construction on the main thread, so posted work runs on the UI thread.
	 */
	public final Handler handler = new Handler();
	private boolean showToolbar = true;
	private boolean openEffects = false;
	
	private boolean showBorderEdit = true;
	
	private boolean afterShapeCrop = false;
	/**
	 * Defaults to 400 by 300 times ImageExportSettings.scale, truncated to int; onCreate replaces
	 * them with the width and height extras when these are present.
	 */
	private int canvasWidth = (int) (400 * ImageExportSettings.scale), canvasHeight = (int) (300 * ImageExportSettings.scale);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.collage_preview);
		
		Analytics.getInstance(this).trackPageView("collagePreview:onCreate");
		
		// The starting intent must carry extras, since path, degree, size and every flag are read
		// from this bundle.
		Bundle data = getIntent().getExtras();	
		String path = data.getString("path");
		HashMap<String, Object> bufferData = null;
		
		if(this.getIntent().hasExtra("bufferData")){
			// Unchecked cast: the caller must have stored a HashMap under bufferData, otherwise
			// this throws ClassCastException.
			bufferData = (HashMap<String, Object>) data.getSerializable("bufferData");			
		}
		
		int degree = data.getInt("degree");
		canvasWidth = data.getInt("width", canvasWidth);
		canvasHeight = data.getInt("height", canvasHeight);
		
		// showToolbar falls back to false when the extra is absent, unlike showBorderEdit, which
		// falls back to true.
		showToolbar = data.getBoolean("showToolbar");
		openEffects = data.getBoolean("openEffects", false);
		afterShapeCrop = data.getBoolean("afterShapeCrop");
		showBorderEdit =data.getBoolean("showBorderEdit", true);		
		
			
		collageInfo = new CollageInfo();		
		collageInfo.setFilePath(path);
		
		// rowIndex is recorded only when buffer data came in; without it the crop launchers send
		// whatever degree CollageInfo starts with.
		if(bufferData != null){
			collageInfo.setExtraData(bufferData);
			collageInfo.setRowIndex(degree);
		}
		
		// Has to run before setupBrushCursor, which reads the new view's border paint.
		createCollageView(path, bufferData, degree);
		
		

		toolbarLayout = (LinearLayout) findViewById(R.id.secondary_toolbar);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.toolbar_flipper);
		
		// Fades are set once here and apply to every later setDisplayedChild call.
		Animation in = AnimationUtils.loadAnimation(this,R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,R.anim.fade_out);
		
		viewFlipper.setInAnimation(in);
		viewFlipper.setOutAnimation(out);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
				
		((LinearLayout) findViewById(R.id.border_color_select)).setOnClickListener(this);						
						
		opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
		opacitySeekBar.setOnSeekBarChangeListener(opacityListener);
		secondarySeekBar = (SeekBar) findViewById(R.id.second_seekbar);
		secondarySeekBar.setOnSeekBarChangeListener(secondaryListener);
		
		
		((RadioGroup)findViewById(R.id.blendgroup)).setOnCheckedChangeListener(new CollagePreviewBorderListener(this));		
	
		findViewById(R.id.crop_tool).setOnClickListener(this);
		findViewById(R.id.shape_tool).setOnClickListener(this);
		findViewById(R.id.freecrop_tool).setOnClickListener(this);
		findViewById(R.id.frame_tool).setOnClickListener(this);
		findViewById(R.id.effect_tool).setOnClickListener(this);
		findViewById(R.id.border_tool).setOnClickListener(this);	
		
		
		effectSeekBar = (SeekBar) findViewById(R.id.effect_seekbar);	
		effectSeekBar.setOnSeekBarChangeListener(new ToolbarSeekListener(this));
	
		Button cancelEffect = (Button)findViewById(R.id.cancel_effect_button);
		Button applyEffect = (Button)findViewById(R.id.done_effect_button);
		
		cancelEffect.setOnClickListener(this);
		applyEffect.setOnClickListener(this);
		
		setupBrushCursor();
		
		// A hidden main toolbar also frees its space in the margin computed by createCollageView.
		if(!showToolbar){
			compressFormat = Bitmap.CompressFormat.JPEG;
			
			View main_toolbar = findViewById(R.id.main_toolbar);
			main_toolbar.setVisibility(View.GONE);
		}

		// A caller arriving from a shape crop passes resId so the opacity bar gets the frame range
		// at once, as case 33 of onActivityResult does.
		if(afterShapeCrop){
			setupFrameSeek(data.getInt("resId"));
		}
		
		if(openEffects){
			startEffectSelect();
		}
		
		// With border editing off, opacity starts at 0 and the secondary toolbar and effect
		// buttons are hidden, matching the 50 dip freed in createCollageView.
		if(!showBorderEdit){
			opacitySeekBar.setProgress(0);
			findViewById(R.id.secondary_toolbar).setVisibility(View.GONE);
			findViewById(R.id.cancel_effect_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.done_effect_button).setVisibility(View.INVISIBLE);		
		}
		
		// Set after createCollageView; a later rebuild of the view replaces collageView with an
		// instance that does not get this listener.
		collageView.setOnTouchListener(new CollagePreviewFlipListener(this));
		
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);
		// When ads are on, the view is registered with AdDisplayer before the ad is requested.
		if(AdConfig.isAdEnabled() && adLayout != null){
			adLayout.setVisibility(View.VISIBLE);
			TaldetorAdView adView = new TaldetorAdView(this);
			adLayout.addView(adView);
			AdDisplayer.register(this);
			AdHelper.showAd(adView);
		}else{
			adLayout.setVisibility(View.GONE);
		}
		
		
    }
	
	/**
	 * Callers set the result first, because finish delivers whatever result is in place; release
	 * and recycle run before finishing so the view's bitmaps are handed back at once.
	 */
	private void releaseAndFinish(){
		if(collageView != null){
			collageView.release();
			collageView.recycle();			
		}
		
		finish();
	}
	
	/**
	 * Runs instead of recreation for configuration changes the activity handles itself, so the
	 * existing view only recomputes its layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(collageView != null){
			collageView.updateLayout();
		}
	}
	
	
	/**
	 * Records the image in imageName, columnIndex and exifData, then builds a fresh CollageView in
	 * the container, releasing the previous one.
	 */
	private void createCollageView(String path, HashMap<String, Object> bufferData, int degree){
		collageInfo.setImageName(path);
		collageInfo.setColumnIndex(degree);
		collageInfo.setExifData(bufferData);		
		
		// Vertical space reserved for surrounding bars: 240 dip in full, minus 60 without toolbar,
		// 50 without ads and 50 without border edit, so all three off gives 80 dip.
		int margin = 24 + 216;
		
		if(!showToolbar){
			margin -= 60;
		}
		if(!AdConfig.isAdEnabled()){
			 margin -= 50;
		 }
		
		if(!showBorderEdit){
			margin -= 50;
		}
		
		// Converts dip to pixels by screen density: 80 dip on a density of 2.0 gives 160 px.
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
		
		if(collageView != null){
			collageView.release();
		}
		
	
		
		collageView = new CollageView(this, collageInfo, canvasWidth, canvasHeight, margin);		
		
		RelativeLayout canvasLayout = (RelativeLayout) findViewById(R.id.collage_view_container);			
		
		// Clearing first keeps exactly one CollageView in the container after any number of
		// rebuilds.
		canvasLayout.removeAllViews();		
		canvasLayout.addView(collageView);	
	}
	
	
	/**
	 * Replaces the swatch inside the border color button with a cursor preview in the current
	 * border color; removeAllViews keeps repeated calls from stacking previews.
	 */
	final void setupBrushCursor() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.border_color_select);
		layout.removeAllViews();
		layout.addView(new BrushCursorView(this, collageView.borderPaint.getColor(), new MaskFilter(), BrushCursorView.MODE_END));		
	}
	
	/**
	 * The picker opens on the current border color; the border button passes false, so alpha
	 * cannot be changed there.
	 */
	private void showColorPicker(ColorDialogCallback callback, boolean canChangeAlpha ) {		
		ColorPickerDialog dialog = new ColorPickerDialog(this,callback,collageView.borderPaint.getColor(), canChangeAlpha);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}	
	
	
	/**
	 * Field initializers run at construction, before onCreate, so the listener already holds this
	 * activity when the views are wired.
	 */
	ColorDialogCallback colorDialogCallback = new CollagePreviewDialogListener(this);
	
	
	/**
	 * Opens the crop screen on the original image, with requested output size and aspect ratio,
	 * and reports back under resultCode (22 for the crop tool, 55 for effect 10).
	 */
	private void startCrop(int outX, int outY, int aspectX, int aspectY, boolean freeCrop, int resultCode){
		
		Intent intent = null;
		// CropImageVer3 is used where CropVersionHelper reports support, CropImage otherwise; both
		// get the same extras.
		if(CropVersionHelper.isVer3Supported()){
			intent = new Intent(this, CropImageVer3.class);	
		}else{
			intent = new Intent(this, CropImage.class);	
		}
		
		intent.putExtra("imagePath", collageInfo.getFilePath());
		intent.putExtra("bufferData", collageInfo.getExtraData());
		intent.putExtra("noFaceDetection", freeCrop);
		intent.putExtra("outputX",outX);
		intent.putExtra("outputY",outY);
		intent.putExtra("aspectX",aspectX);
		intent.putExtra("aspectY",aspectY);
		intent.putExtra("degree", collageInfo.getRowIndex());
		intent.putExtra("scale", true);
		intent.putExtra("width", 600);
		intent.putExtra("height", 450);
		
		startActivityForResult(intent, resultCode);
	}
	
	/**
	 * Shape crop works on the original image at 600 by 450 and asks for 400 by 300 output, both
	 * 4:3; the result arrives as request 33.
	 */
	private void startShapeCrop(int shape){
		Intent intent = new Intent(this, CollageCropActivity.class);
		intent.putExtra("imagePath", collageInfo.getFilePath());
		intent.putExtra("bufferData", collageInfo.getExtraData());
		intent.putExtra("shape", shape);
		intent.putExtra("width", 600);
		intent.putExtra("height", 450);
		intent.putExtra("degree", collageInfo.getRowIndex());
		
		
		intent.putExtra("outputWidth", 400);
		intent.putExtra("outputHeight", 300);
		
		startActivityForResult(intent, 33);
	}
	
	/**
	 * Result arrives as request 89 and is handled together with frame results.
	 */
	private void startFreeCrop(){
		
		Intent intent = new Intent(this, CollageFreeCropActivity.class);
		intent.putExtra("path", collageInfo.getFilePath());		
		intent.putExtra("bufferData", collageInfo.getExtraData());
		intent.putExtra("degree", collageInfo.getRowIndex());		
		intent.putExtra("width", 500);
		intent.putExtra("height", 400);
		
		startActivityForResult(intent, 89);			
	}
	
	/**
	 * Exports the current view with exportData(true) and sends that buffer to the frame screen at
	 * 800 by 600 with degree 0; a null export only shows a toast and starts nothing.
	 */
	private void startFrame(int resId){		
		
		String imagePath = null;		
		HashMap<String, Object> exportData = collageView.exportData(true);		
		
		if(imagePath == null && exportData == null){	
			
			ToastUtils.showToast(this, getString(R.string.msg_pkg_not_loaded));			
		}
		
		else{
		
			Intent intent = new Intent(this, FrameSvgActivity.class);
			
			intent.putExtra("bufferData", exportData);
			
			intent.putExtra("imagePath", imagePath);	
			
			intent.putExtra("resId", resId);
			
			intent.putExtra("width", 800);
			intent.putExtra("height", 600);
			intent.putExtra("degree", 0);
				
			startActivityForResult(intent, 88);			
		}
		
	}
	
	/**
	 * Result arrives as 44 carrying a shape, which onActivityResult forwards to startShapeCrop.
	 */
	private void startShapeSelect(){
		Intent intent = new Intent(this, SelectCollageCropShape.class);	
		startActivityForResult(intent, 44);		
	}
	
	/**
	 * Result arrives as 77 carrying a resId, which onActivityResult forwards to startFrame.
	 */
	private void startFrameSelect(){
		Intent intent = new Intent(this, SelectSvgFrameActivity.class);	
		startActivityForResult(intent, 77);		
	}
	
	/**
	 * Sends the latest image from createCollageView plus the effect catalog; the choice comes back
	 * as request 66.
	 */
	private void startEffectSelect(){
		Intent intent = new Intent(this, SelectEffectActivity.class);	
		
		intent.putExtra("type", 2);
		
		intent.putExtra("path", collageInfo.getImageName());	
		intent.putExtra("bufferData", collageInfo.getExifData());
		intent.putExtra("degree", collageInfo.getColumnIndex());			
		
		intent.putExtra("effectItems", EffectCatalog.effectItems);
		intent.putExtra("effectTitles", EffectCatalog.effectTitles);
				
		startActivityForResult(intent, 66);		
	}
	
	public static View.OnClickListener backClickListener = null;	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			releaseAndFinish();			
			Analytics.getInstance(this).trackPageView("collagePreview:back");
			break;
			
		case R.id.done:
		{				
			String fileName = null;
			// Export with false here, unlike the true used by startFrame; a null export cancels
			// instead of returning data.
			HashMap<String, Object> exportData = collageView.exportData(false);

			if (fileName == null && exportData == null) {
				ToastUtils.showToast(this, getString(R.string.msg_pkg_not_loaded));
				setResult(RESULT_CANCELED);
				releaseAndFinish();
			} else {
				
				Intent data = new Intent();
				data.putExtra("path", fileName);
				data.putExtra("bufferData", exportData);
				setResult(RESULT_OK, data);
				releaseAndFinish();
			}
			Analytics.getInstance(this).trackPageView("collagePreview:done");
			break;
		}
		case R.id.border_color_select:
			showColorPicker(colorDialogCallback, false);				
			Analytics.getInstance(this).trackPageView("collagePreview:border_color");
			break;					
			
		case R.id.cancel_effect_button:
		{
			// Both effect buttons flip to child 0 when the view reports no effect applied, or to
			// child 2 when one is.
			collageView.cancelEffect(selectedEffect);
			
			if(!collageView.effectApplied){
				viewFlipper.setDisplayedChild(0);
			}
			else{
				
				viewFlipper.setDisplayedChild(2);
			}
		Analytics.getInstance(this).trackPageView("collagePreview:effect_cancel");
		}
			break;	
			
		case R.id.done_effect_button:
			collageView.applyEffect(selectedEffect);
			
			if(!collageView.effectApplied){
				viewFlipper.setDisplayedChild(0);
			}
			else{
				viewFlipper.setDisplayedChild(2);
			}			
		Analytics.getInstance(this).trackPageView("collagePreview:effect_done");
		break;		
	
	case R.id.crop_tool:
		// Zero output size and aspect are passed, with face detection left on.
		startCrop(0,0,0,0, false,22);
		Analytics.getInstance(this).trackPageView("collagePreview:crop");
		break;
		
	case R.id.shape_tool:
		
		startShapeSelect();
		Analytics.getInstance(this).trackPageView("collagePreview:shape_crop");		
		break;
		
	case R.id.freecrop_tool:
		
		startFreeCrop();	
		Analytics.getInstance(this).trackPageView("collagePreview:free_crop");
		break;			
		
	case R.id.frame_tool:
		// Flips to child 2 before the frame picker opens, so that toolbar is already showing on
		// return.
		viewFlipper.setDisplayedChild(2);		
		startFrameSelect();
		Analytics.getInstance(this).trackPageView("collagePreview:frame");
		break;
		
	case R.id.effect_tool:
		startEffectSelect();		
		Analytics.getInstance(this).trackPageView("collagePreview:select_effect");
		break;	
		
	case R.id.border_tool:				
		// Only flips when another child is showing, avoiding a fade animation onto the same child.
		if(viewFlipper.getDisplayedChild() != 0){
			viewFlipper.setDisplayedChild(0);
		}		
		Analytics.getInstance(this).trackPageView("collagePreview:border");
		break;				
	}
			
	}
	
	// subMode 1 applies the effect directly with the seek bar value, subMode 2 renders it asynchronously
	private void applyEffect(int effectCode){
		
		// Puts the view in mode 2, then per effect sets the seek bar range and subMode and hands
		// on to applyMode; codes not listed below get mode 2 and nothing else.
		selectedEffect = effectCode;		
		
		collageView.mode = 2;
		
		switch (selectedEffect) {
			case 1:
				maxEffectValue = 255;
				collageView.subMode = 1;
				applyMode(2);
				break;		
			case 2:
				maxEffectValue = 255;
				collageView.subMode = 1;
				applyMode(2);
				break;			
			case 3:
				maxEffectValue = 255;	
				collageView.subMode = 1;
				applyMode(2);
				break;	
			case 4:
				maxEffectValue = 255;
				collageView.subMode = 1;
				applyMode(2);
				break;		
				
			case 5:
				maxEffectValue = 100;	
				collageView.subMode = 1;
				applyMode(2);
				break;			
			
			case 6:
				maxEffectValue = 255;
				collageView.subMode = 1;
				applyMode(2);
				break;
				
			case 7:
				maxEffectValue = 100;
				collageView.subMode = 1;
				applyMode(2);
				break;
				
			case 8:
				effectSeekBar.setVisibility(View.INVISIBLE);
				collageView.subMode = 1;
				applyMode(2);
				break;				
				
			// Effects 9 and 38 skip applyMode, so the seek bar's max and progress stay as they
			// were.
			case 9:
				effectSeekBar.setVisibility(View.INVISIBLE);
				collageView.applyNone();
				break;
				
				
			case 10:
				effectSeekBar.setVisibility(View.INVISIBLE);
				// Effect 10 crops a quarter-width image at full grid height: a 800 by 300 grid
				// requests 200 by 300 with aspect 200:300; the result returns as 55 and is loaded
				// into the current view.
				int previewWidth = collageView.gridWidth/4;
				int previewHeight = collageView.gridHeight;	
				
				startCrop(previewWidth, previewHeight, previewWidth, previewHeight, true, 55);							
				break;				
				
			// These effects render asynchronously with the seek bar left as is; applyMode hides it
			// while rendering.
			case 11:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 24:
			case 39:
				
				collageView.subMode = 2;
				applyMode(2);
				break;	
				
				
			case 12:
			case 13:
			case 21:
			case 22:
			case 23:
			case 25:
			case 30:
			case 31:
				collageView.subMode = 2;
				effectSeekBar.setVisibility(View.INVISIBLE);		
				applyMode(2);	
				break;
				
			case 33:
				collageView.subMode = 2;
				effectSeekBar.setVisibility(View.INVISIBLE);		
				applyMode(2);	
				break;
			
			case 34:
				effectSeekBar.setVisibility(View.INVISIBLE);
				collageView.subMode = 1;
				applyMode(2);				
			break;	
			
			case 35:
				effectSeekBar.setVisibility(View.INVISIBLE);
				collageView.subMode = 1;
				applyMode(2);		
			break;
			
			case 36:
				effectSeekBar.setVisibility(View.INVISIBLE);
				collageView.subMode = 1;
				applyMode(2);		
			break;
			
			case 38:
				effectSeekBar.setVisibility(View.INVISIBLE);
				collageView.applyDefault();				
			break;
				
		}
		
		
	}
	
	
	/**
	 * Stores mode on the view and, for mode 2, either starts an async render or applies a
	 * synchronous effect at its starting strength, then resets the seek bar to the middle of its
	 * range.
	 */
	private void applyMode(int mode){
		
		collageView.mode = mode;		
		
		switch (mode) {
		case 2:			
			if (collageView.subMode == 2) {
				// Indeterminate and cancelable by back; held in a public field, so it can be
				// dismissed from outside this class when the render ends.
				progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true, true);				
				effectSeekBar.setVisibility(View.INVISIBLE);
				
				collageView.applyEffectAsync(selectedEffect);				
			}			
			else{
				// Starting strengths match the midpoint set below: 127 is 255 / 2 and 50 is 100 /
				// 2 in integer division.
				switch (selectedEffect) {
				case 1:
					collageView.applyFilterOne(127);
					break;			
				case 2:
					collageView.applyFilterTwo(127);
					break;	
					
				case 3:
					collageView.applyBlur(127, true);
					break;		
					
				case 4:
					collageView.applyBlur(127, false); 
					break;						
					
				case 5:
					collageView.applyTint(50);
					break;					
					
				case 6:
					collageView.applyGlow(127);
					break;						
					
				case 7:
					collageView.applyBorder(50);
					break;	
					
				case 8:
					collageView.applyShadow();
					break;	
					
				case 34:
					collageView.applySharpen();
					break;
					
				case 35:
					collageView.applyFade();
					break;
					
				case 36:
					collageView.applyWarp();
					break;
				}
			}
			break;
		default:
			break;
		}
		
		// Max is set before progress so the progress is clamped against the new range, not the old
		// one.
		effectSeekBar.setMax((int) maxEffectValue);
		effectSeekBar.setProgress(maxEffectValue / 2);		
	}
	
	
	
	
	/**
	 * The last entry of ActivityResIds.resIds selects frame index 1 and an opacity range of 0 to 3
	 * starting at 1; any other resId gives a range of 0 to 40.
	 */
	private void setupFrameSeek(int resId){
		if(resId == ActivityResIds.resIds[ActivityResIds.resIds.length - 1]){
			collageView.setFrameIndex(1);
			opacitySeekBar.setProgress(1);
			opacitySeekBar.setMax(3);			
		}
		else{
			opacitySeekBar.setMax(40);
		}
		viewFlipper.setDisplayedChild(0);
		
		collageView.imageReady = true;
	}
	
	/**
	 * Only RESULT_OK is handled; a cancelled sub-activity leaves the view unchanged. Request codes
	 * match the launchers above.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK){		
			Bundle collageData = null;
			switch (requestCode) {
			case 22:
				
			{
				collageData = data.getExtras();
				
				String path = collageData.getString("path");
				HashMap<String, Object> bufferData = null;
				
				if (data.hasExtra("bufferData")) {
					bufferData = (HashMap<String, Object>) collageData.getSerializable("bufferData");
				}
				
				// The view is rebuilt only when the crop returned a path or buffer data.
				if (path != null || bufferData != null ) {
					createCollageView(path, bufferData, 0);			
				}	
				
				
			}
				
				break;
				
			case 33:
				collageData = data.getExtras();
				
				// This String shadows the collageInfo field; being declared in the switch block,
				// it and bufferData stay in scope for the later cases, which reassign them.
				String collageInfo = collageData.getString("path");
				HashMap<String, Object> bufferData = null;
				
				if (data.hasExtra("bufferData")) {
					bufferData = (HashMap<String, Object>) collageData.getSerializable("bufferData");
				}								
				
				createCollageView(collageInfo, bufferData,0);
				
				// Same frame range rule as setupFrameSeek, applied to the freshly rebuilt view.
				if(collageData.getInt("resId") == ActivityResIds.resIds[ActivityResIds.resIds.length - 1]){
					collageView.setFrameIndex(1);
					opacitySeekBar.setProgress(1);
					opacitySeekBar.setMax(3);			
				}
				else{
					opacitySeekBar.setMax(40);
				}
				viewFlipper.setDisplayedChild(0);
				
				
				
				
				
				
				collageView.imageReady = true;
				
				toolbarLayout.setVisibility(View.VISIBLE);				
				
				break;
				
			// Frame (88) and free crop (89) results share this branch: the view is rebuilt, marked
			// as edited, and the secondary toolbar hidden.
			case 88:
				
			case 89:
				
				collageData = data.getExtras();				
				
				String path = collageData.getString("path");
				bufferData = null;
				
				if(data.hasExtra("bufferData")){
					bufferData = (HashMap<String, Object>) collageData.getSerializable("bufferData");
				}							
					
				createCollageView(path, bufferData,0);												
				
				collageView.effectApplied = true;
				toolbarLayout.setVisibility(View.INVISIBLE);
				
				break;	
				
			case 77: 
		
				// Chains to the frame screen with the chosen frame; its result comes back as 88.
				startFrame(data.getExtras().getInt("resId"));
				break;
		
			case 44: 
				// Chains to the shape crop; its result comes back as 33.
				startShapeCrop(data.getExtras().getInt("shape"));
				break;	
				
			case 66:	
				
				collageData = data.getExtras();	
				
				// The seek bar is made visible and child 1 shown before applyEffect, which may
				// hide the bar again for effects without a strength.
				effectSeekBar.setVisibility(View.VISIBLE);
				viewFlipper.setDisplayedChild(1);
				applyEffect(collageData.getInt("selectedEffect"));				
				
				break;	
				
				
					
			case 55:	
				collageData = data.getExtras();
				
				collageInfo = collageData.getString("path");
				bufferData = null;
				
				if (data.hasExtra("bufferData")) {
					bufferData = (HashMap<String, Object>) collageData.getSerializable("bufferData");
				}								
			
				// The cropped image for effect 10 is loaded into the existing view rather than
				// rebuilding it, so the current layout and effect state are kept.
				collageView.loadData(collageInfo, bufferData);			

				break;	
				
				
			}			
		}
	}	
	

	/**
	 * Attached to opacitySeekBar in onCreate; created at construction so it already holds this
	 * activity.
	 */
	SeekBar.OnSeekBarChangeListener  opacityListener = new OpacitySeekListener(this);

	
	
	
	
	/**
	 * Handles the second seek bar, whose meaning follows the mode field.
	 */
	SeekBar.OnSeekBarChangeListener  secondaryListener = new CollagePreviewSeekBarListener(this);
}
