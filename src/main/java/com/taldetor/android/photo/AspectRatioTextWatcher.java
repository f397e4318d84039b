/*
 * Watches a height field and rewrites the paired width field so the entered size keeps the loaded
 * image's width-to-height ratio.
 */
package com.taldetor.android.photo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AspectRatioTextWatcher
  implements TextWatcher
{
  final MainActivity activity;
  private final EditText heightText;
  private final EditText widthText;

  AspectRatioTextWatcher(MainActivity activity, EditText heightText, EditText widthText)
  {
    this.activity = activity;
    this.heightText = heightText;
    this.widthText = widthText;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // keep the width in proportion to the entered height
    if ((!this.activity.isStartup) && (!this.heightText.getText().toString().equals("")))
    {
      int height;
      try
      {
        // Non-numeric or overflowing input leaves the width untouched.
        height = Integer.parseInt(this.heightText.getText().toString());
      }
      catch (NumberFormatException e)
      {
        return;
      }
      // Float division keeps the ratio before truncation: a 1000x500 image with height 300 gives
      // 2.0 * 300 = 600. If imageHeight is 0 the ratio is infinite and the cast yields
      // Integer.MAX_VALUE.
      int i = (int)((float)this.activity.mainView.imageWidth / this.activity.mainView.imageHeight * height);
      this.widthText.setText(String.valueOf(i));
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
