package com.taldetor.android.photo.picsinphoto;

import android.content.Intent;

import garteto.util.BitmapLoader;

class IntentLoaderThread extends Thread
{
  final FirstActivity activity;
  private final Intent intent;

  IntentLoaderThread(FirstActivity paramFirstActivity, Intent paramIntent)
  {
    this.activity = paramFirstActivity;
    this.intent = paramIntent;
  }

  @Override
  public void run()
  {
    // Runs off the UI thread; the path and rotation both come from the same intent before
    // showImage.
    String str = BitmapLoader.getImagePath(this.activity, this.intent);
    int i = BitmapLoader.getRotation(this.activity, this.intent);
    this.activity.showImage(str, i, 2, null);
  }
}
