/*
 * A custom Android view that holds the photo being edited as a mutable bitmap and draws it, scaled
 * to fit the screen above the bottom bar, through a paint that carries every active color
 * adjustment at once; text art, clipart, callouts, frame overlays and borders are drawn on top of
 * it. The constructor loads the bitmap either from a file path or from a cached data map,
 * depending on static flags in MainActivity, and starts one shared ImageOpProcessor thread. Color
 * sliders each store a matrix in a field, and applyColorFilter recomposes all of them on every
 * change. Pixel effects copy the bitmap into native buffers, hand them to the processor, and get
 * the result back through onBufferUpdated. setEffect, markApplied and the finish methods save the
 * bitmap through saveParams, and restoreBitmap later reloads that saved copy, or the original
 * source when nothing was saved.
 */
package com.taldetor.android.photo.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.ItemManager;
import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.callout.CalloutTool;
import com.taldetor.android.photo.clipart.ClipartItem;
import com.taldetor.android.photo.imgop.ColorFilterHelper;
import com.taldetor.android.photo.imgop.ImageOpCallback;
import com.taldetor.android.photo.imgop.ImageOpCommon;
import com.taldetor.android.photo.imgop.ImageOpProcessor;
import com.taldetor.android.photo.shop.ShopDataLoader;
import com.taldetor.android.photo.textart.TextArtItem;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import garteto.api.SessionManager;
import garteto.effects.EffectController;
import garteto.frames.FrameTables;
import garteto.gesture.PinchZoomHandler;
import garteto.gesture.ZoomSettings;
import garteto.launcher.AdConfig;
import garteto.report.ErrorReporter;
import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

/**
 * Implements ImageOpCallback so that the shared processor can hand finished pixel buffers back
 * through onBufferUpdated.
 */
public class MainView extends View implements ImageOpCallback
{
	/**
	 * Values 1 and 3 send sticker touches, commits and undo through effectController; any other
	 * value uses the color-matrix layer path.
	 */
	public int editMode = 2;
	/**
	 * 1 runs an effect interactively through effectController and the seek bar; 2 runs it over the
	 * whole image on the processor thread behind a progress dialog.
	 */
	public int processingMode = 1;
	/**
	 * Starts in dp: 50 when ads are shown, 0 when they are not. The constructor converts it to
	 * pixels, and every layout calculation subtracts it from the screen height.
	 */
	private int bottomBarHeight = 50;

	/**
	 * These are static, so a newly built view takes them over. The loaders pass the flip signs to
	 * BitmapLoader.flip and rotationSteps times rotationStep to BitmapLoader.rotate; for example,
	 * three steps of 90 give 270 degrees.
	 */
	public static boolean previewOriginal = false;
	public static float flipScaleX = 1;
	public static float flipScaleY = 1;
	public static int rotationStep = 90;
	public static int rotationSteps = 0;
	public static int rotationMode = 2;
	
	/**
	 * Created once, by the first view, and run on its own thread; later views only point its
	 * context at themselves.
	 */
	static ImageOpProcessor imageProcessor;
	
	/**
	 * Native buffers of width times height times 4 bytes, one ARGB_8888 pixel each, filled by
	 * prepareEffectBuffers and released by freeBuffers.
	 */
	private ByteBuffer srcBuffer;
	private ByteBuffer dstBuffer;
	
	/**
	 * Together these decide in restoreBitmap whether to decode savedParams or to reload the
	 * original source.
	 */
	private boolean isCancelled, hasEdits;
	/**
	 * 1 is neutral; setSaturation maps its 0..100 slider onto 0..2.
	 */
	private float saturation = 1;

	/**
	 * A null matrix means that adjustment is off; composeColorMatrix concatenates only the
	 * non-null ones.
	 */
	private float[] brightnessMatrix = null, sepiaMatrix = null, contrastMatrix = null, tintMatrix = null, colorTintMatrix = null, hueMatrix = null, curveMatrix = null, curveMatrixInverse = null;
	private float[] vintageMatrix = null, coolMatrix = null, warmMatrix = null;
	
	/**
	 * bitmap is what onDraw shows and what canvas draws into; workBitmap is the target of
	 * copyFromBuffer.
	 */
	Bitmap bitmap = null;
	private Canvas canvas = null;
	Bitmap workBitmap = null;
	
	/**
	 * Image size in bitmap pixels, its size at the fit scale, and the screen position of its
	 * top-left corner.
	 */
	public int imageWidth = 0, imageHeight = 0, scaledWidth = 0, scaledHeight = 0;
	public int offsetX = 0, offsetY = 0;
	
	private Bitmap brushBitmap = null;
	private float stampHalfWidth = 0, stampHalfHeight = 0;
	
	/**
	 * Finger position relative to the image's top-left corner, taken on ACTION_DOWN so that
	 * handleDrag keeps the grabbed point under the finger.
	 */
	private float touchDownX = 0, touchDownY = 0;
	public float zoomScale = 1;
	/**
	 * With a frame overlay the Large limits apply (0.2 to 5); otherwise zoom stays between 1 and
	 * 20.
	 */
	private float zoomStep = 0.25f, maxZoom = 20, maxZoomLarge = 5, minZoom = 1, minZoomLarge = 0.2f;
	/**
	 * Current on-screen size of the image after zoom; imageRect is always rebuilt from these and
	 * the offsets.
	 */
	private int displayWidth = 0, displayHeight = 0;

	/**
	 * Zero or negative: the number of stamps at the end of pointHistory that are hidden by undo.
	 */
	private int undoCount = 0;
	
	/**
	 * Both map a stamp's x to its y in insertion order. Putting an x that is already present
	 * replaces the y and keeps the old position, so the map does not grow.
	 */
	private LinkedHashMap undoHistory = new LinkedHashMap();
	private LinkedHashMap pointHistory = new LinkedHashMap();
	
	/**
	 * Top-left of the last stamp in bitmap pixels, recorded by drawStamp and pushed into history
	 * by endStroke.
	 */
	private float lastPointX = 0, lastPointY = 0;
	private boolean firstStroke = true;
	
	/**
	 * Carries the composed color filter; onDraw shows the bitmap through it, and applyLayerBitmap
	 * uses it to bake the filter into the pixels.
	 */
	private Paint paint = new Paint();
	/**
	 * Holds the previous bitmap after a mirror effect so that restoreLayer can swap it back; a
	 * commit for ids 9, 10 or 38 recycles it.
	 */
	private Bitmap backupBitmap = null;
	
	/**
	 * Current on-screen destination of the bitmap; it moves with drag and zoom.
	 */
	private RectF imageRect = new RectF();
	
	private Paint overlayPaint = new Paint();
	
	/**
	 * The unzoomed, centered rect, used as the base for pinch ratios and for zoomScale.
	 */
	private RectF originalRect = new RectF();
	
	public EffectController effectController = new EffectController();
	
	/**
	 * Data map from the last successful saveParams; restoreBitmap decodes it when there are edits
	 * or a cancel.
	 */
	private HashMap savedParams = null;
	private String tempPrefix = "tmp";
	private CalloutTool calloutTool = null;
	private ClipartItem clipartSticker = null;
	private TextArtItem textArt = null;
	
	/**
	 * Screen pixels per bitmap pixel at fit; baking methods pass it to map screen items into
	 * bitmap coordinates.
	 */
	private float fitScale = 0;
	/**
	 * Fit layout of the frame overlay, worked out with the same math as the image's.
	 */
	private int rotatedOffsetX = 0, rotatedOffsetY = 0, rotatedWidth = 0, rotatedHeight = 0;
	private float rotatedScale = 0;
	private int overlayWidth = 0, overlayHeight = 0;
	private Rect overlayRect = new Rect();
	private Bitmap overlayBitmap = null;

	/**
	 * When a frame is shown, the photo is turned by rotationIndex steps of 10 degrees; index -3,
	 * for example, draws it at -30 degrees.
	 */
	private int rotationDegrees = 10;
	private int rotationIndex = 0;

	//frame settings
	private Bitmap frameBitmap = null;
	public String framePath = null;
	
	//resize params
	private boolean loadFromCache = false;
	/**
	 * Kept so that restoreBitmap can reload the same source at the same size and resize mode.
	 */
	private int initialWidth = 0, initialHeight = 0, initialMode = 0;
	
	/**
	 * Sets up the view in a fixed order: work out the bar height, load the bitmap, compute
	 * fitScale and layout, bind the canvas, then attach the shared processor.
	 */
	public MainView(final Context context, int imageWidth, int imageHeight, int resizeMode, boolean isFromCache)
	{
		super(context);
        try {
        	loadFromCache = isFromCache;
        	
        	initialWidth = imageWidth;
        	initialHeight = imageHeight;
        	initialMode = resizeMode;
        	
    		// Without ads the 50 dp bar shrinks to 0, so the image may use the full screen height.
    		if (!AdConfig.isAdEnabled()) {
    			bottomBarHeight -= 50;
    		}
    		bottomBarHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomBarHeight, context.getResources().getDisplayMetrics());

    	    // A pending resize from MainActivity overrides the size that was requested.
    	    if (MainActivity.resizeWidth != 0 && MainActivity.resizeHeight != 0){
        		initialWidth = MainActivity.resizeWidth;
        		initialHeight = MainActivity.resizeHeight;
    	    }
    	    
			if (loadFromCache)
			{
				loadBitmapFromMap(initialWidth, initialHeight, initialMode);
			}
			else
			{
				loadBitmapFromPath(initialWidth, initialHeight, initialMode);
			}
					    	 
			// The fit is the smaller of the two axis ratios. For example, a 1080x1920 screen with
			// a 0 px bar and a 4000x3000 image gives min(0.27, 0.64) = 0.27, so the image shows at
			// 1080x810.
			fitScale = Math.min((float)getContext().getResources().getDisplayMetrics().widthPixels/this.imageWidth, (float)(getContext().getResources().getDisplayMetrics().heightPixels-bottomBarHeight)/(float)this.imageHeight);
			scaledWidth = (int)(this.imageWidth*fitScale);
			scaledHeight = (int)(this.imageHeight*fitScale);
			
			resetLayout();
			 
			// Binding the canvas to the bitmap lets stamps, frames, text art, clipart and callouts
			// be drawn into the image pixels.
			canvas = new Canvas(bitmap);
			overlayPaint.setFilterBitmap(true);
			paint.setFilterBitmap(true);
							
			// The processor is static, so its thread is started only once and outlives single
			// views.
			if (imageProcessor == null)
			{
				imageProcessor = new ImageOpProcessor();
			    Thread imageThread = new Thread(imageProcessor);
			    imageThread.start();
			}
			//set new context
			imageProcessor.context = getContext();
			System.gc();
			return;
  		}
  		catch (Exception e)
		{
  			ToastUtils.showToast((Activity)context, 2131296586);
  			((MainActivity)getContext()).finish();
  			return;
  		}
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets zoom to 1 and centers the unzoomed image. For example, a 1920 px high screen, a 0 px
     * bar and a scaled height of 810 give offsetY = (1920 - 0 - 810) / 2 = 555. originalRect takes
     * the same rect as the base for pinch zoom.
     */
    public void resetLayout()
    {
    	zoomScale = 1;
    	zoomStep = 0.25f;
    	
    	rotationMode = 2;
    	
		//set the new displaywidth and height
		displayWidth = scaledWidth;
		displayHeight = scaledHeight;
    	
		//center the image
		offsetX = (getContext().getResources().getDisplayMetrics().widthPixels - this.scaledWidth) / 2;
		offsetY = (getContext().getResources().getDisplayMetrics().heightPixels -this.bottomBarHeight - this.scaledHeight) / 2;
		
		imageRect.set(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY);
		originalRect.set(imageRect);
    	 
    	invalidate();
    }
    
    /**
     * Re-fits the layout after imageWidth and imageHeight change, keeping the current zoom, and
     * moves every placed item so that it stays over the same part of the image. Items are scaled
     * about the new origin by fitScale/prevScale; going from 0.27 to 0.54, for example, doubles
     * their size and distance from the image corner.
     */
    public void updateSizeAfterResize()
    {
    	float prevScale = this.fitScale;
    	int oldX = offsetX, oldY = offsetY;
    	
		fitScale = Math.min((float)getContext().getResources().getDisplayMetrics().widthPixels/this.imageWidth, (float)(getContext().getResources().getDisplayMetrics().heightPixels-bottomBarHeight)/(float)this.imageHeight);
		scaledWidth = (int)(this.imageWidth*fitScale);
		scaledHeight = (int)(this.imageHeight*fitScale);
		
		displayWidth = scaledWidth;
		displayHeight = scaledHeight;
    	
		//center the image
		offsetX = (getContext().getResources().getDisplayMetrics().widthPixels - this.scaledWidth) / 2;
		offsetY = (getContext().getResources().getDisplayMetrics().heightPixels - this.bottomBarHeight - this.scaledHeight) / 2;
    	
		imageRect.set((int)offsetX, (int)offsetY, (scaledWidth + offsetX), (scaledHeight + offsetY));
		originalRect.set(imageRect);
		// displayWidth was just set to the new scaled size, so this reapplies zoomScale around the
		// new center.
		updateZoomBounds();
		
		// The overlay keeps its own fit, computed with the same formula as the image, so it stays
		// centered over the resized photo.
		if (MainActivity.hasFrame){
			//calculate
			rotatedScale = Math.min((float)getContext().getResources().getDisplayMetrics().widthPixels/this.overlayWidth, (float)(getContext().getResources().getDisplayMetrics().heightPixels-bottomBarHeight)/(float)this.overlayHeight);

			//set new width & height for the replacing overlay
			rotatedWidth = (int)(this.overlayWidth*rotatedScale);
			rotatedHeight = (int)(this.overlayHeight*rotatedScale);
				
			rotatedOffsetX = (getContext().getResources().getDisplayMetrics().widthPixels - this.rotatedWidth) / 2;
			rotatedOffsetY = (getContext().getResources().getDisplayMetrics().heightPixels -this.bottomBarHeight - this.rotatedHeight) / 2;
				
			//set the rect
			overlayRect.set(rotatedOffsetX, rotatedOffsetY, rotatedWidth + rotatedOffsetX, rotatedHeight + rotatedOffsetY);
		}
		
		if (clipartSticker != null && (MainActivity.hasCollage || MainActivity.hasClipart))
		{
			// The item list is cast to the tool's type, so it must hold only clipart items here
			// and only text art items below.
			ArrayList list = (ArrayList)ItemManager.getInstance().getItems();
			
        	for (int i=0; i < list.size(); i++)
        	{
        		ClipartItem item = (ClipartItem)ItemManager.getInstance().getItems().get(i);

        		item.scaleAround(offsetX, offsetY, oldX, oldY, fitScale/prevScale);
        	}
		}
		
		if (MainActivity.hasTextArt && textArt != null)
		{
			ArrayList list = (ArrayList)ItemManager.getInstance().getItems();

        	for (int i=0; i < list.size(); i++)
        	{
        		TextArtItem item = (TextArtItem)ItemManager.getInstance().getItems().get(i);
        		item.scaleAround(offsetX, offsetY, oldX, oldY, fitScale/prevScale);
        	}
		}
		
		if (calloutTool != null && MainActivity.hasCallout)
		{
			calloutTool.scaleAround(offsetX, offsetY, oldX, oldY, fitScale/prevScale);
		}
    
		invalidate();
    }

    /**
     * Picks the source path, decodes it at the requested size, applies any pending flip or
     * rotation, and stores a mutable ARGB_8888 bitmap and its size. If decoding fails the
     * exception is printed and bitmap ends up null.
     */
    private void loadBitmapFromPath(int imageWidth, int imageHeight, int resizeMode)
    {
    	try
    	{
    		String path = AccountManager.getInstance().getImagePath();
    		
    		AppLog.debug("path from MainView********" + path);
    		
    		//get the resized bitmap path
    		if (MainActivity.isFlipPending || MainActivity.isRotatePending || MainActivity.isCropPending || (MainActivity.resizeHeight != 0  && MainActivity.resizeWidth != 0) || MainActivity.isResized)
    		{	
    			//get the path prepared by MainActivity instead
    			path = ((MainActivity)getContext()).getImagePath();
    		}
    		
    		//reset resize properties
    		if ((MainActivity.resizeHeight != 0  && MainActivity.resizeWidth != 0) || MainActivity.isResized)
    		{
    			// The resize flag is used only once; clearing it makes the next load read the
    			// normal source.
    			MainActivity.isResized = false;
    		}
    		
    	    //use the cropped image path
    	    if ((MainActivity.isCropped && MainActivity.isCropPending == false))
    	    {
    			path = MainActivity.savedPath;
    	   	}
    	    
    	    Bitmap bmp = null;
    	    // A cropped image with no resize pending is decoded at full size; the size arguments
    	    // are used only in the other branch.
    	    if (MainActivity.isCropped && !MainActivity.isCropPending && (MainActivity.resizeHeight == 0 || MainActivity.resizeWidth == 0 ))
    		{
    			bmp = BitmapFactory.decodeFile(MainActivity.savedPath);
    		}
    		else
    		{
    			int scale = 0;
    			// The resize mode is passed on only when the path is the export path; otherwise
    			// the scale stays 0.
    			if (path.equals(ImageExportSettings.path))
    			{
    				scale = resizeMode;
    			}
    			try
    			{
        			System.gc();
    				bmp = BitmapLoader.decodeBitmap(path, imageWidth, imageHeight, scale);
     			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    		
    		//recycle previous bitmap
    		if (bitmap != null){
    			bitmap.recycle();
    			bitmap = null;
    		}
    		
    		//if rotating or flipping
    		if (MainActivity.isFlipPending)
    		{
    			//flip bitmap
    			bitmap = BitmapLoader.flip(bmp, flipScaleX, flipScaleY);
    		}
    		else if (MainActivity.isRotatePending)
    		{
    			// For example, rotationSteps = -1 turns the image by -90 degrees.
    			bitmap = BitmapLoader.rotate(bmp, rotationSteps*rotationStep);
    		}
    		else
    		{
    			try
    			{
    				// BitmapFactory returns an immutable bitmap by default, and a Canvas needs a
    				// mutable one, hence the copy. On OutOfMemoryError one collection is forced
    				// and the copy is tried once more.
    				bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
    			}
    			catch(OutOfMemoryError e)
    			{
    				System.gc();
    				bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
    			}
    		}
    		
    		//store
    		this.imageWidth = bitmap.getWidth();
    		this.imageHeight = bitmap.getHeight();
    		
    		// Flip and rotate may return the same object; the source is recycled only when a new
    		// bitmap came out.
    		if (bmp != bitmap){
    			bmp.recycle();
    		}
    		
    		System.gc();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Same source selection as loadBitmapFromPath, but over the data maps kept by AccountManager
     * and MainActivity instead of file paths.
     */
    private void loadBitmapFromMap(int imageWidth, int imageHeight, int resizeMode)
    {
    	try
    	{
    		if (bitmap != null)
    		{
				bitmap.recycle();
				bitmap = null;
    		}
    		
    		// The map is expected to hold a "path" entry, which is compared below with the export
    		// cache to decide whether the resize mode applies.
    		HashMap bdata = AccountManager.getInstance().getImageData();

    		//get the resized bitmap data
    		if (MainActivity.isFlipPending || MainActivity.isRotatePending || MainActivity.isCropPending || (MainActivity.resizeHeight != 0  && MainActivity.resizeWidth != 0) || MainActivity.isResized)
    		{	
    			//get the data prepared by MainActivity instead
    			bdata = ((MainActivity)getContext()).getBufferData();
    		}
    		
    		//reset resize properties if they are done
    		if ((MainActivity.resizeHeight != 0  && MainActivity.resizeWidth != 0) || MainActivity.isResized)
    		{
    			MainActivity.isResized = false;
    		}
    		
    	    //use the cropped image data
    	    if ((MainActivity.isCropped && MainActivity.isCropPending == false))
    	    {
    			bdata = MainActivity.savedBufferData;
    	   	}
    	    
    	    Bitmap bmp = null;
    	    if (MainActivity.isCropped && !MainActivity.isCropPending && (MainActivity.resizeHeight == 0 || MainActivity.resizeWidth == 0 ))
    		{
    			bmp = BitmapLoader.decodeBitmap(bdata, 0, 0, 0);
    		}
    		else
    		{
    			int scale = 0;
    			if (ImageExportSettings.cache != null && ((String)bdata.get("path")).equals((String)ImageExportSettings.cache.get("path")))
    			{
    				scale = resizeMode;
    			}
    			try
    			{
        			System.gc();
    				bmp = BitmapLoader.decodeBitmap(bdata, imageWidth, imageHeight, scale);					
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    		
    		//if rotating or flipping
    		if (MainActivity.isFlipPending)
    		{
    			//flip bitmap
    			bitmap = BitmapLoader.flip(bmp, flipScaleX, flipScaleY);
    		}
    		else if (MainActivity.isRotatePending)
    		{
    			bitmap = BitmapLoader.rotate(bmp, rotationSteps*rotationStep);
    		}
    		else
    		{
    			// Unlike the path variant, the decoded bitmap is used as it is, with no mutable
    			// copy.
    			bitmap = bmp;
    		}

    		//store
    		this.imageWidth = bitmap.getWidth();
    		this.imageHeight = bitmap.getHeight();
    		
    		if (bmp != bitmap)
    		{
    			bmp.recycle();
    		}
    		
    		System.gc();
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

	/**
	 * Touches are handled by priority. Pinch zoom comes first, but only when no text art, clipart
	 * or callout tool is active; then an active callout takes every touch; otherwise effect
	 * strokes, dragging and the per-action item handling run in that order.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
    {
		final float x = event.getX();
		final float y = event.getY();
		
		if (ZoomSettings.getInstance().isEnabled() && !MainActivity.hasTextArt && !MainActivity.hasClipart && !MainActivity.hasCallout && !MainActivity.hasClipart)
		{
			//check ratio change
			float maxRatio, minRatio;
			if (MainActivity.hasFrame)
			{
				maxRatio = maxZoomLarge;
				minRatio = minZoomLarge;
			}
			else
			{
				maxRatio = maxZoom;
				minRatio = minZoom;
			}
			
			//handle pinch to zoom
			if (PinchZoomHandler.getInstance().handleTouch(event, imageRect, originalRect, maxRatio, minRatio))
			{
				// The handler has already resized imageRect; clampZoom copies the new size and
				// position into the layout fields only when the maximum is kept.
				clampZoom(maxRatio);
				invalidate();
				return false;
			}
		}
		
		boolean handled = false;
		
		//the callout takes all touches while it is active
		if (MainActivity.hasCallout)
		{
			// With a callout active, no other tool sees the event.
			handled = calloutTool.onTouch(event);
			
			invalidate();
		}
		else 
		{		
			//handle sticker effects
			if (MainActivity.hasSticker && (editMode == 3 || editMode == 1) && rotationMode == 2)
			{
				// Sticker effects in modes 1 and 3 get coordinates relative to the image's
				// top-left corner, and only when dragging is off.
				final int action = event.getAction();
				handleEffectTouch(action, (int)(x - offsetX), (int)(y - offsetY));
			}
			
			//handle touch-n-move
			if (rotationMode == 1)
			{
				// rotationMode 1 means the finger moves the photo, not the items.
				handleDrag(event.getAction(), x, y);
			}
			
			//touch events must be executed by priority from top to bottom
			switch (event.getAction())
			{
				// On down, the text art tool is tried before clipart, which is tried before the
				// stamp brush; the first two return at once and skip the invalidate below.
				case MotionEvent.ACTION_DOWN:
				{
					//set focus
					if (MainActivity.hasTextArt && textArt != null)
					{
						handled = textArt.onTouchDown(x, y);
						
						if (!textArt.selected){
							selectTextArtAt(x, y);	
						}

						if (!textArt.selected){
							((MainActivity)getContext()).hideRotateControls();
						}
						else{
							((MainActivity)getContext()).showRotateControls();
						}
						
						// If the touch missed the current item, selectTextArtAt may already have
						// picked another one; the rotate controls follow whatever is selected
						// afterwards.
						return handled;
					}					
					else if (MainActivity.hasClipart && clipartSticker != null)
					{
						handled = clipartSticker.onTouchDown(x, y);
												
						if (!clipartSticker.selected)
						{
							selectClipartAt(x, y);	
						}
						
						if (!clipartSticker.selected)
						{
							((MainActivity)getContext()).findViewById(2131427547).setVisibility(View.INVISIBLE);
						}
						else
						{
							((MainActivity)getContext()).findViewById(2131427547).setVisibility(View.VISIBLE);
						}
						
						return handled;
					}
					else if (MainActivity.hasSticker)
					{
						// The stamp position is passed relative to the image's top-left corner;
						// drawStamp converts it to bitmap pixels.
						drawStamp(x-offsetX, y-offsetY);
					}
					
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					// Lifting the finger closes the stamp stroke, which records the last stamp in
					// history.
					endStroke();
					
					if (MainActivity.hasTextArt && textArt != null)
					{
						textArt.onTouchUp();
					}					
					
					if (MainActivity.hasClipart && clipartSticker != null)
					{
						clipartSticker.onTouchUp();
					}
					
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{					
					if (MainActivity.hasTextArt && textArt != null)
					{
						textArt.onTouchMove(x, y);
					}
					
					if (MainActivity.hasClipart && clipartSticker != null)
					{
						clipartSticker.onTouchMove(x, y);
					}
					
					break;
				}
			}
			
			// Any event that reaches the switch without an early return counts as handled.
			invalidate();
			handled = true;
		}

		return handled;
    }

	/**
	 * Layers are drawn bottom to top: the photo (turned about its center when a frame is shown),
	 * text art, clipart, the frame overlay, the callout, then the border frame stretched over
	 * imageRect.
	 */
	@Override
    protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if (bitmap != null && !bitmap.isRecycled())
		{
			//rotate if frame is set
			final boolean rotated = MainActivity.hasFrame;
			if (rotated)
			{
				// Only the photo is turned; save and restore keep the rotation off the layers
				// drawn after it.
				canvas.save();
				final float centerX = imageRect.centerX(), centerY = imageRect.centerY();
				canvas.rotate(rotationIndex*rotationDegrees, centerX, centerY);
			}
			canvas.drawBitmap(bitmap, null, imageRect, paint);
			if (rotated)
			{
				canvas.restore();
			}
			
			//draw text
			if (MainActivity.hasTextArt && textArt != null)
			{
				// On screen, items are drawn at offset 0,0 and scale 1, since their positions are
				// already in screen pixels; baking them into the bitmap uses offsetX, offsetY and
				// fitScale instead.
				textArt.draw(canvas, 0f, 0f, 1f);
			}

			//draw clipart
			if (MainActivity.hasClipart && clipartSticker != null)
			{
				clipartSticker.drawTransformed(canvas, 0f, 0f, 1f, clipartSticker.bitmapPaint);
			}
			
			// The overlay uses its own fit rect, so zooming or dragging the photo does not move
			// it.
			if (MainActivity.hasFrame && overlayBitmap != null)
			{
				canvas.drawBitmap(overlayBitmap, null, overlayRect, null);
			}

			//draw callout
			if (MainActivity.hasCallout && calloutTool != null)
			{
				calloutTool.draw(canvas);
			}
			
			if (MainActivity.inBorderMode && frameBitmap != null)
			{
				//draw frame
				canvas.drawBitmap(frameBitmap, null, imageRect, overlayPaint);
			}
 		}
    }

    /**
     * Writes the current bitmap to a data map under tempPrefix; restoreBitmap decodes that map
     * later.
     */
    private void saveParams()
    {
    	if (bitmap != null)
    	{
    		HashMap bdata = BitmapLoader.saveBitmapToMap(getResources().getString(2131296418), tempPrefix, bitmap, (Activity)getContext());

    		 if (bdata != null)
    		 {
    			 savedParams = bdata;
    		 }
    		 else
    		 {
    			 // Without a saved copy, both flags are cleared so that restoreBitmap reloads the
    			 // original source instead of decoding savedParams.
    			 hasEdits = false;
    			 isCancelled = false;
    		 }
    	}
    }
    
	/**
	 * Only counts quarter turns: 2 adds one and 1 takes one away. The turn reaches the pixels on
	 * the next load, as rotationSteps times 90; two increments, for example, give 180 degrees.
	 */
	public void rotateImage(int mode) 
	{
		if (mode == 2) 
		{
			rotationSteps++;
		}
		if (mode == 1) 
		{
			rotationSteps--;
		}
		
		invalidate();
	}
    
    /**
     * Changes only the on-screen angle in 10-degree steps, which onDraw and renderOverlayedBitmap
     * apply.
     */
    public void rotateView(int mode) 
    {
    	if (mode == 2) 
		{
			rotationIndex++;
		}
		if (mode == 1) 
		{
			rotationIndex--;
		}
		
		invalidate();
	}
    
    /**
     * Mode 1 toggles the horizontal sign and mode 2 the vertical one; the next load passes the
     * signs to BitmapLoader.flip.
     */
    public void flipImage(int mode)
	{
		if (mode == 1) 
		{
			flipScaleX = -flipScaleX;
		}
		if (mode == 2) 
		{
			flipScaleY = -flipScaleY;
		}
		
		invalidate();
	}
    
	/**
	 * Rebuilds history after a stroke, dropping stamps that were undone. For example, with three
	 * points and undoCount -1, adding the new point gives four; the loop keeps the first 4 - 1 - 1
	 * = 2, and the new point is appended, leaving three. With undoCount 0 nothing is dropped.
	 */
	private void pushHistory()
	{
		//add last point to map
		pointHistory.put(lastPointX, lastPointY);
		
		//recreate map and circle over the points using undoCount to create undo history
		undoHistory = new LinkedHashMap();
		
		//put the points based on undo
		for(int i = 0; i < pointHistory.size() + undoCount - 1; i++) 
		{
			float pointx = (Float)pointHistory.keySet().toArray()[i];
			undoHistory.put(pointx, (Float)pointHistory.get(pointx));
		}

		//add also the latest item
		undoHistory.put(lastPointX, lastPointY);
		
		// commitHistory swaps in the rebuilt map and, at the end of a stroke, resets undoCount.
		commitHistory();
	}
	
	/**
	 * Replaces the bitmap with the last committed image: savedParams when there are edits or a
	 * cancel, else the original source reloaded with the initial size and mode.
	 */
	private void restoreBitmap()
	{
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		
		if (hasEdits || isCancelled)
		{
			if (savedParams == null)
			{
				// With edits but no saved copy, bitmap stays null and the canvas is not rebound.
				return;
			}
			bitmap = BitmapLoader.decodeBitmap(savedParams, 0, 0, 0);
		}
		else
		{
			if (loadFromCache)
			{
				loadBitmapFromMap(initialWidth, initialHeight, initialMode);
			}
			else
			{
				loadBitmapFromPath(initialWidth, initialHeight, initialMode);
			}
		}
		
		if (bitmap != null && !bitmap.isRecycled())
		{
			// The canvas still refers to the recycled bitmap until it is pointed at the new one.
			canvas.setBitmap(bitmap);
		}
	}
	
	/**
	 * Forgets all stamp points and frees the brush, so a new stamp must be loaded before the next
	 * stroke.
	 */
	private void clearHistory()
	{
		pointHistory = new LinkedHashMap();
		if (brushBitmap != null)
		{
			brushBitmap.recycle();
			brushBitmap = null;
		}
	}
	
	/**
	 * isCancelled is cleared first, so the restore below decodes savedParams only when hasEdits is
	 * set.
	 */
	public void cancelEdits()
	{
		isCancelled = false;
		
		restoreBitmap();
		clearHistory();
		
		undoCount = 0;
		
		invalidate();
	} 
	
	/**
	 * At the end of a stroke, the undone points have already been dropped by pushHistory, so the
	 * undo count goes back to zero.
	 */
	private void commitHistory()
	{
		if (firstStroke)
		{
			undoCount = 0;
			firstStroke = false;		
		}
		pointHistory = undoHistory;
	}
	
	/**
	 * Reloads the committed image and then replays the visible stamps, i.e. the first size +
	 * undoCount entries. With five points and undoCount -2, for example, three stamps are drawn.
	 */
	private void redrawHistory()
	{
		restoreBitmap();
		
		for(int i = 0; i < pointHistory.size() + undoCount; i++) 
		{
			float pointx = (Float)pointHistory.keySet().toArray()[i], pointy =  (Float)pointHistory.get(pointx);
			if (brushBitmap != null && !brushBitmap.isRecycled())
			{
				canvas.drawBitmap(brushBitmap, pointx, pointy, new Paint());
			}
		}
		
		invalidate();
	}
	
	/**
	 * Maps a 0..100 slider linearly onto 0..2 with 50 as neutral: 100 gives 2, 25 gives 0.5, 0
	 * gives 0. -1 keeps the current value and only recomposes the filter.
	 */
	public void setSaturation(int saturation)
	{
		if (saturation != -1)
		{
			if (saturation >= 50)
			{
				this.saturation = ((float)(saturation - 50) / 50) + 1;
			}
			if (saturation < 50)
			{
				this.saturation = (1.0f - ((float)(50 - saturation) / 50));
			}
		}
	
		applyColorFilter();
	}
	
	public void setBrightness(int brightness)
	{
		if (brightness != -1)
		{
			// 100 is neutral; the difference is added to R, G and B, so 150 brightens each channel
			// by 50 and 60 darkens it by 40.
			float b = brightness - 100;
			
			brightnessMatrix = new float[] {
					1, 0, 0, 0, b,
					0, 1, 0, 0, b,
					0, 0, 1, 0, b,
					0, 0, 0, 1, 0 };
		}
		
		applyColorFilter();
	}
	
	/**
	 * Builds a 2x2 grid of half-size copies of the image, each drawn through a different
	 * ColorFilterHelper filter over a dark background. The grid becomes the new bitmap, and the
	 * old one is kept in backupBitmap for restoreLayer.
	 */
	public void applyQuadMirror()
	{
		final Bitmap source = this.bitmap;
		if (source == null)
		{
			ToastUtils.showToast((Activity)getContext(), 2131296265);
			return;
		}
		
		// Halving with integer division drops an odd last pixel, so a 1001-pixel-wide image gives
		// a 1000-pixel-wide grid.
		final Bitmap half = BitmapLoader.scale(source, source.getWidth()/2, source.getHeight()/2);
		
		final int xOffset = half.getWidth();
		final int yOffset = half.getHeight();
		
		backupBitmap = Bitmap.createBitmap(xOffset*2, yOffset*2, Bitmap.Config.ARGB_8888);
		final Canvas overlayCanvas = new Canvas(backupBitmap);
		
		// The background shows through wherever a filtered quarter is not fully opaque.
		overlayCanvas.drawColor(0xFF292929);
		
		final Paint mirrorPaint = new Paint();
		
		ColorFilterHelper.applyFilter(4, 255, mirrorPaint);
		overlayCanvas.drawBitmap(half, 0, 0, mirrorPaint);
		
		ColorFilterHelper.applyFilter(4, 27, mirrorPaint);
		overlayCanvas.drawBitmap(half, xOffset, 0, mirrorPaint);
		
		ColorFilterHelper.applyFilter(4, 120, mirrorPaint);
		overlayCanvas.drawBitmap(half, 0, yOffset, mirrorPaint);
		
		ColorFilterHelper.applyFilter(4, 200, mirrorPaint);
		overlayCanvas.drawBitmap(half, xOffset, yOffset, mirrorPaint);
		
		//reset rotation
		rotationSteps = 0;
		// The grid is built from the already oriented pixels, so the pending rotation and flip are
		// cleared to keep a later reload from applying them again.
		flipScaleX = 1;
		flipScaleY = 1;

		half.recycle();
				
		//switch bitmaps
		final Bitmap temp = this.backupBitmap;
		this.backupBitmap = this.bitmap;
		this.bitmap = temp;
		
		invalidate();
	}
	
	/**
	 * Same 2x2 grid as applyQuadMirror, but with filter 37 at four other strengths.
	 */
	public void applyQuadMirrorAlt()
	{
		final Bitmap source = this.bitmap;
		if (source == null)
		{
			ToastUtils.showToast((Activity)getContext(), 2131296265);
			return;
		}
		
		final Bitmap half = BitmapLoader.scale(source, source.getWidth()/2, source.getHeight()/2);
		
		final int xOffset = half.getWidth();
		final int yOffset = half.getHeight();
		
		backupBitmap = Bitmap.createBitmap(xOffset*2, yOffset*2, Bitmap.Config.ARGB_8888);
		final Canvas overlayCanvas = new Canvas(backupBitmap);
		
		overlayCanvas.drawColor(0xFF292929);
		
		final Paint mirrorPaint = new Paint();
		
		ColorFilterHelper.applyFilter(37, 207, mirrorPaint);
		overlayCanvas.drawBitmap(half, 0, 0, mirrorPaint);
		
		ColorFilterHelper.applyFilter(37, 140, mirrorPaint);
		overlayCanvas.drawBitmap(half, xOffset, 0, mirrorPaint);
		
		ColorFilterHelper.applyFilter(37, 45, mirrorPaint);
		overlayCanvas.drawBitmap(half, 0, yOffset, mirrorPaint);
		
		ColorFilterHelper.applyFilter(37, 170, mirrorPaint);
		overlayCanvas.drawBitmap(half, xOffset, yOffset, mirrorPaint);
		
		//reset rotation
		rotationSteps = 0;
		flipScaleX = 1;
		flipScaleY = 1;

		half.recycle();
				
		//switch bitmaps
		final Bitmap temp = this.backupBitmap;
		this.backupBitmap = this.bitmap;
		this.bitmap = temp;
		
		invalidate();
	}
	
	/**
	 * Builds four side-by-side strips, each drawn through filter 4 at the alpha listed for its
	 * position. The strips come from the image in MainActivity.savedBufferData, not from the
	 * current bitmap.
	 */
	public void applyStripMirror()
	{
		final int[] alphas = {216, 110, 83, 27};
		
		// A quarter of the width with integer division; for example, 1001 px gives strips 250 px
		// wide and a result 1000 px wide.
		int stripWidth = imageWidth / 4;
		final int stripHeight = imageHeight;
				
		HashMap bitmapData = MainActivity.savedBufferData;
		
		final Bitmap tempBitmap = BitmapLoader.decodeBitmap(bitmapData, 0, 0, 0);
		
		final Bitmap bmp = BitmapLoader.scale(tempBitmap, stripWidth, stripHeight);
		tempBitmap.recycle();
		
		// The result is four strips wide and keeps the full image height.
		this.backupBitmap = Bitmap.createBitmap(bmp.getWidth()*4, bmp.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(this.backupBitmap);
		
		c.drawColor(0xFF292929);

		final Paint paint = new Paint();
		
		for (int i = 0; i < alphas.length; i++)
		{
			ColorFilterHelper.applyFilter(4, alphas[i], paint);
			c.drawBitmap(bmp, bmp.getWidth()*i, 0, paint);
		}

		//reset rotation
		rotationSteps = 0;
		flipScaleX = 1;
		flipScaleY = 1;
		
		bmp.recycle();
				
		//switch bitmaps
		final Bitmap temp = this.backupBitmap;
		this.backupBitmap = this.bitmap;
		this.bitmap = temp;
		
		invalidate();
	}
	
	public void applySepia()
	{
		//assign a sepia matrix
		sepiaMatrix = new float[] { 
				0.14f, 0.45f, 0.05f, 0, 0, 
				0.12f, 0.39f, 0.04f, 0, 0, 
				0.08f, 0.28f, 0.03f, 0, 0, 
				0, 0, 0, 1, 0 };
		
		applyColorFilter();
	}
	
	/**
	 * Each output channel is value times (R + G + B) minus 30720, and ColorMatrix clamps the
	 * result to 0..255. With value 100, for example, a pixel turns black when R+G+B is below about
	 * 307 and white above about 310, giving a hard two-tone image.
	 */
	public void setTint(int value)
	{
		tintMatrix = new float[] {
				value, value, value, 0, -30720,
				value, value, value, 0, -30720,
				value, value, value, 0, -30720,
				0, 0, 0, 1, 0 };
		
		applyColorFilter();
	}
	
	/**
	 * Picks a color along the gradient at colorIndex/255 and builds a two-tone matrix weighted by
	 * that color's channels.
	 */
	public void setColorTint(int colorIndex)
	{
		final int color = interpolateColor(ColorFilterHelper.gradientColors, (float)colorIndex/255);
		
		final int a = (color >> 24) & 0xff;
		final int r = (color >> 16) & 0xff;
		final int g = (color >> 8) & 0xff;
		final int b = color & 0xff;

		// Integer arithmetic truncates: for r = 255 the row is 100 and -30000, and for r = 128 it
		// is 50 and -15058. A channel of 0 always gives 0.
		colorTintMatrix = new float[] {
				100*r/255, 100*r/255, 100*r/255, 0, -30000*r/255,
				100*g/255, 100*g/255, 100*g/255, 0, -30000*g/255,
				100*b/255, 100*b/255, 100*b/255, 0, -30000*b/255,
				0, 0, 0, 1, 0 };
		
		applyColorFilter();
	}
	
	/**
	 * Uses the same 0..100 to 0..2 mapping as setSaturation, but scales R, G and B with no offset,
	 * so colors scale towards black and not around mid-gray.
	 */
	public void setContrast(int contrast)
	{
		if (contrast != -1)
		{
			float c = 0.6f;
			if (contrast >= 50)
			{
				c = (((float)(contrast - 50) / 50) + 1);
			}
			if (contrast < 50)
			{
				c = (1.0f - ((float)(50 - contrast) / 50));
			}
			
			contrastMatrix = new float[] {
					c, 0, 0, 0, 0,
					0, c, 0, 0, 0,
					0, 0, c, 0, 0,
					0, 0, 0, 1, 0 };
		}
		
		applyColorFilter();
	}
	
	/**
	 * good selects which of the two curve fields is set; both can be active at the same time.
	 */
	public void setChannelCurve(int value, boolean good)
	{
		if (good)
		{
			this.curveMatrix = buildChannelCurve(value, good);
		}
		else
		{
			this.curveMatrixInverse = buildChannelCurve(value, good);
		}
		
		applyColorFilter();
	}
	
	/**
	 * The gradient color sets per-channel offsets and, through its alpha, the output alpha.
	 */
	private float[] buildChannelCurve(int value, boolean good)
	{
		final int color = interpolateColor(ColorFilterHelper.gradientColors, (float)value/255);
		
		final int a = ((color >> 24) & 0xff);
		
		final int r = (color >> 16) & 0xff;
		final int g = (color >> 8) & 0xff;
		final int b = color & 0xff;

		// With good, each channel is inverted and offset (output = color channel - input), and the
		// alpha stays close to a. Without good, the channels are offset upward and the alpha
		// becomes a/255 times a third of R+G+B, so with a = 255 a black pixel turns fully
		// transparent.
		final float u = (float)a/255 * (good ? -0.001f : 0.333333f), v = a*(good ? 1f : 0f);
		
		return new float[] {
				(good ? -1 : 1), 0, 0, 0, r,
				0, (good ? -1 : 1), 0, 0, g,
				0, 0, (good ? -1 : 1), 0, b,
				u, u, u, 0, v };
	}

	/**
	 * Each row of these three fixed mixes sums to 1, so neutral grays keep their value while
	 * colored pixels shift.
	 */
	public void applyVintage()
	{
		vintageMatrix = new float[] {
				0.817f, 0.183f, 0, 0, 0,
				0.333f, 0.667f, 0, 0, 0,
				0f, 0.125f, 0.875f, 0, 0, 
				0f, 0f, 0f, 1f, 0f 
		};
		
		applyColorFilter();
	}
	
	public void applyCool()
	{
		coolMatrix = new float[] {
				0.95f, 0.05f, 0, 0, 0,
				0, 0.433f, 0.567f, 0, 0, 
				0, 0.475f, 0.525f, 0,  0, 
				0f, 0f, 0f, 1f, 0f
		};
		
		applyColorFilter();
	}
	
	public void applyWarm()
	{
		warmMatrix = new float[] {
				0.625f, 0.375f, 0, 0, 0,
				0.7f, 0.3f, 0, 0, 0, 
				0, 0.3f,	0.7f, 0,  0, 
				0f, 0f, 0f, 1f, 0f
		};
		
		applyColorFilter();
	}
	
	public void setHue(int value)
	{
		hueMatrix = buildHueMatrix(value);
			
		applyColorFilter();
	}
	
	//hue rotation by the given angle in degrees
	private float[] buildHueMatrix(int value)
	{
		// Standard luminance-preserving hue rotation with weights 0.213, 0.715 and 0.072. At 0
		// degrees the cosine is 1 and the sine is 0, so the matrix is the identity.
		final float l = 0.213f, h = 0.715f, s = 0.072f;

		// Degrees to radians; for example, 180 gives about 3.14159.
		final float u = (float)(3.14159 * (float)value / 180.0);
		final float x = (float)Math.cos(u);
		final float y = (float)Math.sin(u);
		
		final float r = (l + (x * (1 - l))) + (y * (-l));
		final float g = (float)((l + (x * (-l))) + (y * 0.143));
		final float b = (l + (x * (-l))) + (y * (-(1 - l)));
		
		final float r2 = (h + (x * (-h))) + (y * (-h));
		final float g2 = (float)((h + (x * (1 - h))) + (y * 0.140));
		final float b2 = (h + (x * (-h))) + (y * h);
		
		final float r3 = (s + (x * (-s))) + (y * (1 - s));
		final float g3 = (float)((s + (x * (-s))) + (y * -0.283));
		final float b3 = (s + (x * (1 - s))) + (y * s);
		
		// ColorMatrix.set reads only the first 20 values, so the fifth row does not count.
		return new float[] {
				r, r2, r3, 0, 0,
				g, g2, g3, 0, 0, 
				b, b2, b3, 0, 0, 
				0, 0, 0, 1, 0, 
				0, 0, 0, 0, 1
			};
	}
	
	/**
	 * Rebuilds the whole filter from all stored matrices on every call, so the order of
	 * adjustments is always the same.
	 */
	private void applyColorFilter()
	{
		ColorMatrix colorMatrix = composeColorMatrix();
		//set color filter
		final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);
		
		invalidate();
	}
	
	/**
	 * Starts from the saturation matrix and concatenates each non-null matrix in the listed order.
	 */
	private ColorMatrix composeColorMatrix()
	{
		final ColorMatrix colorMatrix = new ColorMatrix();
		
		final float[][] filters = { brightnessMatrix, hueMatrix, curveMatrix, curveMatrixInverse, contrastMatrix, sepiaMatrix, vintageMatrix, warmMatrix, coolMatrix, tintMatrix
			, colorTintMatrix };
		
		final ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(saturation);
		colorMatrix.set(saturationMatrix);

		//concatenate the active matrices
		for (int i=0; i<filters.length; i++)
		{
			if (filters[i] != null)
			{
				final ColorMatrix cm = new ColorMatrix();
				cm.set(filters[i]);
				// setConcat(a, b) has the effect of applying b and then a, so the later a matrix
				// is in the list, the earlier it acts on a pixel; saturation is applied last.
				colorMatrix.setConcat(colorMatrix, cm);
			}
		}
		
		return colorMatrix;
	}
	
	/**
	 * Linear interpolation along evenly spaced color stops. Positions at or below 0 give the first
	 * stop and positions at or above 1 the last, which also keeps segment + 1 inside the array.
	 */
	private int interpolateColor(final int[] steps, float position)
	{
		if (position <= 0)
		{
			return steps[0];
		}
		if (position >= 1)
		{
			return steps[steps.length-1];
		}
		
		// With three stops and position 0.75, for example, the scaled position is 1.5, so segment
		// 1 is blended halfway with stop 2, channel by channel.
		position = position * (steps.length -1);
		final int segment = (int)position;
		position -= segment;
		
		final int firstColor = steps[segment];
		final int secondColor = steps[segment + 1];
		
		final int a = lerpInt(Color.alpha(firstColor), Color.alpha(secondColor), position);
		final int r = lerpInt(Color.red(firstColor), Color.red(secondColor), position);
		final int g = lerpInt(Color.green(firstColor), Color.green(secondColor), position);
		final int b = lerpInt(Color.blue(firstColor), Color.blue(secondColor), position);
		 		
		return Color.argb(a, r, g, b);
	}
	
	private int lerpInt(final int ia, final int ib, final float position)
	{
		return ia + Math.round((ib - ia) * position);
	}
	
	/**
	 * Points workBitmap at the current bitmap and replaces the native buffers with new ones of the
	 * right size.
	 */
	private void prepareEffectBuffers()
	{
		workBitmap = bitmap;
		
		freeBuffers();
		allocateBuffers();
		
		// Both buffers start with the same pixels, so src can later restore dst.
		// copyPixelsToBuffer leaves each buffer's position at its end.
		workBitmap.copyPixelsToBuffer(srcBuffer);
		workBitmap.copyPixelsToBuffer(dstBuffer);
	}

    /**
     * Hands one pixel effect to the shared processor using the current buffers. Scope 2 takes a
     * fresh copy of the bitmap first; any other scope uses buffers that runEffectProcess already
     * prepared. Unknown ids do nothing.
     */
    public void applyEffect(final int scope, final int effectId)
	{    	
    	AppLog.debug("photoid", "before effect:");
		imageProcessor.setCallback(this);
				
		if (scope == 2)
		{
			prepareEffectBuffers();
		}
		final int width = workBitmap.getWidth(), height = workBitmap.getHeight();
    	
    	AppLog.debug("setEffects ", "src: ", srcBuffer, " dst: ", dstBuffer);
    	
    	switch (effectId)
    	{
    		case 11:
    			imageProcessor.runEffect(11, srcBuffer, dstBuffer, width, height);
    			break;
    		case 12:
    			imageProcessor.runEffect(12, srcBuffer, dstBuffer, width, height);
    			break;
    		case 13: 
    			imageProcessor.runEffect(13, srcBuffer, dstBuffer, width, height);

    			break;
    		case 14: 
    			// Ids 14, 19 and 31 work in place on dst alone; 14 and 31 rewind it first because
    			// the pixel copy left it at its end.
    			dstBuffer.position(0);
    			imageProcessor.runEffect(14, dstBuffer, null, width, height);
    			
    			break;
    		case 15: 
    			// This effect is also given the image center; for example, 1000x600 passes 500 and
    			// 300.
    			imageProcessor.runEffectWithArgs(15, srcBuffer, dstBuffer, width, height, width / 2, height / 2, 0);

    			break;
    		case 16:
    			imageProcessor.runEffect(16, srcBuffer, dstBuffer, width, height);
    			break;
    		case 17:
    			imageProcessor.runEffect(17, srcBuffer, dstBuffer, width, height);
    			
    			break;
    		case 18:
    			imageProcessor.runEffect(18, srcBuffer, dstBuffer, width, height);

    			break;
    		case 19:
    			imageProcessor.runEffect(19, dstBuffer, null, width, height);

    			break;
    		case 20:
    			imageProcessor.runEffect(20, srcBuffer, dstBuffer, width, height);

    			break;
    		case 21:
    			imageProcessor.runEffectWithRadius(21, srcBuffer, dstBuffer, width, height, 3);
    			break;
    		case 22:
    			imageProcessor.runEffectWithRadius(22, srcBuffer, dstBuffer, width, height, 6);
    			break;
    		// The emboss kernel sums to zero, so a flat area gives zero from the kernel; this call
    		// passes 128 as its final argument where the other two pass 0.
    		case 23: // Emboss
    			final int[] emboss = { -1, 0, 0, 0, 0, 0, 0, 0, 1, };

    			imageProcessor.convolve(srcBuffer, dstBuffer, width, height, emboss, 1, 128);

    			break;

    		case 24: // Laplacian edge kernel
    			final int[] laplacian = { 0, 1, 0, 1, -4, 1, 0, 1, 0, };

    			imageProcessor.convolve(srcBuffer, dstBuffer, width, height, laplacian, 1, 0);

    			break;
    		// The sharpen weights sum to 1, so flat areas keep their value and edges are boosted.
    		case 25: // Sharpen
    			final int[] sharpen = { -1, -1, -1, -1, 9, -1, -1, -1, -1 };

    			imageProcessor.convolve(srcBuffer, dstBuffer, width, height, sharpen, 1, 0);

    			break;

    		case 30:
    			imageProcessor.runEffect(30, srcBuffer, dstBuffer, width, height);
    			break;
    		case 31:
    			dstBuffer.position(0);
    			imageProcessor.runEffect(31, dstBuffer, null, width, height);

    			break;

    		case 33:
    			imageProcessor.runEffect(33, srcBuffer, dstBuffer, width, height);
    			break;
    		case 39:
    			imageProcessor.runEffect(39, srcBuffer, dstBuffer, width, height);
    			break;
    	}
	}
	
	/**
	 * Prepares buffers and a display copy, then either hands the effect to effectController for
	 * interactive strokes (mode 1) or runs it over the whole image (mode 2).
	 */
	public void runEffectProcess(final int scope, final int focusId, final int effectId)
	{
		effectController.setMode(focusId);
		prepareEffectBuffers();
		
		// Screen-to-bitmap factors for stroke coordinates; a 4000 px wide bitmap scaled to 1080
		// gives about 3.7.
		final float xRatio = (float)workBitmap.getWidth()/this.scaledWidth;
		final float yRatio = (float)workBitmap.getHeight()/this.scaledHeight;
		
		Bitmap displayBitmap = null;
		// Allows three copy attempts in all, forcing a collection after each of the first two
		// failures; after the third, displayBitmap stays null.
		int allocateAttempt = 2;
    	
		while(true)
		{
    		try
    		{
    			displayBitmap = workBitmap.copy(Bitmap.Config.ARGB_8888, true);
    			break;
    		}
    		catch (OutOfMemoryError e)
    		{
    			if (allocateAttempt == 0)
    			{
    				break;
    			}
    			
    			allocateAttempt--;
    			
    			//do a forced gc manually in-case copy method throws exception and we can get a second chance to clean up
        		System.gc();
    		}
		}
			
		if (processingMode == 1)
		{
			effectController.init(displayBitmap, workBitmap, xRatio, yRatio, srcBuffer, this, srcBuffer, effectId);
			
			// The controller's bitmap replaces the view's, so later buffer copies and drawing go
			// to it.
			this.bitmap = effectController.getBitmap();
			this.workBitmap = this.bitmap;
			
			((MainActivity)this.getContext()).seekBar.setProgress(((MainActivity)this.getContext()).seekBar.getMax()/2);
			
			// The slider is centered first, so the filter starts at the middle strength.
			ColorFilterHelper.applyFilter(effectId, ((MainActivity)this.getContext()).seekBar.getProgress(), effectController.getPaint());
		}
		else
		{
			if (processingMode == 2)
			{
				//show progress dialog
				((MainActivity)this.getContext()).progressDialog = ProgressDialog.show(this.getContext(), "", "Working...", true, true);
				
				// Effect 33 swaps the two bitmaps and starts from dst, not src.
				if (effectId == 33)
				{
					effectController.init(workBitmap, displayBitmap, xRatio, yRatio, dstBuffer, this, srcBuffer, effectId);
				}
				else
				{
					effectController.init(displayBitmap, workBitmap, xRatio, yRatio, srcBuffer, this, srcBuffer, effectId);
				}
				
				applyEffect(scope, effectId);
				// This replaces the callback that applyEffect just set on the processor.
				imageProcessor.setCallback(new BitmapUpdateListener(this));
			}
		}
	}
	
	/**
	 * start runs on down, move runs on every action including down and up, and end runs on up, so
	 * each stroke begins and ends with a move at the same point.
	 */
	private void handleEffectTouch(final int action, final int shiftX, final int shiftY)
    {
		if (action == MotionEvent.ACTION_DOWN)
		{
			effectController.startTouch(shiftX, shiftY);
		}
		
		effectController.moveTouch(shiftX, shiftY);
    	
    	if (action == MotionEvent.ACTION_UP)
		{
			effectController.endTouch();
		}
		
		invalidate();
    }
	
	/**
	 * Keeps the grabbed point under the finger. For example, a down at x = 300 with offsetX 100
	 * stores 200; a move to 350 then sets offsetX to 150.
	 */
	private void handleDrag(final int action, final float x, final float y)
	{
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				touchDownX = x - offsetX;
				touchDownY = y - offsetY;
				break;
			case MotionEvent.ACTION_MOVE:
				offsetX = (int)(x - touchDownX);
				offsetY = (int)(y - touchDownY);
				break;
		}
		
		// The rect is rebuilt on every action, including ones that change nothing, using the
		// current zoomed size.
		imageRect.set(offsetX, offsetY, displayWidth + offsetX, displayHeight + offsetY);
		
		invalidate();
	}
	
	/**
	 * Accepts the handler's rect only while its width ratio to the unzoomed rect stays at or below
	 * maxRatio, rounding to whole pixels. For example, 2160 over 1080 gives zoomScale 2.
	 */
	public void clampZoom(float maxRatio)
	{
		if (!((imageRect.width() + 0.5f) / originalRect.width() > maxRatio))
		{	
			this.displayWidth = (int) (imageRect.width() + 0.5f);
			this.displayHeight = (int) (imageRect.height() + 0.5f);
			
			zoomScale = this.displayWidth / originalRect.width();
			
			this.offsetX = (int) (imageRect.left + 0.5f);
			this.offsetY = (int) (imageRect.top + 0.5f);
		}
	}
	
	/**
	 * Steps by zoomStep (0.25, or 0.12 once an overlay is loaded) and clamps; with a frame, 4.9 +
	 * 0.25 becomes 5.
	 */
	public void zoomIn()
	{
		final float maxRatio = MainActivity.hasFrame ? maxZoomLarge : maxZoom;
		
		this.zoomScale = ((this.zoomScale + this.zoomStep) > maxRatio) ? maxRatio : this.zoomScale + this.zoomStep;
		
		updateZoomBounds();
		
		invalidate();
	}
	
	public void zoomOut()
	{
		final float minRatio = MainActivity.hasFrame ? minZoomLarge : minZoom;
		
		this.zoomScale = ((this.zoomScale - this.zoomStep) < minRatio) ? minRatio : this.zoomScale - this.zoomStep;
		
		updateZoomBounds();
		
		invalidate();
	}
	
	/**
	 * Resizes about the current center. Zooming a 1080 px wide image to 1.25, for example, gives
	 * 1350 px and moves offsetX by (1080 - 1350) / 2 = -135.
	 */
	private void updateZoomBounds()
	{
		final int prevWidth = this.displayWidth, prevHeight = this.displayHeight;
		
		this.displayWidth = (int)(this.scaledWidth * zoomScale);
		this.displayHeight = (int)(this.scaledHeight * zoomScale);
		
		this.offsetX = (prevWidth - this.displayWidth)/2 + this.offsetX;
		this.offsetY = (prevHeight - this.displayHeight)/2 + this.offsetY;
		
		imageRect.set(this.offsetX, this.offsetY, displayWidth + offsetX, displayHeight + offsetY);
	}
    
    /**
     * Commits the effect with the given state id: color layers are baked into the pixels, mirror
     * backups are dropped, and the result is saved and the buffers freed. Any other id is only
     * saved.
     */
    public void setEffect(final int stateId)
	{	
    	resetLayout();
		
		switch (stateId)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 34:
			case 35:
			case 36:
			case 37:
				applyLayerBitmap(stateId);
				
				break;
			
			case 9:
			case 10:
			case 38:
				// The mirror result becomes final, so the original kept for undo is no longer
				// needed.
				if (backupBitmap != null)
				{
					backupBitmap.recycle();
					backupBitmap = null;
				}
				
				break;
			
			default:
				break;
		}
		
		// Marking edits first makes a later restoreBitmap decode this saved state and not the
		// original source.
		hasEdits = true;
		saveParams();
		
		if (bitmap != null && !bitmap.isRecycled())
		{
			// The bitmap may have been replaced above, so the drawing canvas is pointed at the
			// current one.
			canvas.setBitmap(bitmap);
		}
     			
	 	if (editMode == 3 || editMode == 1)
		{
			effectController.release();
		}
		
		freeBuffers();
	}
    
    /**
     * Draws the bitmap through paint into a new ARGB_8888 copy, so the composed color filter
     * becomes real pixels; resetLayerColor then clears the matrix for stateId and recomposes.
     */
    private void applyLayerBitmap(final int stateId)
    {
    	final Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas tempCanvas = new Canvas(tempBitmap);
		
		tempCanvas.drawBitmap(bitmap, 0, 0, paint);
		
		// With the inverse curve active, some pixels can come out transparent; black drawn behind
		// with DST_OVER fills them.
		if (curveMatrixInverse != null)
		{
			tempCanvas.drawColor(Color.BLACK, PorterDuff.Mode.DST_OVER);				
		}
		
		bitmap.recycle();
		bitmap = null;
		bitmap = tempBitmap;
		
		resetLayerColor(stateId);
    }
	
	/**
	 * Undoes the pending effect: the effect controller's work in modes 1 and 3, otherwise the
	 * layer or buffer for stateId.
	 */
	public void undoEffect(final int stateId)
    {
		resetLayout();

		if (editMode == 3 || editMode == 1)
		{
			effectController.clear();
			effectController.release();
			
			invalidate();
		}
		else
		{
			restoreLayer(stateId);
		}
		
		freeBuffers();
	}
	
	
	/**
	 * Maps a state id to the adjustment it turns off: 1 tint, 2 hue, 3 curve, 4 inverse curve, 5
	 * saturation (back to 1), 6 brightness, 7 contrast, 8 sepia, 34 vintage, 35 cool, 36 warm, 37
	 * color tint.
	 */
	public void resetLayerColor(final int stateId)
	{
		switch (stateId)
		{
			case 1:
				tintMatrix = null;
				break;
			case 2:
				hueMatrix = null;
				break;
			case 3:
				curveMatrix = null;
				break;
			case 4:
				curveMatrixInverse = null;
				break;
			case 5:
				this.saturation = 1;
				break;
			case 6:
				this.brightnessMatrix = null;
				break;
			case 7:
				this.contrastMatrix = null;
				break;
			case 8:
				this.sepiaMatrix = null;
				break;
			case 34:
				vintageMatrix = null;
				break;
			case 35:
				coolMatrix = null;
				break;
			case 36:
				warmMatrix = null;
				break;
			case 37:
				colorTintMatrix = null;
				break;
		}
		
		// The filter is recomposed even for an id not listed, which leaves it unchanged.
		applyColorFilter();
	}
	
	/**
	 * Undoes a single pending step chosen by state id: color layers drop their matrix, mirror ids
	 * swap the backup back in, and pixel effects copy src back into dst and into workBitmap.
	 */
	public void restoreLayer(final int stateId)
	{
		//select the effect id
		switch (stateId)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 34:
			case 35:
			case 36:
			case 37:
				if (editMode == 3 || editMode == 1)
				{
					effectController.restore();
				}
				else
				{
					resetLayerColor(stateId);
				}
				
				break;
			// These ids use backupBitmap, which holds the image from before the mirror effect.
			case 9:
				if (backupBitmap != null)
				{
					bitmap.recycle();
					bitmap = backupBitmap;
					backupBitmap = null;
				}
				
				break;
			case 10:
				if (backupBitmap != null)
				{
					bitmap.recycle();
					bitmap = backupBitmap;
					backupBitmap = null;
				}
				
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 30:
			case 31:
			case 33:
			case 39:
				if (editMode == 3 || editMode == 1)
				{
					effectController.restore();
				}
				else
				{
					// Without buffers there is nothing to undo, and the method returns without
					// redrawing.
					if(dstBuffer != null && srcBuffer != null)
					{
						dstBuffer.position(0);
						
						// put advances both buffers to their end, so both are rewound before the
						// pixels are copied back.
						dstBuffer.put(srcBuffer);
						
						dstBuffer.position(0);
						srcBuffer.position(0);
						
						copyFromBuffer(srcBuffer);
					}
					else
					{
						//no buffers
						return;
					}
				}
				break;
			case 38:
				if (backupBitmap != null)
				{
					bitmap.recycle();
					bitmap = backupBitmap;
					backupBitmap = null;
				}
				break;
		}
		
		invalidate();
	}
	
	/**
	 * copyPixelsFromBuffer reads from the current position, so the buffer is rewound first.
	 */
	void copyFromBuffer(Buffer mbuf)
    {
    	mbuf.position(0);
    	workBitmap.copyPixelsFromBuffer(mbuf);
    	
    	invalidate();
    }

	/**
	 * Writes the bitmap in the given format, under the account's file name or "recent_" plus the
	 * current time in milliseconds, and records the result in the account and the preferences.
	 */
	public void saveToFile(Bitmap.CompressFormat format)
    {
    	if (bitmap == null)
    	{
    		ToastUtils.showToast((Activity)getContext(), 2131296265); 
    		return;
    	}
    	else
    	{
    		String name = "recent" + "_" + System.currentTimeMillis();
    		
    		if (AccountManager.getInstance().getFileName() != null)
    		{
    			name = AccountManager.getInstance().getFileName();
    		}

    		final File file = BitmapLoader.saveToFile(getResources().getString(2131296417), name, bitmap, (Activity)getContext(), format, false);
    		
    		if (file != null)
    		{
    			final String prevPath = BitmapLoader.resolvePath(file.getAbsolutePath());
    			// Takes everything from the last slash on, so "/a/b/c.jpg" yields "/c.jpg", slash
    			// included.
    			final String newName = prevPath.substring(prevPath.lastIndexOf("/"), prevPath.length());
    			
    			AccountManager.getInstance().setFileName(newName);
    			AccountManager.getInstance().setImagePath(prevPath);
    			((MainActivity)getContext()).preferences.setRecentImagePath(prevPath);
    		}
    	}
	}
    
	public void saveToGallery()
    {
    	if (bitmap == null)
    	{
    		ToastUtils.showToast((Activity)getContext(), 2131296265);
    		return;
    	}
    	else
    	{
    		String name = "recent" + "_" + System.currentTimeMillis();
    		
    		if (AccountManager.getInstance().getFileName() != null)
    		{
    			name = AccountManager.getInstance().getFileName();
    		}
    		
    		// Saved as a data map rather than a file; the name recorded comes from that map and
    		// the bitmap size.
    		final HashMap bdata = BitmapLoader.saveBitmapToMap(getContext().getString(2131296417), name, bitmap, (Activity)getContext());
    		
    		if (bdata != null)
    		{
    			AccountManager.getInstance().setFileName(BitmapLoader.buildName(bdata, bitmap.getWidth(), bitmap.getHeight()));
    			AccountManager.getInstance().setImageData(bdata);
    			((MainActivity)getContext()).preferences.setRecentBuffer(bdata);
    		}
    	}
    }
    
    /**
     * Frees the bitmaps and the controller and drops the canvas, so no drawing method can run
     * afterwards.
     */
    public void releaseResources()
    {
    	if (bitmap != null)
    	{
    		bitmap.recycle();
    		bitmap = null;
    	}
    	
    	if (backupBitmap != null)
    	{
    		backupBitmap.recycle();
    		backupBitmap = null;
    	}
    	
    	if (effectController != null)
    	{
    		effectController.release();
    	}
    	
    	workBitmap = null;
    	canvas = null;
    	
    	System.gc();
    }
    
    //draw the stamp centered on the touch point into the image
    private void drawStamp(float shiftX, float shiftY)
	{
    	// Converts a touch relative to the image corner into bitmap pixels and centers the stamp
    	// on it. For example, 540 px at fitScale 0.27 is 2000, and a 74 px stamp then starts at
    	// 1963.
    	if (brushBitmap != null && MainActivity.hasSticker)
    	{
    		stampHalfWidth = brushBitmap.getWidth() / 2;
    		stampHalfHeight = brushBitmap.getHeight() / 2;
    		
    		lastPointX = shiftX/fitScale - stampHalfWidth;
    		lastPointY = shiftY/fitScale - stampHalfHeight;
    		
    		if (brushBitmap != null && !brushBitmap.isRecycled())
    		{
    			canvas.save();
    			// The canvas is scaled down by zoomScale while drawing and restored afterwards.
    			canvas.scale(1/zoomScale, 1/zoomScale);
    			
    			canvas.drawBitmap(brushBitmap, lastPointX, lastPointY, null);
    			
    			canvas.restore();
    		}

    		invalidate();
    	}
	}
	
	/**
	 * Called on finger up; marking the stroke ended makes commitHistory reset the undo count.
	 */
	private void endStroke()
	{
		firstStroke = true;
		
		if (brushBitmap != null && MainActivity.hasSticker)
		{
			pushHistory();
			
			invalidate();
		}
	}
	
	/**
	 * Size 0 scales the stamp to 48x48 px and size 1 to 74x74; size 2 keeps the decoded image as
	 * it is. Scaling failures are reported together with the user's id.
	 */
	public void loadStampImage(String path, int size)
    {	
		final Bitmap bmp = BitmapFactory.decodeFile(path);

    	switch (size)
    	{
    		case 0: //small
    			try
    			{
    				brushBitmap = BitmapLoader.scale(bmp, (int)(48), (int)(48));
    				bmp.recycle();
    			}
        		catch (Exception e)
    			{
        			try
        			{
						ErrorReporter.report(this.getContext(), e, String.valueOf(SessionManager.getInstance().getUser().getId()));
					}
        			catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
    			break;
    		case 1: //medium
    			try
    			{
					brushBitmap = BitmapLoader.scale(bmp, (int)(74), (int)(74));
					bmp.recycle();
    			}
    			catch (Exception e)
    			{
    				try
    				{
						ErrorReporter.report(this.getContext(), e, String.valueOf(SessionManager.getInstance().getUser().getId()));
					}
    				catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
    			break;
    		case 2: //large
    			try
    			{
	    				brushBitmap = bmp;
    			}
    			catch (Exception e)
    			{
    				try
    				{
						ErrorReporter.report(this.getContext(), e, String.valueOf(SessionManager.getInstance().getUser().getId()));
					}
    				catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
    			break;
    	}
    }
	
	/**
	 * On the first undo after a stroke, the count starts from zero. Each call hides one more stamp
	 * while any are visible; three points, for example, go to undoCount -1 and two stamps drawn.
	 */
	public void undoStroke()
	{
		if (firstStroke)
		{
			undoCount = 0;
			
			firstStroke = false;		
		}
		
		if (pointHistory.size() + undoCount > 0)
		{
			undoCount--;
			
			redrawHistory();
		}
	}
	
	/**
	 * Keeps the stamped result: it is saved as the committed image and then the stamp history is
	 * dropped.
	 */
	public void markApplied()
	{
		hasEdits = true;
		
		saveParams();
		
		clearHistory();
	}
	
	/**
	 * The save runs before the flag is set, since saveParams clears isCancelled when it fails.
	 */
	public void markCancelled()
	{
		//cache the params before recycling
		saveParams();
		
		isCancelled = true;
		
		clearHistory(); 
	}
	
	/**
	 * Loads a frame overlay as a square of 600/scale px, from a shop bundle entry or from a file,
	 * then fits it to the screen. Other exceptions are ignored and leave overlayBitmap null.
	 */
	public void loadOverlayImage(String path, boolean isShopResource, String bundleId)
	{
		// A smaller zoom step gives finer control while placing the photo under a frame.
		zoomStep = 0.12f;
		
		if (overlayBitmap != null)
		{
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
				
		try
		{
			if (isShopResource)
			{
				final Bitmap decoded = BitmapFactory.decodeStream(ShopDataLoader.openEntry(path, bundleId));
				overlayBitmap = 
						BitmapLoader.
						scale(decoded, 
								(int)(600/ImageExportSettings.scale), (int)(600/ImageExportSettings.scale));
				decoded.recycle();
			}
			else
			{
				if (path != null)
				{
					overlayBitmap = BitmapLoader.decodeBitmap(path, (int)(600/ImageExportSettings.scale),(int)(600/ImageExportSettings.scale), 0);
				}
			}
		}
		catch (Exception e)
		{	
			
		}
		catch (OutOfMemoryError e)
		{
			// On OutOfMemoryError the shared export scale grows by 10% and the load is tried once
			// more; a scale of 1, for example, becomes 1.1, for a 545 px square.
			ImageExportSettings.scale *= 1.1f;
			
			try
			{
				if (isShopResource)
				{
					final Bitmap decoded = BitmapFactory.decodeStream(ShopDataLoader.openEntry(path, bundleId));
					overlayBitmap = 
							BitmapLoader.
							scale(decoded, 
									(int)(600/ImageExportSettings.scale), (int)(600/ImageExportSettings.scale));
					decoded.recycle();
				}
				else
				{
					if (path != null)
					{
						overlayBitmap = BitmapLoader.decodeBitmap(path, (int)(600/ImageExportSettings.scale),(int)(600/ImageExportSettings.scale), 0);
					}
				}
			}
			catch (Exception e2)
			{
				
			}
			
			AppLog.debug(e.toString());
		}
		
		//set details
		if (overlayBitmap != null)
		{
			// Same fit as the image: min(width ratio, height ratio without the bar), centered in
			// the area above the bar.
			overlayWidth = overlayBitmap.getWidth();
			overlayHeight = overlayBitmap.getHeight();
			
			//calculate
			rotatedScale = Math.min((float)getContext().getResources().getDisplayMetrics().widthPixels/this.overlayWidth, (float)(getContext().getResources().getDisplayMetrics().heightPixels-bottomBarHeight)/(float)this.overlayHeight);

			//set new width & height for the replacing overlay
			rotatedWidth = (int)(this.overlayWidth*rotatedScale);
			rotatedHeight = (int)(this.overlayHeight*rotatedScale);
		
			rotatedOffsetX = (getContext().getResources().getDisplayMetrics().widthPixels - this.rotatedWidth) / 2;
			rotatedOffsetY = (getContext().getResources().getDisplayMetrics().heightPixels -this.bottomBarHeight - this.rotatedHeight) / 2;
		
			//set the rect
			overlayRect.set(rotatedOffsetX, rotatedOffsetY, rotatedWidth + rotatedOffsetX, rotatedHeight + rotatedOffsetY);
		}
	}
	
	/**
	 * Renders the final framed image at the overlay's own size. The photo is placed where it
	 * appears under the overlay on screen, turned by the view rotation, and the overlay is drawn
	 * on top. The overlay bitmap is recycled at the end.
	 */
	private Bitmap renderOverlayedBitmap()
	{
		Bitmap displayBitmap;
		
		try
		{
			displayBitmap = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			displayBitmap = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
		}
		
		final Canvas resultCanvas = new Canvas(displayBitmap);
		
		final int x = this.offsetX, y = this.offsetY;
		// Screen sizes and positions are divided by the overlay's fit scale to get overlay pixels;
		// a 900 px wide photo at scale 1.8 becomes 500.
		final int displayWidth = (int)(this.displayWidth / this.rotatedScale);
		final int displayHeight = (int)(this.displayHeight / this.rotatedScale);

		// The overlay's screen offset is subtracted first; for example, x 220 with an overlay
		// offset of 40 and scale 1.8 gives (220 - 40) / 1.8 = 100.
		final int scaledX = (int) (((rotatedOffsetX != 0) ? x - rotatedOffsetX : x) / this.rotatedScale);
		final int scaledY = (int) (((rotatedOffsetY != 0) ? y - rotatedOffsetY : y) / this.rotatedScale);
		
		final float centerX = displayWidth/2 + scaledX, centerY = displayHeight/2 + scaledY;
		
		Bitmap mbitmap;
		boolean isReducedSize;

		try
		{
			// Above 2.5x zoom, the code skips building a large scaled copy and goes straight to
			// the branch that scales the full bitmap with the canvas.
			if (zoomScale > 2.5)
			{
				throw new OutOfMemoryError();
			}
							
			isReducedSize = false;
			mbitmap = BitmapLoader.scale(this.bitmap, displayWidth, displayHeight);
		}
		catch (OutOfMemoryError e)
		{
			mbitmap = this.bitmap;
			
			// The canvas scale that shrinks the full-size bitmap to the shown size, using the
			// smaller axis ratio.
			final float scaledInSampleSize = Math.min((float)displayWidth/this.imageWidth, (float)displayHeight/this.imageHeight);
			isReducedSize = true;
			
			//rotate bitmap
			resultCanvas.save();
			resultCanvas.rotate(rotationIndex*rotationDegrees, centerX, centerY);
			resultCanvas.scale(scaledInSampleSize, scaledInSampleSize, scaledX, scaledY);
		
			e.printStackTrace();
		}
		
		// Each branch calls save exactly once, so the single restore below pairs with it.
		if (!isReducedSize)
		{
			//rotate bitmap
			resultCanvas.save();
			resultCanvas.rotate(rotationIndex*rotationDegrees, centerX, centerY);
		}
		
		//draw bitmap
		resultCanvas.drawBitmap(mbitmap, scaledX, scaledY, new Paint());
		resultCanvas.restore();
		
		//draw overlay bitmap
		resultCanvas.drawBitmap(overlayBitmap, 0, 0, null);
		
		if (mbitmap != this.bitmap){
			mbitmap.recycle();
		}
		
		// The overlay is used up here; it has to be loaded again before another render.
		overlayBitmap.recycle();
		overlayBitmap = null;
		
		return displayBitmap;
	}
	
	/**
	 * Saves the framed render as the account's current image data and then clears the resize size
	 * and the view rotation.
	 */
	public void saveRenderedBitmap()
	{
		Bitmap displayBitmap = null;
		
		//render overlayed bitmap
		displayBitmap = renderOverlayedBitmap();
		
		//save new bitmap
		if (displayBitmap != null)
		{
    		String name = "recent" + "_" + System.currentTimeMillis();
    		
    		if (AccountManager.getInstance().getFileName() != null)
    		{
    			name = AccountManager.getInstance().getFileName();
    		}
    			    	    	
    		final HashMap bdata = BitmapLoader.saveBitmapToMap(getResources().getString(2131296417), name, displayBitmap, (Activity)getContext());
    		
    		if (bdata != null)
    		{
    			AccountManager.getInstance().setFileName(BitmapLoader.buildName(bdata, displayBitmap.getWidth(), displayBitmap.getHeight()));
    			AccountManager.getInstance().setImageData(bdata);
    		}
    		
    		//recycle display bitmap
    		displayBitmap.recycle();
			displayBitmap = null;
			
			//disable resize flags
			MainActivity.resizeWidth = 0;
			// Clearing the resize size stops the next load from taking MainActivity's resized
			// source.
			MainActivity.resizeHeight = 0;
			rotationIndex = 0;
			
			System.gc();
		}
		else
		{
			ToastUtils.showToast((Activity)getContext(), 2131296265);
		}
	}
	
	/**
	 * Turns the frame off, frees the overlay and re-centers the photo at zoom 1.
	 */
	public void clearOverlay()
	{	
		MainActivity.hasFrame = false;
		
		//recycle the image
		if (overlayBitmap != null)
		{
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
		
		resetLayout();
	    
		invalidate();
	}
	
	/**
	 * Creates a 200x50 dp callout centered on the current image rect; updateCallout and
	 * renderCallout need it to exist.
	 */
	public void startCallout(int colors[], String text, HashMap bdata, int index)
	{
		int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
    	int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    	
		//create callout
		calloutTool = new CalloutTool(getContext(), colors, bdata, text, 
										width, 
										height, 
										(int)imageRect.centerX(), 
										(int)imageRect.centerY(), 
										true, 
										index);
	}
	
	
	public void updateCallout(int colors[], HashMap bdata, String text, int index)
	{
		calloutTool.update(colors, bdata, text, index);
		invalidate();
	}
	
	/**
	 * Creates a text art item horizontally centered on the screen. When an item is being edited,
	 * it replaces that slot and the saved index goes back to -1; otherwise it is added.
	 */
	public void startTextArt(String value, HashMap bdata)
	{
    	textArt = new TextArtItem(getContext(), bdata, value, this, 0, false);
    	textArt.posX = (getContext().getResources().getDisplayMetrics().widthPixels -textArt.textWidth ) / 2;
    	textArt.posY = (getContext().getResources().getDisplayMetrics().heightPixels -this.bottomBarHeight - this.offsetY) / 2;
    	
    	//replace the item at the saved index if one is being edited
    	if (ItemManager.getInstance().getSavedIndex() > -1)
    	{
    		ItemManager.getInstance().set(textArt, ItemManager.getInstance().getSavedIndex(), true);
    		ItemManager.getInstance().setSavedIndex(-1);
    	}
    	else
    	{
    		ItemManager.getInstance().add(textArt, true);
    	}
	}
	
	public void updateTextArt(HashMap bdata, String value)
	{
		if (textArt != null)
		{
			textArt.data = bdata;
			textArt.setText(value);
		}
	}
	
	public void applyTextArt(boolean render)
	{
		if (textArt != null)
		{
			textArt.apply(render);
			((MainActivity)this.getContext()).updateRotateControls();

			invalidate();
		}
	}
	
	/*******************************
	 * clipart
	 * 
	 */
	public void startClipart(int resId, int newClipartType, int gravity, String text, HashMap bdata, boolean canCache, String signature)
	{
		// Builds a clipart item placed the same way as text art, and fills the saved slot set by
		// beginClipartEdit when there is one.
		if (resId != -1)
		{
			ToastUtils.showToast((Activity)getContext(), 2131296899);
		}
		
		clipartSticker = new ClipartItem(this.getContext(), resId, text, bdata, newClipartType, gravity, canCache, signature, this);

    	clipartSticker.posX = (getContext().getResources().getDisplayMetrics().widthPixels - clipartSticker.width) / 2f;
    	clipartSticker.posY = (getContext().getResources().getDisplayMetrics().heightPixels -this.bottomBarHeight - this.offsetY) / 2;
    	
    	// Items of kind 1 do not keep their bitmap.
    	if (clipartSticker.kind == 1 && clipartSticker.bitmap != null)
    	{
    		clipartSticker.bitmap.recycle();
    		clipartSticker.bitmap = null;
    	}
    	
    	if (ItemManager.getInstance().getSavedIndex() > -1)
    	{
    		ItemManager.getInstance().set(clipartSticker, ItemManager.getInstance().getSavedIndex(), true);
    		ItemManager.getInstance().setSavedIndex(-1);
    	}
    	else
    	{
    		ItemManager.getInstance().add(clipartSticker, true);
    	}
	}
	
	public void setTextArtOpacity(int opacity)
	{
		if (textArt != null)
		{
			textArt.setOpacity(opacity);
			invalidate();
		}
	}
	
	public void setTextArtAngle(int angle)
	{
		if (textArt != null)
		{
			textArt.setAngle(angle);
			invalidate();
		}
	}
	
	public void drawTextArt()
	{
		if (textArt != null)
		{
			//deselect before drawing onto the image
			textArt.selected = false;
			
			//draw onto the image
			textArt.draw(canvas, offsetX, offsetY, fitScale);
		}
	}
	
	//finish rendering & reset changes
	public void finishTextArt()
	{
		// Bakes the text art into the bitmap, saves it as the committed image and to the data-map
		// store, then empties the item list.
		drawTextArt();
		
		//force edited state
		hasEdits = true;
		
		//save the current bitmap
		saveParams();
		saveToGallery();
		
		ItemManager.getInstance().clear();
	}
	
	/**
	 * Drops every text item and reloads the committed image, so nothing drawn since the last save
	 * remains.
	 */
	public void cancelTextArt()
	{
		MainActivity.hasTextArt = false;
		ItemManager.getInstance().clear();
		
		//restore current bitmap				
		restoreBitmap();
		
		invalidate();
	}
	
	/**
	 * Reloads the committed image and then bakes every clipart item into it.
	 */
	public void cancelClipartEdit()
	{
		if (clipartSticker != null)
		{
			//restore current bitmap				
			restoreBitmap();
			
			resetClipartItems(true);
		}
	}
	
	/**
	 * Draws each item into the bitmap with the screen-to-bitmap mapping and frees its bitmap; the
	 * current item is included only when includeCurrent is true.
	 */
	public void resetClipartItems(boolean includeCurrent)
	{
		final ArrayList list = (ArrayList)ItemManager.getInstance().getItems();
		
		if (list.size() <= 0)
		{
			return;
		}
		
		for (int i = 0; i < list.size(); i++)
		{
			ClipartItem item = (ClipartItem)list.get(i);
			
			if (i == ItemManager.getInstance().getCurrentIndex())
			{
				if (includeCurrent)
				{
					item.selected = false;
					item.drawTransformed(canvas, offsetX, offsetY, fitScale, item.bitmapPaint);
					if (item.bitmap != null)
					{
						item.bitmap.recycle();
						item.bitmap = null;
					}
				}
			}
			else
			{
				item.selected = false;
				item.drawTransformed(canvas, offsetX, offsetY, fitScale, item.bitmapPaint);
				if (item.bitmap != null)
				{
					item.bitmap.recycle();
					item.bitmap = null;
				}
			}
		}
	}
	
	/**
	 * The order matters: items are baked before the flag and save, so the saved image includes
	 * them.
	 */
	public void finishClipart()
	{
		cancelClipartEdit();
		
		//force edited state
		hasEdits = true;
		
		//save the current bitmap
		saveParams();
		
		if (clipartSticker != null && clipartSticker.bitmap != null)
		{
			clipartSticker.bitmap.recycle();
			clipartSticker.bitmap = null;
		}
		
		ItemManager.getInstance().clear();
	}
	
	public void scaleClipart(int value)
	{
		if (clipartSticker != null)
		{
			clipartSticker.setScale(value);
			invalidate();
		}
	}
	
	public void rotateClipart(int angle)
	{
		if (clipartSticker != null)
		{
			clipartSticker.setAngle(angle);
			invalidate();
		}
	}
	
	/**
	 * -1 means no clipart exists.
	 */
	public int getClipartOpacity()
	{
		return clipartSticker != null ? clipartSticker.alpha : -1;
	}
	
	//draw the callout onto the image
	public void renderCallout()
	{
		// Moves the callout into bitmap coordinates with the image offset and fitScale, then draws
		// it into the bitmap.
		if (MainActivity.hasCallout)
		{
			calloutTool.setPosition(offsetX, offsetY, fitScale);
			
			calloutTool.draw(canvas);
		}
	}
	
	/**
	 * Bakes the callout, then saves it both as the committed image and as the current account
	 * image.
	 */
	public void finishCallout()
	{
		if (MainActivity.hasCallout)
		{
			renderCallout();
			
			//update
			hasEdits = true;
			
			//update bitmap
			saveParams();
			saveToGallery();
		}
	}
	
	/**
	 * Turns off clipart and collage, drops all items and reloads the committed image, throwing
	 * away unsaved placement.
	 */
	public void cancelClipartAll()
	{
		ItemManager.getInstance().clear();
		
		MainActivity.hasClipart = false;
		MainActivity.hasCollage = false;

		//restore current bitmap				
		restoreBitmap();
		
		invalidate();
		
		if (clipartSticker != null && clipartSticker.bitmap != null)
		{
			clipartSticker.bitmap.recycle();
			clipartSticker.bitmap = null;
		}
	}
	
	/**
	 * Only hides the callout; what was already baked stays in the bitmap.
	 */
	public void cancelCallout()
	{
		MainActivity.hasCallout = false;
		
		invalidate();
	}
	
	/**
	 * Also reloads the committed image, which removes a callout baked since the last save.
	 */
	public void cancelCalloutAll()
	{
		MainActivity.hasCallout = false;

		//restore current bitmap				
		restoreBitmap();
		
		invalidate();
	}
	
	//copy the processed pixels into the working bitmap
	@Override
	public void onBufferUpdated(int id, Buffer mbuf)
	{
		// Called by the processor with the finished buffer; the pixels go into workBitmap. The
		// dialog exists only for mode 2, so a failed dismiss is ignored, and the callback is
		// detached so later runs do not reach this view.
		copyFromBuffer(mbuf);
		
		try
		{
			((MainActivity)getContext()).progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
		
		//detach the image processor callback
		imageProcessor.setCallback(null);
	}

	/**
	 * Hit-tests from the last item to the first, so the topmost item wins, and each test uses the
	 * item's rect turned by its rotation. Every item other than the manager's current one is
	 * deselected.
	 */
	public void selectClipartAt(float x, float y)
	{
		final ArrayList items = (ArrayList)ItemManager.getInstance().getItems();

		//check if there are any items
		if (items == null || items.size() == 0)
		{
			return;
		}
		
		int currentIndex = -1;
		
		for (int i = items.size() - 1; i >= 0; i--)
		{
			ClipartItem item = (ClipartItem)items.get(i);
			
			Rect rect = new Rect((int) (item.posX), 
					(int) (item.posY), 
					(int) (item.posX + item.width), 
					(int) (item.posY + item.height));
			
			// The test takes the negated item rotation.
			if (GeometryUtils.isPointInRotatedRect(rect, x, y, -item.rotation))
			{
				ItemManager.getInstance().moveToTop(i);
				currentIndex = i;
				break;
			}
		}
		
		//unselect the rest
		for (int i = 0; i < items.size(); i++)
		{
			if (i!= ItemManager.getInstance().getCurrentIndex())
			{
				final ClipartItem item = (ClipartItem)ItemManager.getInstance().get(i);
				item.selected = false;
			}
		}
		
		//select the current item
		if (currentIndex >= 0 && currentIndex != ItemManager.getInstance().getCurrentIndex())
		{
			// Selection changes only when the hit index differs from the manager's current index
			// after the move.
			selectClipart(); 
		}
	}
	
	//select current or reset the items
	public void selectClipart()
	{	
		// Makes the manager's current item the active clipart and shows the committed image with
		// the other items baked in. With no items, it only resets the opacity controls and reloads
		// the image.
		MainActivity.hasClipart = true;
		
		//check if there are any items
		if (ItemManager.getInstance().getItems() == null || ItemManager.getInstance().getItems().isEmpty())
		{
			((MainActivity)getContext()).resetOpacityControls();
			
			clipartSticker = (ClipartItem)ItemManager.getInstance().getCurrent();
			
			//restore current bitmap
			restoreBitmap();
			invalidate();
			
			return;
		}
		
		// Nothing is redone when the current index equals the secondary index.
		if (ItemManager.getInstance().getCurrentIndex() != ItemManager.getInstance().getSecondaryIndex())
		{	
			clipartSticker = (ClipartItem)ItemManager.getInstance().getCurrent();
			
			if (clipartSticker != null)
			{
				clipartSticker.selected = true;
			}

			//restore current bitmap
			restoreBitmap();
		
			// Baking the other items leaves only the selected one drawn live on top.
			if (ItemManager.getInstance().getItems().size() > 1)
			{
				//remove selection from the rest
				resetClipartItems(false);
			}

		    ((MainActivity)getContext()).updateOpacityControls();
		    
		    invalidate();
		}
	}
	
	
	/**
	 * Needs a selected item; it is then removed, and if removal succeeded the next current item is
	 * selected.
	 */
	public void deselectClipart()
	{
		if (clipartSticker != null)
		{
			if (!clipartSticker.selected)
			{
				ToastUtils.showToast((Activity)getContext(), getContext().getString(2131296410));
			}
			else
			{
				MainActivity.hasClipart = false;
				clipartSticker.selected = false;
				
				invalidate();
				
				//remove from collection
				if (ItemManager.getInstance().remove(clipartSticker))
				{
					selectClipart();
				}
			}
		}
	}
	
	//remember the current item for editing and deselect it
	public void beginClipartEdit()
	{
		// Stores the current slot so that the next startClipart replaces this item and does not
		// add a new one.
		if (clipartSticker != null)
		{
			ItemManager.getInstance().setSavedIndex(ItemManager.getInstance().getCurrentIndex());
			MainActivity.hasClipart = false;
			clipartSticker.selected = false;
			
			invalidate();
		}
	}
	
	//just look for item at the position and set it as current or unselect
	public void selectTextArtAt(float x, float y)
	{
		// Works like selectClipartAt, but uses each text item's box size for the hit rect.
		ArrayList items = (ArrayList)ItemManager.getInstance().getItems();
		
		//check if there are any items
		if (items == null || items.size() == 0)
		{
			return;
		}
		
		int currentIndex = -1;
		
		for (int i = items.size() - 1; i >= 0; i--)
		{
			TextArtItem item = (TextArtItem)items.get(i);
			
			Rect rect = new Rect((int) (item.posX), 
					(int) (item.posY), 
					(int) (item.posX + item.boxWidth), 
					(int) (item.posY + item.boxHeight));
			
			if (GeometryUtils.isPointInRotatedRect(rect, x, y, -item.rotation))
			{
				ItemManager.getInstance().moveToTop(i);
				currentIndex = i;
				break;
			}
		}
		
		//unselect the rest
		for (int i = 0; i < items.size(); i++)
		{
			if (i!= ItemManager.getInstance().getCurrentIndex())
			{
				final TextArtItem item = (TextArtItem)ItemManager.getInstance().get(i);
				item.selected = false;
			}
		}
		
		//select the current item
		if (currentIndex >= 0 && currentIndex != ItemManager.getInstance().getCurrentIndex())
		{
			selectTextArt(); 
		}
	}
	
	
	/**
	 * TEXTART
	 * 
	 */
	public void selectTextArt()
	{	
		// Text art counterpart of selectClipart, showing or hiding the rotate controls instead of
		// the opacity ones.
		MainActivity.hasTextArt = true;
		//check if there are any items
		if (ItemManager.getInstance().getItems() == null || ItemManager.getInstance().getItems().isEmpty())
		{
			((MainActivity)getContext()).hideRotateControls();
			
			textArt = (TextArtItem)ItemManager.getInstance().getCurrent();
			
			//restore current bitmap
			restoreBitmap();

			invalidate();
			return;
		}
		
		if (ItemManager.getInstance().getCurrentIndex() != ItemManager.getInstance().getSecondaryIndex())
		{	
			textArt = (TextArtItem)ItemManager.getInstance().getCurrent();
			
			if (textArt != null)
			{
				textArt.selected = true;
			}

			//restore current bitmap
			restoreBitmap();
		
			if (ItemManager.getInstance().getItems().size() > 1)
			{
				//remove selection from the rest
				resetTextArtItems(false);
			}

		    ((MainActivity)getContext()).updateRotateControls();
		    
		    
		    invalidate();
		}
		
		// Checks again for an empty list and, if so, hides the controls and reloads the image.
		if (ItemManager.getInstance().getItems() == null || ItemManager.getInstance().getItems().isEmpty())
		{
			((MainActivity)getContext()).hideRotateControls();

			//restore current bitmap
			restoreBitmap();
			
			invalidate();
		}
	}
	
	/**
	 * Works like deselectClipart: the item must be selected, and after removal the next current
	 * item is selected.
	 */
	public void confirmTextArtEdit()
	{
		if (textArt != null){
			if (!textArt.selected)
			{
				ToastUtils.showToast((Activity)getContext(), getContext().getString(2131296410));
			}
			else
			{
				MainActivity.hasTextArt = false;
				textArt.selected = false;
				
				invalidate();
				
				//remove from collection
				if (ItemManager.getInstance().remove(textArt))
				{
					selectTextArt();
				}
			}
		}
	}
	
	/**
	 * Runs only with text art active and a current item; it reloads the committed image and bakes
	 * every text item, the current one included.
	 */
	public void deselectTextArt()
	{
		if (MainActivity.hasTextArt && ItemManager.getInstance().getCurrent() != null)
		{
			//restore current bitmap
			restoreBitmap();

			//reset
			resetTextArtItems(true);
		}
	}
	
	/**
	 * Deselects each item and draws it into the bitmap with the screen-to-bitmap mapping, skipping
	 * the current one unless includeCurrent is true.
	 */
	public void resetTextArtItems(boolean includeCurrent)
	{
		final ArrayList list = (ArrayList)ItemManager.getInstance().getItems();
		
		if (list.size() <= 0)
		{
			return;
		}
		
		for (int i = 0; i < list.size(); i++)
		{
			TextArtItem item = (TextArtItem)list.get(i);
			
			if (i == ItemManager.getInstance().getCurrentIndex())
			{
				if (includeCurrent)
				{
					item.selected = false;
					item.draw(canvas, offsetX, offsetY, fitScale);
				}
			}
			else
			{
				item.selected = false;
				item.draw(canvas, offsetX, offsetY, fitScale);
			}
		}
		
		invalidate();
	}
	
	/**
	 * These getters return -1 when there is no text art; isTextArtEnabled returns true in that
	 * case.
	 */
	public int getTextArtState()
	{
		return textArt != null ? textArt.state : -1;
	}
	
	public int getTextArtStyle()
	{
		return textArt != null ? textArt.style : -1;
	}
	
	public boolean isTextArtEnabled()
	{
		return textArt != null ? textArt.enabled : true;
	}

	public void allocateBuffers()
	{
		int imageWidth = bitmap.getWidth(), imageHeight = bitmap.getHeight();

		AppLog.debug("width: " + imageWidth + " height: " + imageHeight);

		// Four bytes per pixel, for each of two buffers; a 4000x3000 image needs 48,000,000 bytes
		// per buffer.
		srcBuffer = ImageOpCommon
				.allocNativeBuffer(imageWidth * 4 * imageHeight);
		dstBuffer = ImageOpCommon
				.allocNativeBuffer(imageWidth * 4 * imageHeight);
	}

	/**
	 * Each field is set to null after it is freed, so a second call does nothing.
	 */
	public void freeBuffers()
	{
		if (srcBuffer != null)
		{
			ImageOpCommon.freeNativeBuffer(srcBuffer);
			srcBuffer = null;
		}
		if (dstBuffer != null)
		{
			ImageOpCommon.freeNativeBuffer(dstBuffer);
			dstBuffer = null;
		}
	}
	
	/**
	 * Loads a border frame, from resources by id when the state is STATE_OFF or else from the
	 * given file, whose path is kept in framePath. For portrait images with a border mode set, the
	 * frame is turned 90 degrees to match.
	 */
	public void loadFrameImage(final int state, final int border, final int index, final String path)
	{
		//recycle existing bitmap
		if (frameBitmap != null)
		{
			frameBitmap.recycle();
			frameBitmap = null;
		}
		
		//load from resources or from file
		if (state == FrameTables.STATE_OFF)
		{
			frameBitmap = BitmapFactory.decodeResource(getResources(), index);
		}
		else
		{
			frameBitmap = BitmapFactory.decodeFile(path);
			framePath = path;
		}
		
		// When decoding fails, frameBitmap stays null and only a redraw happens.
		if (frameBitmap == null)
		{
			invalidate();
		}
		else
		{	
			//rotate the frame for portrait images
			if (border != FrameTables.MODE_OFF && this.imageHeight > this.imageWidth)
			{
				//note: reference comparison is ok
				final Bitmap mBitmap = BitmapLoader.rotate(frameBitmap, 90);
				if (mBitmap != frameBitmap)
				{
					frameBitmap.recycle();
					frameBitmap = null;
					frameBitmap = mBitmap;
				}
			}
			
			invalidate();
		}
	}
	
	/**
	 * Stretches the frame over the whole bitmap in image pixels (not over the screen rect) and
	 * frees it. The state is then marked edited and saved, even when there was no frame.
	 */
	public void applyFrameEdge()
	{
		if (frameBitmap != null && !frameBitmap.isRecycled())
		{
			final Rect imageRect = new Rect(0, 0, this.imageWidth, this.imageHeight);
			
			canvas.drawBitmap(frameBitmap, null, imageRect, overlayPaint);
			
			frameBitmap.recycle();
			frameBitmap = null;
		}
		
		hasEdits = true;
		saveParams();
	}
	
	/**
	 * Only removes the on-screen border; pixels already baked by applyFrameEdge are not changed.
	 */
	public void clearFrame()
	{
		if (frameBitmap != null)
		{
			frameBitmap.recycle();
			frameBitmap = null;
		}
		
		invalidate();
	}

	//colour the current clipart (vector clipart takes the tint)
	public void setClipartColor(int color)
	{
		// Hands the color to the current clipart item and redraws.
		if (clipartSticker != null)
		{
			clipartSticker.setTint(color);
			invalidate();
		}
	}
	
	//a collage item placed over the photo: dragging then moves the photo (true) or the items (false)
	public void setCollageMode(boolean dragPhoto)
	{
		// Switches onTouchEvent between moving the photo (rotationMode 1) and the normal item
		// handling (rotationMode 2).
		rotationMode = dragPhoto ? 1 : 2;
	}
	
	//the yes/no option of the current text art, read back by isTextArtEnabled
	public void setCalloutVisible(boolean visible)
	{
		// Sets the current text art's enabled flag and redraws.
		if (textArt != null)
		{
			textArt.enabled = visible;
			invalidate();
		}
	}
}
