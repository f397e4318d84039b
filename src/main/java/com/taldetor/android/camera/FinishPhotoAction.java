/*
 * A PhotoViewAction that first dismisses the activity's shared progress dialog and then finishes
 * the activity.
 */
package com.taldetor.android.camera;

import garteto.util.DialogUtils;

class FinishPhotoAction
  implements PhotoViewAction
{
  final PhotoViewActivity activity;

  FinishPhotoAction(PhotoViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
    activity.finish();
  }
}
