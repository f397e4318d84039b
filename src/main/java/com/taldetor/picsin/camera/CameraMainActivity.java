/*
 * Camera flow in two steps: capture() picks a timestamped file and starts the system camera with
 * EXTRA_OUTPUT pointing at it, and onActivityResult sends a non-empty photo to PhotoViewActivity
 * for review. The review's result code decides what follows: RESULT_FIRST_USER captures again, 11
 * delivers the path from "image.name", and anything else ends. The photo path survives recreation
 * through onSaveInstanceState, so a restored instance waits for the pending result instead of
 * opening the camera a second time.
 */
package com.taldetor.picsin.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.camera.PhotoViewActivity;
import com.taldetor.android.photo.MainActivity;

import java.io.File;

/**
 * PicsIn Camera: takes a photo with the device camera into the app's image folder and opens it in
 * the review screen. Using the photo returns OK with its "path" when another screen asked for it
 * ("from.where.opened" = "from.other.app"), or opens it in the editor when started from the
 * launcher. Retaking takes another; anything else ends the camera.
 */
public class CameraMainActivity extends Activity {
    /**
     * Request codes; any result whose code is not CAPTURE is treated as coming from the review
     * screen.
     */
    static final int CAPTURE = 1, REVIEW = 2;
    /**
     * File the camera writes to, set by capture() or restored from the saved state.
     */
    File photo;
    private boolean fromOtherApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this exact extra value switches to returning the path; a missing extra means the
        // editor is opened.
        fromOtherApp = "from.other.app".equals(getIntent().getStringExtra("from.where.opened"));
        // With a saved path the camera was started before recreation, so it is not started again,
        // and its result still arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
        } else {
            capture();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null photo is saved as null, and onCreate then opens the camera again.
        outState.putString("photo", photo == null ? null : photo.getAbsolutePath());
    }

    private void capture() {
        // The name is IMG_ plus the current time in milliseconds, so captures a millisecond apart
        // never share a file; the folder comes from a string resource under external storage.
        photo = new File(Environment.getExternalStorageDirectory(), getString(2131296416) + "/IMG_" + System.currentTimeMillis() + ".jpg");
        // Creates the folder if it does not exist yet.
        photo.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        try {
            // With no activity for ACTION_IMAGE_CAPTURE, ActivityNotFoundException is thrown; the
            // user gets a toast and the screen ends.
            startActivityForResult(intent, CAPTURE);
        } catch (ActivityNotFoundException e) {
            AppLog.warn("CameraMainActivity", "no camera: ", e);
            Toast.makeText(this, R.string.editor_camera_failed, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE) {
            // length() is 0 when the file does not exist, so a cancelled or failed capture, or an
            // OK with nothing written, ends the screen.
            if (resultCode == RESULT_OK && photo.length() > 0) {
                Intent review = new Intent(this, PhotoViewActivity.class);
                review.putExtra("path", photo.getAbsolutePath());
                startActivityForResult(review, REVIEW);
            } else {
                finish();
            }
        } else if (resultCode == RESULT_FIRST_USER) {
            // A retake uses a new file with a new timestamp; the earlier photo stays on disk.
            capture();
        } else {
            // Only result code 11 carries a photo to use; any other code ends the screen with
            // nothing done.
            if (resultCode == 11) {
                // data is used without a null check, so the review screen must return an intent
                // along with this code.
                String path = data.getStringExtra("image.name");
                if (fromOtherApp) {
                    Intent result = new Intent();
                    result.putExtra("path", path);
                    setResult(RESULT_OK, result);
                } else {
                    // Started from the launcher, the editor opens with the path and comingFrom 4,
                    // and this screen ends straight after.
                    Intent editor = new Intent(this, MainActivity.class);
                    editor.putExtra("path", path);
                    editor.putExtra("comingFrom", 4);
                    startActivity(editor);
                }
            }
            // Every review outcome except a retake ends the camera screen here.
            finish();
        }
    }
}
