/*
 * Full-screen editor screen that hosts a blank or image drawing view and routes toolbar buttons,
 * gallery tools, the options menu and sub-activity results to it. onCreate reads the intent
 * extras, builds the view, sets the layout and toolbar, then attaches the view to the canvas
 * layout. The listener and thread classes in this package hold the activity and call back into its
 * package-private fields and methods. Brush modes share savedColor and the view's paint: erase
 * mode stores the colour and sets a clearing transfer mode, and the other modes undo both. Export
 * and return-to-main run on worker threads behind progressDialog.
 */
package com.taldetor.android.photo.draw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import garteto.util.Analytics;
import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;
import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.R;
import com.taldetor.android.photo.dialog.ColorDialogCallback;
import com.taldetor.android.photo.dialog.ColorPickerDialog;
import com.taldetor.android.photo.dialog.CancelDialogActivity;
import com.taldetor.android.photo.draw.dialog.LinePropertiesDialogActivity;
import com.taldetor.android.photo.draw.dialog.SizeOpacityCallback;
import com.taldetor.android.photo.draw.shape.SelectShapeActivity;
import com.taldetor.android.photo.textart.SelectTextArtActivity;
import com.taldetor.android.photo.view.BrushCursorView;
import com.taldetor.android.preference.AppPreferences;

import java.util.HashMap;

import garteto.drawing.BlankDrawingView;
import garteto.drawing.DrawingView;
import garteto.drawing.ImageDrawingView;
import garteto.util.ActivityHelper;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;
import garteto.intents.IntentUtils;
import garteto.launcher.AdConfig;

public class DrawingActivity extends Activity implements OnClickListener
{
	/**
	 * Last brush type from the line-properties dialog (1 plain, 2 or 13 solid, 3 emboss, 4 erase,
	 * 11 sticker, per onActivityResult); static, so onCreate resets it to 1 for each new screen.
	 */
	public static int brushType = 1;
	public static int defaultType = 1;
	/**
	 * Passed to drawingView.setDrawingType before zoom, undo, drag and clear, and sent to the
	 * line-properties dialog.
	 */
	public static int currentDrawingType = 1;
	DrawingView drawingView = null;
	/**
	 * Compared with DrawingConfig.TYPE_BLANK and TYPE_IMAGE in onCreate to pick the view class and
	 * the tool arrays.
	 */
	private int drawingType = 0;
	/**
	 * Brush colour stored when erase mode starts; a non-zero value makes the mode setters restore
	 * it, and showColorDialog sets it back to 0 so a newly picked colour is not overwritten.
	 */
	private int savedColor = 0;
    /**
     * Built once and assigned to maskFilter by setEmbossMode, which refreshPreview passes to the
     * brush preview.
     */
    private MaskFilter  embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 },
    												  0.4f, 6, 3.5f);
    private MaskFilter  blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
    MaskFilter maskFilter = null;
    /**
     * Brush colour from the colour dialog; drives the preview and is sent to the line-properties
     * dialog.
     */
    int selectedColor = 0;
    ProgressDialog progressDialog = null;
    /**
     * Last thickness returned by the line-properties dialog (request 19); opacity below is set the
     * same way.
     */
    public int lineThickness = 12;
    /**
     * Thickness sent to the line-properties dialog when it reopens, copied from lineThickness on
     * each result.
     */
    private int brushThickness = 12;
    public int opacity = 255;
     // for return back to activity with same settings
    private int lineThicknessSetting = 12;
    private int opacitySetting = 255;
	private RelativeLayout canvasLayout = null;
	/**
	 * Chosen in onCreate by drawing type; ToolClickListener switches on toolCodes[position].
	 */
	int[] toolLabels = null;
	int[] toolCodes = null;
	int[] toolIcons = null;
	String imagePath = null;
	/**
	 * Image data from the intent, handed to ImageDrawingView; stays null when the extra is absent.
	 */
	HashMap bufferData = null;
	private int imageDegree = 0;
	/**
	 * Origin code from the intent: 2 keeps the existing file name and uses the in-activity exit
	 * dialog, 1 changes the extra sent back to MainActivity; 0 when the extra is absent.
	 */
	private int comingFrom = 0;
	/**
	 * Sticker and shape settings remembered from the last line-properties result and sent back
	 * when that dialog reopens.
	 */
	private int stickerThickness = 13;
	private int stickerOpacity = 255;
	private String symbolFilePath = null;// for sticker
	private String shapePath = null;// for shape
	private int lastSelectedShape = 0;
	public AppPreferences preferences = null;
	/**
	 * Toggled by menu item 4; onPrepareOptionsMenu reads it to label that item hide or show.
	 */
	private boolean toolbarHidden = false;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content view is set, which initDrawingView
		// does below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Analytics.getInstance(this).trackPageView("drawing:onCreate");
		
		brushType = 1;
		preferences = new AppPreferences(this);
		
		// Set on entry; ColorChoiceListener clears it once a colour is picked.
		DrawingConfig.colorPickerActive = true;
		
		Bundle b = getIntent().getExtras();
		drawingType = b.getInt("drawingType");
		imagePath = b.getString("path");
		// bufferData and comingFrom are read only when the intent carries them, so they otherwise
		// keep null and 0.
		if(getIntent().hasExtra("bufferData"))
			bufferData = (HashMap) b.getSerializable("bufferData");
		imageDegree = b.getInt("imageDegree");
		if(getIntent().hasExtra("comingFrom"))
			comingFrom = getIntent().getExtras().getInt("comingFrom");
		
		if (drawingType == DrawingConfig.TYPE_BLANK)
		{
			drawingView = new BlankDrawingView(this);
			toolLabels = DrawingConfig.BLANK_LABELS;
			toolCodes = DrawingConfig.BLANK_CODES;
			toolIcons = DrawingConfig.BLANK_ICONS;
			
			// initDrawingView sets the content view, so the findViewById calls below depend on one
			// of these branches having run.
			initDrawingView();
		}
		
		if (drawingType == DrawingConfig.TYPE_IMAGE)
		{
			drawingView = new ImageDrawingView(this, imagePath, bufferData, imageDegree);
			toolLabels = DrawingConfig.IMAGE_LABELS;
			toolCodes = DrawingConfig.IMAGE_CODES;
			toolIcons = DrawingConfig.IMAGE_ICONS;
			
			initDrawingView();
		}
		
		// Unless the origin is 2, a fresh name of the form recent_<millis> is registered so this
		// drawing gets its own file.
		if(comingFrom != 2)
		{
			long curTime = System.currentTimeMillis();
			AccountManager.getInstance().setFileName("recent_"+ curTime);
		}
		
		canvasLayout = (RelativeLayout) findViewById(R.id.canvasLayout);
		// The view is created before the layout exists and is attached only once setContentView
		// has run.
		canvasLayout.addView((View) drawingView);
		
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adlayout);
		// Ads show only when enabled and the layout has an ad slot; the displayer registered here
		// is unregistered in onDestroy.
		if(AdConfig.isAdEnabled() && adLayout != null)
		{
			adLayout.setVisibility(View.VISIBLE);
			TaldetorAdView adView = new TaldetorAdView(this);
			adLayout.addView(adView);
			
			AdDisplayer.register(this);
			AdHelper.showAd(adView);
		}
		else
		{
			adLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// Lets the view recompute its layout; when this callback runs the activity is not
		// recreated, so the view keeps its state.
		if(drawingView != null)
			drawingView.refresh();
	}
	
	/**
	 * called for blank and image drawing
	 */
	private void initDrawingView()
	{
		setContentView(R.layout.drawing_layout);
		setupToolbar();
		// Drag starts off so every session opens in brush mode.
		ImageDrawingView.dragEnabled = false;
		BlankDrawingView.dragEnabled = false;
	}
	
	private void setupToolbar()
	{
		Button backBtn = (Button) findViewById(R.id.drawing_back);
		Button cancelBtn = (Button) findViewById(R.id.drawing_cancel);
		Button zoomInBtn = (Button) findViewById(R.id.drawing_zoom_in);
		Button zoomOutBtn = (Button) findViewById(R.id.drawing_zoom_out);
		Button brushBtn = (Button) findViewById(R.id.drawing_brush);
		Button moveBtn = (Button) findViewById(R.id.drawing_move);
		Button undoBtn = (Button) findViewById(R.id.drawing_undo);
		
		backBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		zoomInBtn.setOnClickListener(this);
		zoomOutBtn.setOnClickListener(this);
		moveBtn.setOnClickListener(this);
		brushBtn.setOnClickListener(this);
		undoBtn.setOnClickListener(this);
		
		Gallery toolGallery = (Gallery) findViewById(R.id.drawing_tools);
		toolGallery.setAdapter(new ToolAdapter(this));
		// Starts with the second tool selected, without animation.
		toolGallery.setSelection(1, false);
		toolGallery.setAnimationDuration(0);
		toolGallery.setOnItemClickListener(new ToolClickListener(this));
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		populateMenu(menu);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Rebuilt on every menu open so item 4's label follows toolbarHidden.
		menu.clear();
		populateMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void populateMenu(Menu menu)
	{
		// Item ids 0 to 5 are matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 3, Menu.NONE, getResources().getString(R.string.menu_export)).
							 setIcon(android.R.drawable.ic_menu_share);
		
		menu.add(Menu.NONE, 2, Menu.NONE, getResources().getString(R.string.fb_post_wall)).
				setIcon(R.drawable.ic_menu_post_picsin);
		
		if(!toolbarHidden)
			menu.add(Menu.NONE, 4, Menu.NONE, getResources().getString(R.string.hideToolbar)).setIcon(android.R.drawable.ic_menu_view);
		else
			menu.add(Menu.NONE, 4, Menu.NONE, getResources().getString(R.string.showToolbar)).setIcon(android.R.drawable.ic_menu_view);
		
		
		menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.menu_dialog_like_app)).
							setIcon(R.drawable.btn_facebook);
						
		menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(R.string.menu_dialog_comment)).
								 setIcon(R.drawable.btn_picsin);
		
		menu.add(Menu.NONE, 5, Menu.NONE, getResources().getString(R.string.menu_share_picsin)).setIcon(R.drawable.btn_globe);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 0: // like
				Analytics.getInstance(this).trackPageView("menu_dialog_like_app");
				IntentUtils.openLikePage(this);
				
				Analytics.getInstance(this).trackPageView("drawing:like");
				return true;
			case 1:
				Analytics.getInstance(this).trackPageView("menu_comment_page");
				IntentUtils.openCommentPage(this);
				
				Analytics.getInstance(this).trackPageView("drawing:comment");
				return true;
				
			case 2: // post to facebook
				Analytics.getInstance(this).trackPageView("menu_post_to_fb_wall");
				
				// ensureStorage prepares the export file first; nothing is shared when storage is
				// missing.
				if (ensureStorage())
				{
					// The result arrives as request 1231 in onActivityResult.
					IntentUtils.shareToFacebook(getDrawingPath(), 1231, "Drawing", this);
				}
				
				Analytics.getInstance(this).trackPageView("drawing:postFB");
				return true;
				
			case 3: // Export
				Analytics.getInstance(this).trackPageView("menu_dialog_export");
				
				exportDrawing();
				
				Analytics.getInstance(this).trackPageView("drawing:export");
				return true;
				
			case 4: //Toggle Toolbar
				Analytics.getInstance(this).trackPageView("menu_hide_toolbar");
				toggleToolbar();
				
				Analytics.getInstance(this).trackPageView("drawing:hideToolbar");
				return true;
				
			case 5:
				Analytics.getInstance(this).trackPageView("menu_share_picsin");
				
				// The result of request 23 finishes this activity.
				ActivityHelper.startShareActivity("menu", true, true, true, true, false, this, 23);
				
				Analytics.getInstance(this).trackPageView("drawing:share");
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void toggleToolbar()
	{
		if(!toolbarHidden)
		{
			findViewById(R.id.drawing_toolbar).setVisibility(View.GONE);
			toolbarHidden = true;
		}
		else
		{
			findViewById(R.id.drawing_toolbar).setVisibility(View.VISIBLE);
			toolbarHidden = false;
		}
	}
	
        public void exportDrawing()
        {
        	// Non-cancelable progress dialog; SaveDrawingThread dismisses it after the copy.
        	progressDialog = ProgressDialog.show(DrawingActivity.this, "", getString(R.string.saving), false, false);
            new SaveDrawingThread(this).start();
        }
	
	
	/**
	 * Created during field initialisation, while drawingView is still null; the listeners read it
	 * only when called.
	 */
	ColorDialogCallback colorListener = new ColorChoiceListener(this);
	
	ColorDialogCallback bgColorListener = new BgColorListener(this);
	

	/**
	 * Shows color dialog, resets saved color and call callback when color is
	 * choosen
	 */
	void showColorDialog(ColorDialogCallback listener, boolean useTransparent)
	{
		// resetting saved color, to disable color setting
		// for erase mode
		savedColor = 0;
		
        // Opens with the paint's current colour as the initial choice; useTransparent is true for
        // the brush colour and false for the background.
        ColorPickerDialog colorDialog = new ColorPickerDialog(DrawingActivity.this, listener,
        		drawingView.getPaint().getColor(), useTransparent);
        if (!colorDialog.isShowing())
        {
        	colorDialog.show();
        }
	}
	
	/**
	 * Turns off dragging and marks the brush button as active
	 */
	final void resetToolButtons()
	{
		ImageDrawingView.dragEnabled = false;
		BlankDrawingView.dragEnabled = false;
		((Button) findViewById(R.id.drawing_move))
			  .setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_drag_none));
		
		((Button) findViewById(R.id.drawing_brush))
			  .setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_draw_pressed));
	}
	
	
	/**
	 * Opens the text art selection activity
	 */
	final void openTextArt()
	{
		// The text art manager gets the current paint before the picker opens; the result returns
		// as request 14.
		DrawingConfig.getTextArtManager().bindPaint(drawingView.getPaint());
		Intent intent = new Intent(DrawingActivity.this,
									SelectTextArtActivity.class);
		intent.putExtra("fromDrawing", true);
		startActivityForResult(intent, 14);
	}
	
	
	/**
	 * undo current drawing action
	 */
	private void undo()
	{
		// The view's drawing type is synced from the static currentDrawingType before the action,
		// as in onClick.
		drawingView.setDrawingType(currentDrawingType);
		drawingView.undo();
	}
	
	/**
	 * Shows the exit dialog or the cancel dialog activity,
	 * depending on where the drawing was opened from
	 */
	private void showCancelDialog()
	{
		// Origin 2 uses the in-activity dialog 4; other origins open CancelDialogActivity, whose
		// button choice returns as request 22.
		if(comingFrom == 2)
		{
			this.showDialog(4);
		}
		else
		{
			Analytics.getInstance(this).trackPageView("dialog_cancel_drawing");
			Analytics.getInstance(this).trackPageView("drawing:cancel");
			startActivityForResult(new Intent(this, CancelDialogActivity.class), 22);
		}
	}

	private void releaseDrawing()
	{
		// Called from onDestroy; frees the view's resources and returns it to drawing type 1.
		drawingView.release();

		drawingView.setDrawingType(1);
		
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back never leaves directly; it goes through the cancel or exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showCancelDialog();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
		
	@Override
	public void onClick(View v)
	{
		// Separate ifs, but the view ids differ, so at most one branch runs per click.
		if (v.getId() == R.id.drawing_zoom_in)
		{
			drawingView.setDrawingType(currentDrawingType);
			drawingView.zoomIn();
			
			Analytics.getInstance(this).trackPageView("drawing:zoomin");
		}
		if (v.getId() == R.id.drawing_zoom_out)
		{
			drawingView.setDrawingType(currentDrawingType);
			drawingView.zoomOut();
			
			Analytics.getInstance(this).trackPageView("drawing:zoomout");
		}
		if (v.getId() == R.id.drawing_brush)
		{
			resetToolButtons();
			
			Analytics.getInstance(this).trackPageView("drawing:brush");
		}
		if (v.getId() == R.id.drawing_undo)
		{
			undo();
			
			Analytics.getInstance(this).trackPageView("drawing:undo");
		}
		if (v.getId() == R.id.drawing_back)
		{
			// Cancelable progress dialog shown while BackToMainThread prepares the image and
			// starts MainActivity.
			progressDialog = ProgressDialog.show(DrawingActivity.this, "", getString(R.string.saving), true, true);
			new BackToMainThread(this).start();
		}
		if (v.getId() == R.id.drawing_cancel)
		{
			showCancelDialog();
		}
		if (v.getId() == R.id.drawing_move)
		{
			// Drag mode is a static flag on both view classes; resetToolButtons clears it again.
			drawingView.setDrawingType(currentDrawingType);
			ImageDrawingView.dragEnabled = true;
			BlankDrawingView.dragEnabled = true;
			((Button) findViewById(R.id.drawing_move))
				  .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_drag_select));
			((Button) findViewById(R.id.drawing_brush))
				  .setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbutton));

			
			Analytics.getInstance(this).trackPageView("drawing:drag");
		}
	}
	
	
	
	final void openShapeSelector()
	{
		Intent intent = new Intent(DrawingActivity.this,
										SelectShapeActivity.class);
		// The same keys are read back from the selector's result under request 15.
		intent.putExtra("lineThikness", lineThicknessSetting);
		intent.putExtra("opacity", opacitySetting);
		startActivityForResult(intent, 15);
	}

	/**
	 * Opens the line properties dialog with the current brush,
	 * sticker and shape settings
	 */	
	final void openLinePropertiesDialog()
	{
		Intent intent = new Intent(DrawingActivity.this,
				LinePropertiesDialogActivity.class);
		// Seeded from brushThickness and the paint's alpha; the result returns as request 19 and
		// updates these same fields.
		intent.putExtra("lineThikness", brushThickness);
		intent.putExtra("opacity", drawingView.getPaint().getAlpha());
		intent.putExtra("type", brushType);
		intent.putExtra("forBrushes", true);
		intent.putExtra("currentDrawingType", currentDrawingType);
		intent.putExtra("selectedColor", selectedColor);
		intent.putExtra("scaleFactor", drawingView.getScale());
		intent.putExtra("stickerThickness", stickerThickness);
		intent.putExtra("stickerOpacity", stickerOpacity);
		intent.putExtra("stickerPath", symbolFilePath);
		intent.putExtra("lastSelectedShape", lastSelectedShape);
		intent.putExtra("shapePath", shapePath);

		startActivityForResult(intent, 19);

	}
	
	
	/**
	 * called from color/brush change dialog 
	 */
	public void onBrushChanged(int position)
	{
		// obtainPaint drops erase mode's transfer mode, and savedColor, when set, puts back the
		// colour held before erasing.
		Paint paint = obtainPaint();
		
		// restoring current color
		// for remove of erase mode
		if(savedColor != 0)
		{
			paint.setColor(savedColor);
		}
	}
	
	/**
	 * Sets plain mode and refreshes preview
	 */
	private void setPlainMode()
	{
		// Same restore as onBrushChanged, so switching from erase to plain paints with the
		// pre-erase colour again.
		Paint paint = obtainPaint();
		
		// restoring current color
		// for remove of erase mode
		if(savedColor != 0)
		{
			paint.setColor(savedColor);
		}
		
		// No mask filter, so the preview draws a plain stroke.
		maskFilter = null;
		
		refreshPreview();
		drawingView.setPlainMode();
	}
	
	/**
	 * Sets emboss mode and refreshes preview
	 */
	private void setEmbossMode()
	{
		Paint paint = obtainPaint();
		
		// restoring current color
		// for remove of erase mode
		if(savedColor != 0)
		{
			paint.setColor(savedColor);
		}
		
		// The same filter object is reused on each call; the preview shows the emboss effect.
		maskFilter = embossFilter;
		
		refreshPreview();
		drawingView.setEmbossMode();
	}
	
	/**
	 * Sets solid mode and refreshes preview
	 */
	private void setSolidMode()
	{
		Paint paint = obtainPaint();
		
		// restoring current color
		// for remove of erase mode
		if(savedColor != 0)
		{
			paint.setColor(savedColor);
		}
		
		maskFilter = null;
		
		refreshPreview();
		drawingView.setSolidMode();
	}
	
	
	public Paint obtainPaint()
	{
		Paint paint = this.drawingView.getPaint();
		// Dropping the transfer mode cancels erase mode's CLEAR; each of the four mode setters
		// goes through here.
		paint.setXfermode(null);
		
		return paint;
	}

	
	public void setEraseMode()
	{
		// Plain mode first restores any earlier saved colour, so repeating erase saves the real
		// brush colour rather than leaving the paint in clear mode.
		setPlainMode();
		Paint paint = obtainPaint();
		savedColor = paint.getColor();
		// CLEAR makes strokes wipe pixels to transparent instead of painting the colour.
		PorterDuffXfermode xfer = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		paint.setXfermode(xfer);
	}
	
			
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
			// Dialog 3 confirms clearing the canvas; dialog 4 confirms leaving when the origin is
			// 2.
			case 3:
			{
				dialog = new AlertDialog.Builder(this)
								.setTitle(getResources()
										.getString(R.string.clear_canvas))
								.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogNoListener(this))
								.setPositiveButton(getResources().getString(R.string.yes), new ClearConfirmListener(this))
								.create();
			}
			break;
			
			case 4:
			{
				dialog = new AlertDialog.Builder(this)
												.setTitle(getResources()
														.getString(R.string.exit_drawing))
												.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogNoListener(this))
												.setPositiveButton(getResources().getString(R.string.yes), new CancelDialogYesListener(this))
												.create();
			}
			break;
			
			default:
			{
				dialog = super.onCreateDialog(id);
			}
		}
		
		return dialog;
	}
	
	
	/**
	 * refreshes brush view
	 */
	final void refreshPreview()
	{
		LinearLayout previewLayout = (LinearLayout) findViewById(R.id.drawing_brush_preview);
		// The old preview is removed first so one BrushCursorView shows the current colour and
		// mask filter.
		previewLayout.removeAllViews();
		BrushCursorView preview = new BrushCursorView(this, selectedColor, maskFilter, BrushCursorView.MODE_START);
        previewLayout.addView(preview);
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The view is released after super.onDestroy; then the ad displayer registered in onCreate
		// is unregistered.
		releaseDrawing();
		 
		Runtime.getRuntime().gc();
		AdDisplayer.unregister(this);
	}
	
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onLowMemory()
	 */
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		
		// Dropping the shape selector's static cache lets it be collected under memory pressure.
		SelectShapeActivity.cachedShapes = null;
		
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Checks if storage is ready and,
	 * if so, prepares the drawing for export
	 */
	final boolean ensureStorage()
	{	
		// Posts StorageCheckRunnable to the UI thread, so this method can also run from
		// BackToMainThread's worker thread; the return value comes from the direct check below.
		runOnUiThread(new StorageCheckRunnable(this));
		
		if (BitmapLoader.isStorageAvailable(this))
		{
			// prepareExport runs only when storage is available; callers then read
			// getDrawingPath().
			drawingView.prepareExport();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * called after backToMain bytes are prepared
	 */
	void applyEditedImage(String path, HashMap data)
    {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("bufferData", data);
		// Origin 1 gets its code passed back; any other origin gets the drawing flag extra
		// instead.
		if(comingFrom != 1)
			intent.putExtra("fromPicsinPhotoDrawing", true);
		else
			intent.putExtra("comingFrom", 1);
		startActivity(intent);
		// finish removes this screen so Back from MainActivity does not return to it.
		finish();
		
		Analytics.getInstance(this).trackPageView("drawing:backToMain");
    }
	
	
	/**
	 * Called when saveSD is choosen
	 */
	private void saveToSdCard()
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// Saving runs on SaveSdCardThread behind a cancelable progress dialog; the success
			// toast shows as soon as the thread starts.
			progressDialog = ProgressDialog.show(DrawingActivity.this, "" , getString(2131296583), true, true);
			new SaveSdCardThread(this).start();
			ToastUtils.showToast(DrawingActivity.this, R.string.sd_card_saved);
		}
		else
		{
			AppLog.warn(AppLog.LOG_TAG,"No SDcard installed");
			ToastUtils.showToast(DrawingActivity.this,R.string.sd_card_not_found);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only successful results are handled; cancelled sub-activities leave the state unchanged.
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				// Request 14: text art from the text picker, added with its font size and style
				// map.
				case 14:
					
					ToastUtils.showToast(this, getString(R.string.added));
					Bundle bundle = data.getExtras();
					String text = bundle.getString("text");
					int size = bundle.getInt("fontSize");
					HashMap style = (HashMap) bundle.getSerializable("style");
					drawingView.addTextArt(text, size, style);
					break;
					
				// Request 15: shape selection; a missing thickness or opacity keeps the previous
				// setting.
				case 15:
					
					Bundle shapeBundle = data.getExtras();
					String shapePath = shapeBundle.getString("path");
					int shapeId = shapeBundle.getInt("shapeId");
					int shapeType = shapeBundle.getInt("shapeType");
					int shapeColor = shapeBundle.getInt("shape");
					lineThicknessSetting = shapeBundle.getInt("lineThikness", lineThicknessSetting);
					opacitySetting = shapeBundle.getInt("opacity", opacitySetting);
					
					drawingView.addShape(shapePath, shapeId, shapeType, shapeColor, lineThicknessSetting, opacitySetting);

					break;

				// Request 19: line properties. Thickness and opacity always apply; a brush type of
				// 0 stops before any mode change.
				case 19:
					Bundle dialogBundle = data.getExtras();
					lineThickness = dialogBundle.getInt("lineThikness");
					opacity = dialogBundle.getInt("opacity");
					brushThickness = lineThickness;
					dialogBundle.getInt("shapeType");
					String shapePath2 = dialogBundle.getString("shapePath");
					int lastSelectedShape = dialogBundle.getInt("lastSelectedShape");

					int selectedDrawingType = dialogBundle.getInt("currentDrawingType");
					drawingView.setDrawingType(selectedDrawingType);
					sizeOpacityListener.onOpacityChanged(opacity);
					sizeOpacityListener.onThicknessChanged(lineThickness);
					
					int newBrushType = dialogBundle.getInt("type");
					if(newBrushType == 0) break;
					
					DrawingActivity.brushType = newBrushType;
					
					// Types 2 and 13 both map to solid; values other than those listed change no
					// paint mode.
					if(newBrushType == 1)
					{
						setPlainMode();
					}
					if(newBrushType == 2 || newBrushType == 13)
					{
						setSolidMode();
					}
					if(newBrushType == 3)
					{
						setEmbossMode();
					}
					if(newBrushType == 4)
					{
						setEraseMode();
					}
					if(newBrushType == 11)
					{
						symbolFilePath = data.getExtras().getString("symbolFilePath");
						
						// Sticker size is 2.6 times the thickness, truncated: thickness 12 gives
						// 31.2, so 31.
						int stickerSize = (int) (lineThickness*2.6f);
						stickerThickness = lineThickness;
						stickerOpacity = opacity;
						drawingView.setSymbol(symbolFilePath, stickerSize, opacity);
					}
					else if( selectedDrawingType == 6 )
					{
						// The local lastSelectedShape shadows the field, hence the explicit this.
						this.lastSelectedShape = lastSelectedShape;
						this.shapePath = shapePath2;
						drawingView.setShape(shapePath2, lastSelectedShape);
						onBrushChanged(newBrushType);
					}
					break;

				// Request 22: button picked in CancelDialogActivity; each id string is tested
				// separately.
				case 22:
					String clickType = data.getExtras().getString("button");
					
					if (clickType.equals("button_ok"))
					{
						finish();
					}
					if (clickType.equals("button_saveSD"))
					{	
						if (BitmapLoader.isStorageAvailable(this))
						{
							Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_save_sd", "clicked", 1);
							// Writes PNG to the drawing path before saveToSdCard copies it, then
							// the screen finishes; nothing happens when storage is missing.
							drawingView.saveToFile(Bitmap.CompressFormat.PNG);
							saveToSdCard();
							finish();
						}
					}
					if (clickType.equals("button_uploadToPicsinId"))
					{
						Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_upload_picsin", "clicked", 1);
						if (ensureStorage())
						{
							IntentUtils.uploadToPicsin(this, getDrawingPath(), "Drawing");
						}
					}
					if (clickType.equals("button_postFB"))
					{
						Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_post_fb", "clicked", 1);
						if (ensureStorage())
						{
							IntentUtils.shareToFacebook(getDrawingPath(), 1230, "Drawing", this);
						}
					}
					if (clickType.equals("button_share"))
					{
						Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_share", "clicked", 1);
						exportDrawing();
					}
				break;

				// Request 21: opens the text art picker for the chosen type, whose result returns
				// as request 14.
				case 21:
					Bundle textBundle = data.getExtras();
					Analytics.getInstance(this).trackPageView("use_"+textBundle.getString("type")+"_from_dialog");
					DrawingConfig.getTextArtManager().bindPaint(drawingView.getPaint());
					Intent intent = new Intent(DrawingActivity.this,
							SelectTextArtActivity.class);
					intent.putExtra("fromDialog", true);
					intent.putExtra("type", textBundle.getString("type"));
					startActivityForResult(intent, 14);
					break;
					
				case 23:
					finish();
					break;
					
				// Share and upload results post their done runnables to the UI thread.
				case 1230:
					runOnUiThread(new PostFbDoneRunnable(this));
					break;
					
				case 1231:
					runOnUiThread(new PostFbWallDoneRunnable(this));
					break;
					
				case 1233:
					runOnUiThread(new UploadDoneRunnable(this));
					break;
			}
		}	
	}
	
	SizeOpacityCallback sizeOpacityListener = new SizeOpacityListener(this);
	
	public String getDrawingPath()
	{
		// The account manager's current image path wins; the recent path saved in preferences is
		// the fallback when it is null.
		String path = AccountManager.getInstance().getImagePath();
		if(path == null)
			path = preferences.getRecentImagePath();
		return path;
	}
	
	
	public HashMap getBufferData()
		{
		// Same fallback order as getDrawingPath, for the image data.
		HashMap bufferData = AccountManager.getInstance().getImageData();
		if(bufferData == null)
			bufferData = preferences.getOriginalBuffer();
		return bufferData;
	}
}
