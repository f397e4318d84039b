/*
 * Confirm button of the canvas-size dialog. When either entered side exceeds 50, it saves the
 * current buffer and records the size in MainActivity's static resize fields. It reloads the main
 * view only if both sides are between 2 and 640. Any other input closes the dialog the same way
 * cancel does.
 */
package com.taldetor.android.photo;

import android.content.DialogInterface;
import android.widget.EditText;

class CanvasSizeDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  private final EditText heightText;
  private final EditText widthText;

  CanvasSizeDialogClickListener(MainActivity activity, EditText heightText, EditText widthText)
  {
    this.activity = activity;
    this.heightText = heightText;
    this.widthText = widthText;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    boolean handled = false;
    int i;
    int j;
    if ((!this.heightText.getText().toString().equals("")) && (!this.widthText.getText().toString().equals("")))
    {
      // parseInt throws NumberFormatException on non-numeric or overflowing input; such input
      // is treated as no usable size.
      try
      {
        i = Integer.parseInt(this.widthText.getText().toString());
        j = Integer.parseInt(this.heightText.getText().toString());
      }
      catch (NumberFormatException e)
      {
        i = 0;
        j = 0;
      }
      // One side over 50 is enough: 30x100 passes, while 30x40 falls through to closing. A parse
      // failure sets both sides to 0 and also falls through.
      if ((i > 50) || (j > 50))
      {
        this.activity.saveBufferImage(ImageExportSettings.format);
        MainActivity.resizeWidth = i;
        MainActivity.resizeHeight = j;
        // Larger sizes are still recorded: 800x600 saves the buffer and sets the resize fields,
        // but no reload happens.
        if ((i <= 640) && (j <= 640) && (i > 1) && (j > 1))
          this.activity.reloadMainView(true);
        handled = true;
      }
    }
    // without a usable size the dialog is simply closed
    if (!handled)
    {
      this.activity.updateFlipperView();
      this.activity.removeDialog(6);
    }
  }
}
