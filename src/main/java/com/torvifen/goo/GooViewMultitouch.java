/*
 * Turns raw multitouch events into renderer touch calls, but only while the view is enabled and in
 * Freeze mode. Per-pointer arrays indexed by pointer id keep each finger's last scaled position
 * and whether it is down. Down events start touches, move events either draw strokes or move
 * touches, and up events release them. A second finger that lands near the visible play or stop
 * button also starts or stops rendering on the activity.
 */
package com.torvifen.goo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import garteto.util.ToastUtils;

public class GooViewMultitouch extends GooView { 	
	
	
	/**
	 * Pointer ids index the touch arrays directly, so every id must be below 10.
	 */
	final int maxPointers = 10;
	protected float[] touchX = new float[maxPointers];
	protected float[] touchY = new float[maxPointers];
	protected boolean[] touchDown = new boolean[maxPointers];
	
	/**
	 * While true, down events do not start new renderer touches.
	 */
	private boolean busy = false;

	public GooViewMultitouch(Context context) {
		super(context);
	}
	
	public GooViewMultitouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean handleTouch(MotionEvent event) {		
		if (!enabled || effectMode != EffectMode.Freeze) {
      return false;
    }
		int action = event.getAction();
		// The low byte of the action holds the masked action code, and bits 8 to 15 hold the index
		// of the pointer that changed.
		int actionPart = action & 0xFF;
		// With one pointer the changed index is always 0; with several, the index comes from the
		// action's pointer bits.
		int ptr = event.getPointerId(0);
		if(event.getPointerCount() > 1) {
			ptr = event.getPointerId((action & 0xFF00) >> 8);
		}
		// -------------------- DOWN --------------------- //
		if (actionPart == 0) {
			for(int i=0;i<event.getPointerCount();i++) {
  			float x = scaleX(event.getX(i));
  			float y = scaleY(event.getY(i));
  			int p = event.getPointerId(i);
  			touchX[p] = x;
  			touchY[p] = y;
  			synchronized (lock) {
  				if(useMultitouch && !busy) {
  					// The renderer receives 1 - y, so its vertical axis runs opposite to the
  					// view's.
  					renderer.startTouch(x, 1 - y, brushStart, 0, p);
    			  lock = true;
  				}
  			}
			}
			touchDown[ptr] = true;
			Log.d("Multitouch", "down, ptr: " + ptr);
		}
		// -------------------- MULTITOUCH --------------------- //
		if (actionPart == 5) {
			// The pointer index is turned into its id because the arrays and renderer touches are
			// keyed by id, not by index.
			int pIndex = (action & 0xFF00) >> 8;
			int p = event.getPointerId(pIndex);
			// theP is the id of the pointer that went down. The loop below finds it among the
			// pointer ids.
			int theP = p;
			for(int i=0;i<event.getPointerCount();i++) {
  			int tPtrID = event.getPointerId(i);
  			if(tPtrID == theP) {
  				float x = scaleX(event.getX(i));
  				float y = scaleY(event.getY(i));
  				touchX[theP] = x;
  				touchY[theP] = y;
  				synchronized (lock) {
            if(useMultitouch && !busy) {
              renderer.startTouch(x, 1 - y, brushStart, 0, theP);
              lock = true;
            }
  				}				
  			}
			}						
			// ptr was taken from the same action bits above, so it is the id of the pointer that
			// just went down.
			touchDown[ptr] = true;
			// PAUSE / RESUME controls support for multitouch
			if (activity.playButton != null && activity.stopButton != null) {
				if (activity.playButton.getVisibility() == VISIBLE) {
					Rect bounds = new Rect();
					int[] location = new int[2];
					activity.playButton.getLocalVisibleRect(bounds);
					activity.playButton.getLocationOnScreen(location);

					Log.d("Multitouch Pointer Pause", "up, ptr: " + ptr + "  button left is " + bounds.left + "   " + activity.stopButton.getLeft());

					// The hit box runs from 50 px before the button's screen position to 25 px
					// past its visible size. For example, a button at x 600 with width 100 accepts
					// 550 < x < 725.
					if (event.getX(pIndex) > location[0] - 50 &&
						  event.getX(pIndex) < location[0] + bounds.width() + 25) {
						if (event.getY(pIndex) > location[1] - 50 && 
								event.getY(pIndex) < location[1] + bounds.height() + 25) {
							if (activity.playButton.isShown()){
								Runtime.getRuntime().gc();
								ToastUtils.releaseMemory();
								activity.startRendering();
							}
						}
					}
				} else if (activity.stopButton.getVisibility() == VISIBLE) {
					Rect bounds = new Rect();
					int[] location = new int[2];
					activity.stopButton.getLocalVisibleRect(bounds);
					activity.stopButton.getLocationOnScreen(location);

					Log.d("Multitouch Pointer Pause", "up, ptr: " + ptr + "  button left is " + bounds.left + "   " + activity.stopButton.getLeft());

					if (event.getX(pIndex) > location[0] - 50 &&
						  event.getX(pIndex) < location[0] + bounds.width() + 25) {
						if (event.getY(pIndex) > location[1] - 50 && 
								event.getY(pIndex) < location[1] + bounds.height() + 25) {
							if (activity.stopButton.isShown()){
        				Runtime.getRuntime().gc();
      					ToastUtils.releaseMemory();
								activity.stopRendering();
							}
						}
					}
				}
			}
			Log.d("Multitouch", "down, ptr: " + ptr);
		}
		// -------------------- MOVE --------------------- //
		if (actionPart == 2) {
			for (int pNum = 0; pNum < event.getPointerCount(); pNum++) {
				int p = event.getPointerId(pNum);
				float x = scaleX(event.getX(pNum));
				float y = scaleY(event.getY(pNum));
				float oldX = touchX[p];
				float oldY = touchY[p];
				// Only pointers marked down are drawn; the stored position is refreshed either
				// way, so the next move starts from here.
				if(touchDown[p]) {
					synchronized (lock) {
						if(!useMultitouch) {							
							// In single-touch mode each move draws a stroke from the previous
							// point to the new one; in multitouch mode the renderer tracks the
							// pointer itself.
							renderer.moveStroke(oldX, 1 - oldY, x, 1 - y, brushStart, brushEnd, false, 1.0f);
						} else {
							renderer.moveTouch(x, 1 - y, p);
						}
						// Marks the view as needing a redraw.
						dirty = true;
						lock = true;
					}
				}
				touchX[p] = x;
				touchY[p] = y;
			}
		}
		// A secondary finger lifting releases only its own touch.
		if (actionPart == 6) {
			int pIndex = (action & 0xFF00) >> 8;
			int p = event.getPointerId(pIndex);
			int theP = p;
			touchDown[theP] = false;
			renderer.releaseTouch(theP);
		}
		if (action == MotionEvent.ACTION_UP) {
			touchDown[ptr] = false;
			int pCount = event.getPointerCount();
			if(pCount == 1) {
				// With one pointer left, pCount is reused to hold that pointer's id before it is
				// released.
				pCount = event.getPointerId(0);
				touchDown[pCount] =  false;
				renderer.releaseTouch(pCount);
			}
		}		
		// On cancel, every down flag is cleared when one pointer remains, and no renderer touch is
		// released.
		if (actionPart == 3) {
			touchDown[ptr] = false;
			int pCount = event.getPointerCount();
			if(pCount == 1) {				
				for(int i=0; i < maxPointers; i++) {
					touchDown[i] = false;
				}
			}
		}
		// Events that reach this point are always consumed.
		return true;
	}	
}
