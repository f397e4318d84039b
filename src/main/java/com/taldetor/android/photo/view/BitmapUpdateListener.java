package com.taldetor.android.photo.view;

import android.graphics.Bitmap;

import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.imgop.ImageOpCallback;

import java.nio.Buffer;

/**
 * Called when an image buffer is updated. It copies the buffer into the view, closes the progress
 * dialog and redraws.
 */
class BitmapUpdateListener
  implements ImageOpCallback
{
  final MainView mainView;

  BitmapUpdateListener(MainView paramMainView)
  {
    this.mainView = paramMainView;
  }

  @Override
  public void onBufferUpdated(int paramInt, Buffer paramBuffer)
  {
    this.mainView.copyFromBuffer(paramBuffer);
    // The cast is inside the try, so a non-MainActivity context is ignored as well.
    try
    {
      ((MainActivity)this.mainView.getContext()).progressDialog.dismiss();
    }
    catch (Exception localException)
    {
      // the progress dialog may already be gone
    }
    Bitmap localBitmap = this.mainView.effectController.getBitmap();
    // Edit and display bitmaps reference the same Bitmap after an update.
    this.mainView.workBitmap = localBitmap;
    this.mainView.bitmap = localBitmap;
    this.mainView.invalidate();
    // Invalidated last, so the redraw sees the new bitmaps.
    this.mainView.invalidate();
  }
}
