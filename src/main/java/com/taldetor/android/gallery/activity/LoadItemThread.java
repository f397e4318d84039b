/*
 * Runs the edit activity's loadItem on a separate thread. Any exception is caught and its stack
 * trace printed, and then the thread ends.
 */
package com.taldetor.android.gallery.activity;

class LoadItemThread extends Thread
{
  final GalleryItemEditActivity activity;

  LoadItemThread(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      this.activity.loadItem();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
