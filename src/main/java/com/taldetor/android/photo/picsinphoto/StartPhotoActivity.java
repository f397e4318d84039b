package com.taldetor.android.photo.picsinphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import garteto.util.Analytics;

/**
 * Forwards to StartActivity with openPhoto set, then finishes itself.
 */
public class StartPhotoActivity extends Activity {
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    Analytics.getInstance(this).trackPageView("startPhoto:onCreate");
    Intent localIntent = new Intent();
    localIntent.setClassName(this, "com.taldetor.android.photo.picsinphoto.StartActivity");
    localIntent.putExtra("openPhoto", true);
    // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so a running StartActivity is reused.
    localIntent.setFlags(131072);
    startActivity(localIntent);
    Analytics.getInstance(this).trackPageView("launch_photo_from_programs");
    finish();
  }
}
