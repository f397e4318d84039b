/*
 * Lets the user choose a photo source and hands the chosen image on. The gallery and camera
 * buttons start external pickers under request codes 1 and 2; their results are resolved by loader
 * threads, which call showImage. Recent images are loaded by another thread when the setting
 * allows. showImage either starts the class named by the "className" extra or returns the data to
 * the caller, and always finishes this screen.
 */
package com.taldetor.android.photo.picsinphoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.taldetor.android.preference.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import garteto.util.Analytics;
import garteto.util.AppConfig;
import garteto.util.DelayUtils;

/**
 * The photo source picker: the gallery, the camera or a recently used image. Returns path, degree,
 * type (1 camera file, 2 gallery or recent) and bufferData, or hands them to the class named in
 * the extra "className".
 */
public class FirstActivity extends Activity implements View.OnClickListener {

    /** The camera's output file, and the same as a Uri. */
    File imageFile = null;
    /**
     * Set when the camera is started, and restored from the preferences in onActivityResult if the
     * screen was recreated meanwhile, since a new instance starts with null.
     */
    Uri pathSource = null;
    /** The recent images: thumbnails, paths and buffer maps, filled by RecentImagesLoaderThread. */
    ArrayList bitmaps = new ArrayList();
    ArrayList paths = new ArrayList();
    ArrayList extras = new ArrayList();
    /**
     * Thumbnail edge in pixels: 100 density-independent units, recomputed in onCreate, e.g. 200 on
     * a density 2.0 screen.
     */
    int thumbSize = 100;
    private AppPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_view);
        setTitle(R.string.title_choose_photo);
        Analytics.getInstance(this).trackPageView("first:onCreate");
        preferences = new AppPreferences(this);
        thumbSize = (int) (100 * getResources().getDisplayMetrics().density);

        findViewById(R.id.first_choose_gallery).setOnClickListener(this);
        findViewById(R.id.first_choose_camera).setOnClickListener(this);

        // The recent images are shown unless the content settings turned them off.
        if (getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(this, "app_name_short")), 0).getBoolean("enable_recent_photos_key", true)) {
            new RecentImagesLoaderThread(this).start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.first_choose_gallery) {
            Analytics.getInstance(this).trackPageView("first:imgFromGallery");
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } else if (v.getId() == R.id.first_choose_camera) {
            Analytics.getInstance(this).trackPageView("first:imgFromCamera");
            // The name carries the current time in milliseconds, so each capture gets a new file.
            imageFile = DelayUtils.getFile(getString(R.string.image_dir), "camera_" + System.currentTimeMillis() + ".jpg");
            pathSource = Uri.fromFile(imageFile);
            // kept in the preferences, in case this screen is recreated while the camera runs
            preferences.setCameraTmpImagePath(imageFile.getAbsolutePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image into this file instead of
            // returning a thumbnail in the intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pathSource);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, leaving the screen open for another choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            new IntentLoaderThread(this, data).start();
        } else if (requestCode == 2) {
            // A recreated screen has lost pathSource, so it is rebuilt from the path saved before
            // the camera started.
            if (pathSource == null) {
                pathSource = Uri.fromFile(new File(preferences.getCameraTmpImagePath()));
            }
            new FileIntentLoaderThread(this, data).start();
        }
    }

    /**
     * Called from the loader threads with the chosen image: source 1 is a camera file, 2 the
     * gallery or a recent image, whose buffer map (or null) is bufferData.
     */
    void showImage(String path, int rotation, int source, HashMap bufferData) {
        Intent result = new Intent();
        result.putExtra("path", path);
        result.putExtra("degree", rotation);
        result.putExtra("type", source);
        if (bufferData != null) {
            result.putExtra("bufferData", bufferData);
        }
        String className = getIntent().getStringExtra("className");
        if (className != null) {
            // setClassName makes the result intent an explicit intent for that class in this
            // package, carrying the same extras.
            result.setClassName(this, className);
            startActivity(result);
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
