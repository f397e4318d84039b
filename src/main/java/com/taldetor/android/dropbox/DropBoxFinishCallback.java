/*
 * Ends DropBoxOAuthMainActivity once an upload completes. Success dismisses the progress dialog
 * and returns RESULT_OK, while any error is printed and returns RESULT_CANCELED.
 */
package com.taldetor.android.dropbox;

import android.app.Activity;

import garteto.util.DialogUtils;

public class DropBoxFinishCallback extends DropboxCallbackBase
{
  final DropBoxOAuthMainActivity activity;

  public DropBoxFinishCallback(DropBoxOAuthMainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onUploadSuccess()
  {
    DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }

  @Override
  public void onError(Exception error)
  {
    error.printStackTrace();
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
