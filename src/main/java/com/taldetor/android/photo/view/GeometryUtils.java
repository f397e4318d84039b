/*
 * Static geometry for a rectangular frame drawn rotated, where the touch hit tests and the frame
 * drawing use the same corner and handle offsets so that they line up. Each hit test rotates the
 * touch point by the given angle about the rect's exact center and then checks it against the
 * unrotated rect, corner boxes or handle box. drawRotatedFrame instead rotates the canvas about a
 * pivot the caller passes, so drawing and hit tests agree only when that pivot is the rect's
 * center. The handle and containment tests normalize rects with swapped edges, but the corner test
 * does not.
 */
package com.taldetor.android.photo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class GeometryUtils
{
  // Rotates the point around (centerX, centerY) by angle degrees.
  public static float[] rotatePoint(float[] point, float centerX, float centerY, float angle)
  {
    float f1 = point[0];
    float f2 = point[1];
    double d = Math.toRadians(angle);
    // This is the standard 2D rotation; for example, (10, 0) about (0, 0) by 90 degrees gives
    // about (0, 10).
    float f3 = (float)((f1 - centerX) * Math.cos(d) - (f2 - centerY) * Math.sin(d) + centerX);
    float f4 = (float)((f1 - centerX) * Math.sin(d) + (f2 - centerY) * Math.cos(d) + centerY);
    return new float[] { f3, f4 };
  }

  // Hit test for the handle drawn above the top-right corner.
  public static boolean isPointInHandle(Rect rect, float x, float y, float angle, Bitmap cornerBitmap, Bitmap handleBitmap)
  {
    float[] rotated = rotatePoint(new float[] { x, y }, rect.exactCenterX(), rect.exactCenterY(), angle);
    float f1 = rotated[0];
    float f2 = rotated[1];
    int i = rect.right;
    int m = rect.top;
    // The larger x and the smaller y are used, so the handle follows the top-right corner on
    // screen even when the edges are swapped.
    if (rect.left > rect.right)
      i = rect.left;
    if (rect.top > rect.bottom)
      m = rect.bottom;
    int n = i - cornerBitmap.getWidth() / 2;
    int i1 = m - cornerBitmap.getHeight() - handleBitmap.getHeight() / 2;
    // The box is half-open and the size of the handle bitmap; for example, right 100, top 50, a
    // 20x20 corner and a 30x30 handle give x in [90,120) and y in [15,45).
    return (f1 >= n) && (f1 < n + handleBitmap.getWidth()) && (f2 >= i1) && (f2 < i1 + handleBitmap.getHeight());
  }

  public static String getTouchedCorner(Rect rect, float x, float y, float angle, Bitmap cornerBitmap)
  {
    float[] rotated = rotatePoint(new float[] { x, y }, rect.exactCenterX(), rect.exactCenterY(), angle);
    float f1 = rotated[0];
    float f2 = rotated[1];
    int i = cornerBitmap.getWidth();
    int j = cornerBitmap.getHeight();
    // Each corner box is the size of the corner bitmap and centered on its corner, which is where
    // drawRotatedFrame draws the corner bitmaps.
    int k = rect.left - i / 2;
    int m = rect.right - i / 2;
    int n = rect.top - j / 2;
    int i1 = rect.bottom - j / 2;
    // The boxes are inclusive and checked in this order, so when they overlap on a small rect the
    // earlier corner wins, and the names follow the left and top fields rather than screen
    // position.
    if ((f1 >= k) && (f1 <= k + i) && (f2 >= n) && (f2 <= n + j))
      return "left_top";
    if ((f1 >= m) && (f1 <= m + i) && (f2 >= n) && (f2 <= n + j))
      return "right_top";
    if ((f1 >= k) && (f1 <= k + i) && (f2 >= i1) && (f2 <= i1 + j))
      return "left_bottom";
    if ((f1 >= m) && (f1 <= m + i) && (f2 >= i1) && (f2 <= i1 + j))
      return "right_bottom";
    // Null means the point is in no corner box.
    return null;
  }

  public static boolean isPointInRotatedRect(Rect rect, float x, float y, float angle)
  {
    float[] rotated = rotatePoint(new float[] { x, y }, rect.exactCenterX(), rect.exactCenterY(), angle);
    float f1 = rotated[0];
    float f2 = rotated[1];
    int i = rect.left;
    int j = rect.top;
    int k = rect.right;
    int m = rect.bottom;
    if (rect.left > rect.right)
    {
      i = rect.right;
      k = rect.left;
    }
    if (rect.top > rect.bottom)
    {
      j = rect.bottom;
      m = rect.top;
    }
    // After normalizing, the test is inclusive on all four edges.
    return !(f1 > k) && !(f2 > m) && !(f1 < i) && !(f2 < j);
  }

  public static void drawRotatedFrame(Canvas canvas, Rect rect, Paint paint, float centerX, float centerY, float angle, Bitmap cornerBitmap, Bitmap handleBitmap, boolean showHandle)
  {
    // save and restore keep the rotation from affecting later drawing on this canvas.
    canvas.save();
    canvas.rotate(angle, centerX, centerY);
    canvas.drawRect(rect, paint);
    // The corner bitmaps are centered on the raw corners without normalizing the edges, which
    // matches getTouchedCorner.
    int i = rect.left - cornerBitmap.getWidth() / 2;
    int j = rect.right - cornerBitmap.getWidth() / 2;
    int k = rect.top - cornerBitmap.getHeight() / 2;
    int m = rect.bottom - cornerBitmap.getHeight() / 2;
    canvas.drawBitmap(cornerBitmap, i, k, null);
    canvas.drawBitmap(cornerBitmap, j, k, null);
    canvas.drawBitmap(cornerBitmap, i, m, null);
    canvas.drawBitmap(cornerBitmap, j, m, null);
    if (showHandle)
    {
      int n = rect.right;
      int i1 = rect.left;
      int i2 = rect.top;
      int i3 = rect.bottom;
      // Uses the same edge choice as isPointInHandle, so the drawn handle matches its hit box.
      if (rect.left > rect.right)
        n = i1;
      if (rect.top > rect.bottom)
        i2 = i3;
      int i4 = n - cornerBitmap.getWidth() / 2;
      int i5 = i2 - cornerBitmap.getHeight() - handleBitmap.getHeight() / 2;
      canvas.drawBitmap(handleBitmap, i4, i5, null);
    }
    canvas.restore();
  }
}
