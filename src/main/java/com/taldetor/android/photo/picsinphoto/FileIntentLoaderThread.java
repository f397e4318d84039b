/*
 * On a background thread, resolves an image path from an incoming intent and hands it to the first
 * activity for display.
 */
package com.taldetor.android.photo.picsinphoto;

import android.content.Intent;

import java.io.File;

import garteto.util.BitmapLoader;

class FileIntentLoaderThread extends Thread
{
  final FirstActivity activity;
  private final Intent intent;

  FileIntentLoaderThread(FirstActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run()
  {
    // The target file is created from pathSource only when it is still unset, so an earlier file
    // is reused.
    if (this.activity.imageFile == null)
      this.activity.imageFile = new File(this.activity.pathSource.getPath());
    String path = BitmapLoader.getImagePath(this.activity, this.intent, this.activity.imageFile);
    // The arguments are rotation 0 and 1 as the third argument; the other intent loader passes the
    // intent's rotation and 2.
    this.activity.showImage(path, 0, 1, null);
  }
}
