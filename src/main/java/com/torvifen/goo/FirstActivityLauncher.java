/*
 * Thread that starts FirstActivity for a result with request code 112, so the reply reaches the
 * activity's onActivityResult tagged with that code.
 */
package com.torvifen.goo;

import android.content.Intent;

import com.taldetor.android.photo.picsinphoto.FirstActivity;

class FirstActivityLauncher extends Thread {
  final GooActivity activity;

  FirstActivityLauncher(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    final Intent firstActivityIntent = new Intent(activity, FirstActivity.class);
    activity.startActivityForResult(firstActivityIntent, 112);
  }
}
