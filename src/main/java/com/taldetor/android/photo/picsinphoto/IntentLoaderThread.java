/*
 * On a background thread, reads an image path and its rotation from an intent and passes both to
 * showImage, with 2 as the third argument, the same value gallery taps use.
 */
package com.taldetor.android.photo.picsinphoto;

import android.content.Intent;

import garteto.util.BitmapLoader;

class IntentLoaderThread extends Thread
{
  final FirstActivity activity;
  private final Intent intent;

  IntentLoaderThread(FirstActivity activity, Intent intent)
  {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run()
  {
    String path = BitmapLoader.getImagePath(this.activity, this.intent);
    int rotation = BitmapLoader.getRotation(this.activity, this.intent);
    this.activity.showImage(path, rotation, 2, null);
  }
}
