/*
 * A PhotoViewAction that dismisses the progress dialog, returns the current image path under the
 * image.name extra with result code 11, and then finishes the activity.
 */
package com.taldetor.android.camera;

import android.content.Intent;

import garteto.util.DialogUtils;

class ReturnResultAction
  implements PhotoViewAction
{
  final PhotoViewActivity activity;

   ReturnResultAction(PhotoViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
    Intent resultIntent = new Intent();
    resultIntent.putExtra("image.name", activity.imagePath);
    activity.setResult(11, resultIntent);
    activity.finish();
  }
}
