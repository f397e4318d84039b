/*
 * A save click starts a SaveThread, so the save runs off the UI thread. Any exception thrown while
 * starting it is only printed.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class SaveClickListener
  implements View.OnClickListener
{
  final GalleryItemEditActivity activity;

  SaveClickListener(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      new SaveThread(this).start();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
