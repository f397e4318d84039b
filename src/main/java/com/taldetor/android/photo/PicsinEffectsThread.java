/*
 * Runs the save on its own thread; only when saveImage reports success is the saved file handed to
 * an external activity named by a fixed package and class.
 */
package com.taldetor.android.photo;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Saves the edited image and opens it in the PicsIn Effects app, which returns its result under
 * request 32; the progress dialog closes afterwards.
 */
class PicsinEffectsThread extends Thread {
    final MenuItemClickListener owner;

    PicsinEffectsThread(MenuItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity activity = owner.activity;
        if (activity.saveImage(ImageExportSettings.format)) {
            Intent intent = new Intent();
            intent.putExtra("isReturn", true);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The stream extra is a file URI built from getImagePath, so it must name the file
            // saveImage just wrote.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.getImagePath())));
            intent.setClassName("com.bramerel.picsineffects", "com.bramerel.picsineffects.FirstActivity");
            activity.startActivityForResult(intent, 32);
        }
        // Runs whether or not the save worked, so the dialog is dismissed on the UI thread in both
        // cases.
        activity.runOnUiThread(new LoaderDismissRunnable(this));
    }
}
