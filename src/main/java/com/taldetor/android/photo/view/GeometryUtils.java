package com.taldetor.android.photo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Hit tests rotate the touch point about the rect's centre, then test against the unrotated rect.
 */
public class GeometryUtils
{
  // Rotates the point around (paramFloat1, paramFloat2) by paramFloat3 degrees.
  public static float[] rotatePoint(float[] paramArrayOfFloat, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    float f1 = paramArrayOfFloat[0];
    float f2 = paramArrayOfFloat[1];
    // Degrees are applied as given. With y pointing down, a positive angle turns clockwise on
    // screen, e.g. (10,0) about (0,0) by 90 gives about (0,10).
    double d = Math.toRadians(paramFloat3);
    float f3 = (float)((f1 - paramFloat1) * Math.cos(d) - (f2 - paramFloat2) * Math.sin(d) + paramFloat1);
    float f4 = (float)((f1 - paramFloat1) * Math.sin(d) + (f2 - paramFloat2) * Math.cos(d) + paramFloat2);
    return new float[] { f3, f4 };
  }

  // Hit test for the handle drawn above the top-right corner.
  public static boolean isPointInHandle(Rect paramRect, float paramFloat1, float paramFloat2, float paramFloat3, Bitmap paramBitmap1, Bitmap paramBitmap2)
  {
    // Uses the larger x and smaller y corner of the rect, the same spot drawRotatedFrame draws the
    // handle at.
    float[] arrayOfFloat = rotatePoint(new float[] { paramFloat1, paramFloat2 }, paramRect.exactCenterX(), paramRect.exactCenterY(), paramFloat3);
    float f1 = arrayOfFloat[0];
    float f2 = arrayOfFloat[1];
    int i = paramRect.right;
    int m = paramRect.top;
    if (paramRect.left > paramRect.right)
      i = paramRect.left;
    if (paramRect.top > paramRect.bottom)
      m = paramRect.bottom;
    int n = i - paramBitmap1.getWidth() / 2;
    // Example: right=200, top=100, 20x20 corner bitmap, 30x30 handle gives the box x in [190,220),
    // y in [65,95).
    int i1 = m - paramBitmap1.getHeight() - paramBitmap2.getHeight() / 2;
    return (f1 >= n) && (f1 < n + paramBitmap2.getWidth()) && (f2 >= i1) && (f2 < i1 + paramBitmap2.getHeight());
  }

  public static String getTouchedCorner(Rect paramRect, float paramFloat1, float paramFloat2, float paramFloat3, Bitmap paramBitmap)
  {
    // Corner boxes are centred on the raw left/right/top/bottom values, with inclusive edges.
    float[] arrayOfFloat = rotatePoint(new float[] { paramFloat1, paramFloat2 }, paramRect.exactCenterX(), paramRect.exactCenterY(), paramFloat3);
    float f1 = arrayOfFloat[0];
    float f2 = arrayOfFloat[1];
    int i = paramBitmap.getWidth();
    int j = paramBitmap.getHeight();
    int k = paramRect.left - i / 2;
    int m = paramRect.right - i / 2;
    int n = paramRect.top - j / 2;
    int i1 = paramRect.bottom - j / 2;
    // Checked in this order, so on a small rect where boxes overlap, the first match wins. Returns
    // null if no corner is hit.
    if ((f1 >= k) && (f1 <= k + i) && (f2 >= n) && (f2 <= n + j))
      return "left_top";
    if ((f1 >= m) && (f1 <= m + i) && (f2 >= n) && (f2 <= n + j))
      return "right_top";
    if ((f1 >= k) && (f1 <= k + i) && (f2 >= i1) && (f2 <= i1 + j))
      return "left_bottom";
    if ((f1 >= m) && (f1 <= m + i) && (f2 >= i1) && (f2 <= i1 + j))
      return "right_bottom";
    return null;
  }

  public static boolean isPointInRotatedRect(Rect paramRect, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    float[] arrayOfFloat = rotatePoint(new float[] { paramFloat1, paramFloat2 }, paramRect.exactCenterX(), paramRect.exactCenterY(), paramFloat3);
    float f1 = arrayOfFloat[0];
    float f2 = arrayOfFloat[1];
    int i = paramRect.left;
    int j = paramRect.top;
    int k = paramRect.right;
    int m = paramRect.bottom;
    // An inverted rect is normalized first. All four edges count as inside.
    if (paramRect.left > paramRect.right)
    {
      i = paramRect.right;
      k = paramRect.left;
    }
    if (paramRect.top > paramRect.bottom)
    {
      j = paramRect.bottom;
      m = paramRect.top;
    }
    return !(f1 > k) && !(f2 > m) && !(f1 < i) && !(f2 < j);
  }

  public static void drawRotatedFrame(Canvas paramCanvas, Rect paramRect, Paint paramPaint, float paramFloat1, float paramFloat2, float paramFloat3, Bitmap paramBitmap1, Bitmap paramBitmap2, boolean paramBoolean)
  {
    // save/restore keeps the rotation from affecting later drawing.
    paramCanvas.save();
    paramCanvas.rotate(paramFloat3, paramFloat1, paramFloat2);
    paramCanvas.drawRect(paramRect, paramPaint);
    int i = paramRect.left - paramBitmap1.getWidth() / 2;
    int j = paramRect.right - paramBitmap1.getWidth() / 2;
    int k = paramRect.top - paramBitmap1.getHeight() / 2;
    int m = paramRect.bottom - paramBitmap1.getHeight() / 2;
    // Corner bitmaps are centred on the raw corners, matching getTouchedCorner.
    paramCanvas.drawBitmap(paramBitmap1, i, k, null);
    paramCanvas.drawBitmap(paramBitmap1, j, k, null);
    paramCanvas.drawBitmap(paramBitmap1, i, m, null);
    paramCanvas.drawBitmap(paramBitmap1, j, m, null);
    if (paramBoolean)
    {
      int n = paramRect.right;
      int i1 = paramRect.left;
      int i2 = paramRect.top;
      int i3 = paramRect.bottom;
      if (paramRect.left > paramRect.right)
        n = i1;
      if (paramRect.top > paramRect.bottom)
        i2 = i3;
      // Same handle position as isPointInHandle, offset by the corner bitmap's height.
      int i4 = n - paramBitmap1.getWidth() / 2;
      int i5 = i2 - paramBitmap1.getHeight() - paramBitmap2.getHeight() / 2;
      paramCanvas.drawBitmap(paramBitmap2, i4, i5, null);
    }
    paramCanvas.restore();
  }
}
