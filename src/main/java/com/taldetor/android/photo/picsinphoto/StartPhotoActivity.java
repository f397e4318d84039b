/*
 * Forwards straight to StartActivity with openPhoto set, records two page views, and finishes at
 * once without showing any screen.
 */
package com.taldetor.android.photo.picsinphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import garteto.util.Analytics;

public class StartPhotoActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Analytics.getInstance(this).trackPageView("startPhoto:onCreate");
    Intent intent = new Intent();
    intent.setClassName(this, "com.taldetor.android.photo.picsinphoto.StartActivity");
    intent.putExtra("openPhoto", true);
    // The flag value is FLAG_ACTIVITY_REORDER_TO_FRONT, so an already running StartActivity is
    // reused and brought forward.
    intent.setFlags(131072);
    startActivity(intent);
    Analytics.getInstance(this).trackPageView("launch_photo_from_programs");
    finish();
  }
}
