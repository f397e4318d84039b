/*
 * Color-dialog callback that stores the chosen color as the bottom gradient color of the current
 * text style and redraws.
 */
package com.taldetor.android.photo.textart;

import com.taldetor.android.photo.dialog.ColorDialogCallback;

class TextArtColorListener
  implements ColorDialogCallback
{
  final SelectTextArtActivity activity;

  TextArtColorListener(SelectTextArtActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onColorSelected(int color)
  {
    this.activity.textStyle.put("text_grad_bottom_color", Integer.valueOf(color));
    // The top and text colors are changed only while the top color still equals the default color.
    if (((Integer)this.activity.textStyle.get("text_grad_top_color")).intValue() == TextArtConstants.defaultColor)
      this.activity.textStyle.put("text_grad_top_color", this.activity.textStyle.put("text_color", Integer.valueOf(color)));
    this.activity.refreshColorViews();
    String text = this.activity.textInput.getText().toString();
    if (text.equals(""))
      text = "Preview Text";
    // Uses the stored styleIndex, so the preview keeps the style last picked in the grid.
    this.activity.showPreview(text, this.activity.styleIndex);
  }
}
