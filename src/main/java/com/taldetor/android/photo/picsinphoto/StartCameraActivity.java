/*
 * Launcher entry that logs two page views, reopens StartActivity with the openCamera flag, and
 * finishes itself at once.
 */
package com.taldetor.android.photo.picsinphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import garteto.util.Analytics;

public class StartCameraActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance(this).trackPageView("startCamera:onCreate");

        Intent intent = new Intent();
        intent.setClassName(this, "com.taldetor.android.photo.picsinphoto.StartActivity");
        intent.putExtra("openCamera", true);
        // CLEAR_TOP drops activities above an existing StartActivity; its onResume then reads
        // openCamera.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Analytics.getInstance(this).trackPageView("launch_camera_from_programs");
        finish();
    }
}
