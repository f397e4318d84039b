/*
 * Turns a downloaded stream into the result of DropBoxOAuthMainActivity. The stream is written
 * into the activity's cache directory, and the file path goes back to the caller in the "path"
 * extra. Any failure finishes the activity with RESULT_CANCELED.
 */
package com.taldetor.android.dropbox;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;

import garteto.util.DelayUtils;
import garteto.util.DialogUtils;

public class DropBoxDownloadCallback extends DropboxCallbackBase
{
  final DropBoxOAuthMainActivity activity;

  public DropBoxDownloadCallback(DropBoxOAuthMainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onStreamLoaded(InputStream inputStream)
  {
    // The timestamp prefix keeps repeated downloads of the same name apart. For example, millis
    // 1000 and selectedFile photo.jpg give cache_1000_photo.jpg.
    String path = "cache_" + System.currentTimeMillis() + "_" + this.activity.selectedFile;
    File mFile = DelayUtils.writeStreamToFile(this.activity.cacheDir, path, inputStream);
    DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);

    // A null file gives RESULT_CANCELED with no path extra.
    if (mFile != null) {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("path", mFile.getPath());
      this.activity.setResult(Activity.RESULT_OK, returnIntent);
      this.activity.finish();
    }
    else {
      this.activity.setResult(Activity.RESULT_CANCELED);
      this.activity.finish();
    }
  }

  @Override
  public void onError(Exception error)
  {
    error.printStackTrace();
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
