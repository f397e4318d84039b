/*
 * Color dialog callback that recolors the clipart on the main view. It also replaces a layout's
 * contents with a BrushCursorView preview drawn in the chosen color.
 */
package com.taldetor.android.photo;

import android.graphics.MaskFilter;
import android.widget.LinearLayout;

import com.taldetor.android.photo.dialog.ColorDialogCallback;
import com.taldetor.android.photo.view.BrushCursorView;

import garteto.util.Analytics;

class ColorChangeListener
  implements ColorDialogCallback
{
  final MainActivity activity;

  ColorChangeListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onColorSelected(int color)
  {
    Analytics.getInstance(this.activity).trackPageView("clipart:change_color");
    this.activity.mainView.setClipartColor(color);
    LinearLayout layout = (LinearLayout)this.activity.findViewById(2131427552);
    // Old children are removed first, so repeated picks still leave a single preview.
    layout.removeAllViews();
    layout.addView(new BrushCursorView(this.activity, color, new MaskFilter(), BrushCursorView.MODE_END));
  }
}
