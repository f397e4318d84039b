/*
 * View that draws a brush cursor: an anti-aliased circle in the given color with an optional mask
 * filter, or, when the color is 0, a resource image scaled into a square. Sizes are set in dp and
 * converted to whole pixels once in the constructor. Start mode uses 14 dp for the center and
 * radius, and every other mode uses 17 dp and 18 dp.
 */
package com.taldetor.android.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

public class BrushCursorView extends View
{
  public static int MODE_END = 0;
  public static int MODE_START = 0;
  private Bitmap bitmap;
  private Rect bounds;
  private float centerX;
  private float centerY;
  private int color;
  private int mode;
  private final Paint paint = new Paint(1);
  private int radius;

  /**
   * Leaves MODE_START at 0 and MODE_END at 1, and the constructor compares cursorMode only against
   * MODE_START.
   */
  static
  {
    MODE_START = 0;
    MODE_END = 1;
  }

  public BrushCursorView(Context context, int cursorColor, MaskFilter maskFilter, int cursorMode)
  {
    super(context);
    // These are dp defaults converted below; for example, at density 2.0 the center becomes 34 px
    // and the radius 36 px.
    this.centerX = 17.0F;
    this.centerY = 17.0F;
    this.radius = 18;
    this.color = 0;
    this.mode = MODE_START;
    this.bounds = null;
    this.bitmap = null;
    this.color = cursorColor;
    this.mode = cursorMode;
    // The conversion result is cast to int, so fractional pixels are dropped.
    this.centerX = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.centerX, context.getResources().getDisplayMetrics()));
    this.centerY = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.centerY, context.getResources().getDisplayMetrics()));
    this.radius = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.radius, context.getResources().getDisplayMetrics()));
    // Start mode replaces all three values with 14 dp, which is 28 px at density 2.0.
    if (this.mode == MODE_START)
    {
      this.centerX = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, context.getResources().getDisplayMetrics()));
      this.centerY = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, context.getResources().getDisplayMetrics()));
      this.radius = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, context.getResources().getDisplayMetrics()));
    }
    // The bounds run from about 0 to the diameter and are the target square for the image; start
    // mode insets the top-left by one pixel, and other modes extend it by one.
    if (this.mode == MODE_START)
      this.bounds = new Rect(1, 1, 2 * this.radius, 2 * this.radius);
    else
      this.bounds = new Rect(-1, -1, 2 * this.radius, 2 * this.radius);
    // The color is set on the paint even when it is 0, although onDraw then skips the circle.
    this.paint.setColor(cursorColor);
    this.paint.setMaskFilter(maskFilter);
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Color 0, fully transparent, selects the image path instead.
    if (this.color != 0)
    {
      canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
    }
    else
    {
      // no color: draw the placeholder image instead of a circle
      if (this.bitmap == null)
        this.bitmap = BitmapFactory.decodeResource(getContext().getResources(), 2130837563);
      // The bitmap is decoded on first draw and cached in the field, and drawBitmap scales the
      // whole image into bounds.
      canvas.drawBitmap(this.bitmap, null, this.bounds, new Paint());
    }
  }
}
