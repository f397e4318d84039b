/*
 * Builds its screen in code: the photo above a ViewFlipper of two button bars. All button work
 * goes through a Handler bound to the main looper. A tapped button is identified by the string
 * resource stored as its tag. "More" and "back" flip the bars at once. Every other button posts an
 * action object under what 4, and all but retry first post what 1 with a working notice. Result
 * codes tell the caller whether the photo was used or is to be retaken.
 */
package com.taldetor.android.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;

import garteto.util.BitmapLoader;

/**
 * Reviews a photo just taken ("path"): use it (result 11 with "image.name"), share it, open it
 * in PicsIn Effects, reload it, take it again (result 1, the file deleted) or leave. The buttons
 * run their actions through PhotoViewHandler.
 */
public class PhotoViewActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the dialog from the latest showProgress call.
     */
    ProgressDialog progressDialog;
    String imagePath;
    /**
     * Set to true only when the photo could not be decoded, just before dialog 1 is shown.
     */
    boolean finishOnDismiss;
    Handler handler;
    private ImageView photoView;
    private ViewFlipper flipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("path");
        // Bound to the main looper, so its messages are handled on the UI thread whichever thread
        // sends them.
        handler = new PhotoViewHandler(this, getMainLooper());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        photoView = new ImageView(this);
        root.addView(photoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        flipper = new ViewFlipper(this);
        root.addView(flipper);
        setContentView(root);
        reloadPhoto();
        // Posted, not handled inline, so it runs only after onCreate has returned.
        handler.sendEmptyMessage(5);
    }

    /** Two button bars: the main actions, and more behind a "more" button. */
    void initButtonsAndFlipper() {
        // Cleared first, so calling this again rebuilds the two bars instead of adding copies.
        flipper.removeAllViews();
        // Child 0 holds the main actions; onClick flips to child 1 for "more" and back to 0 for
        // "back".
        flipper.addView(bar(new int[] {R.string.editor_camera_use, R.string.editor_camera_share, R.string.editor_camera_more}));
        flipper.addView(bar(new int[] {R.string.editor_camera_effects, R.string.editor_camera_reload, R.string.editor_camera_retry,
                R.string.editor_camera_finish, R.string.editor_camera_back}));
    }

    private LinearLayout bar(int[] labels) {
        LinearLayout bar = new LinearLayout(this);
        for (int label : labels) {
            Button button = new Button(this);
            button.setText(label);
            // The label's resource id is also the tag, which onClick reads back to tell the
            // buttons apart.
            button.setTag(label);
            button.setOnClickListener(this);
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    @Override
    public void onClick(View view) {
        // Every view with this listener is a bar button with an Integer tag, so the cast holds.
        int label = (Integer) view.getTag();
        if (label == R.string.editor_camera_more || label == R.string.editor_camera_back) {
            flipper.setDisplayedChild(label == R.string.editor_camera_more ? 1 : 0);
            return;
        }
        if (label == R.string.editor_camera_retry) {
            // Retry skips the working notice that the other actions post first.
            handler.obtainMessage(4, new RetryPhotoAction(this)).sendToTarget();
            return;
        }
        PhotoViewAction action;
        if (label == R.string.editor_camera_use) {
            action = new ReturnResultAction(this);
        } else if (label == R.string.editor_camera_share) {
            action = new SharePhotoAction(this);
        } else if (label == R.string.editor_camera_effects) {
            action = new OpenPicsEffectsAction(this);
        } else if (label == R.string.editor_camera_reload) {
            action = new ReloadPhotoAction(this);
        } else {
            // Finish is the only label left once the others are matched, so this branch is its
            // action.
            action = new FinishPhotoAction(this);
        }
        // what 1 carries the working string as arg1 and is queued before the action, so the same
        // handler receives it first.
        handler.obtainMessage(1, R.string.editor_camera_working, 0).sendToTarget();
        handler.obtainMessage(4, action).sendToTarget();
    }

    void showProgress(int message) {
        // Indeterminate and cancelable, with an empty title.
        progressDialog = ProgressDialog.show(this, "", getString(message), true, true);
    }

    void showMessage(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    void runAction(PhotoViewAction action) {
        action.execute();
    }

    /** Shows the photo; one that cannot be read ends the review through dialog 1. */
    void reloadPhoto() {
        // A null path skips decoding and is handled like a photo that cannot be read.
        Bitmap bitmap = imagePath == null ? null : BitmapLoader.decodeBitmap(imagePath, 1024, 1024, 0);
        if (bitmap == null) {
            finishOnDismiss = true;
            // A managed dialog: onCreateDialog builds it the first time, and Android reuses it on
            // later calls.
            showDialog(1);
        } else {
            photoView.setImageBitmap(bitmap);
        }
    }

    void onImageListChanged() {
        // Only redisplays the photo from imagePath; no other list is kept here.
        reloadPhoto();
    }

    /** The photo is thrown away; the camera takes another. */
    void retryPhoto() {
        // The file is deleted before the result is set, so the caller finds it gone when it
        // handles RESULT_FIRST_USER.
        new File(imagePath).delete();
        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PicsIn Effects hands the edited photo back in its stream
        if (requestCode == 3 && resultCode == RESULT_OK && data != null && data.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            // The stream Uri's path replaces imagePath, so later reloads and retryPhoto use the
            // edited file; other request codes, failures and a missing stream leave the old photo
            // in place.
            imagePath = ((Uri) data.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
            // The reload is posted as what 2 rather than done here.
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialog 1 is built here; any other id goes to Activity.
        if (id == 1) {
            return new AlertDialog.Builder(this).setMessage(R.string.editor_camera_no_photo)
                    .setPositiveButton(android.R.string.ok, new ExitDialogListener(this)).create();
        }
        return super.onCreateDialog(id);
    }
}
