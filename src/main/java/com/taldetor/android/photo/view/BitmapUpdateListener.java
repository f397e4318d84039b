/*
 * Image-op callback that loads the processed buffer into MainView, closes the progress dialog and
 * swaps in the resulting bitmap.
 */
package com.taldetor.android.photo.view;

import android.graphics.Bitmap;

import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.imgop.ImageOpCallback;

import java.nio.Buffer;

class BitmapUpdateListener
  implements ImageOpCallback
{
  final MainView mainView;

  BitmapUpdateListener(MainView mainView)
  {
    this.mainView = mainView;
  }

  @Override
  public void onBufferUpdated(int id, Buffer buffer)
  {
    this.mainView.copyFromBuffer(buffer);
    // Any failure here, such as a context that isn't a MainActivity, is ignored so the bitmap swap
    // and redraw still happen.
    try
    {
      ((MainActivity)this.mainView.getContext()).progressDialog.dismiss();
    }
    catch (Exception e)
    {
      // the progress dialog may already be gone
    }
    Bitmap bitmap = this.mainView.effectController.getBitmap();
    // Both fields now refer to the same bitmap object.
    this.mainView.workBitmap = bitmap;
    this.mainView.bitmap = bitmap;
    this.mainView.invalidate();
    this.mainView.invalidate();
  }
}
