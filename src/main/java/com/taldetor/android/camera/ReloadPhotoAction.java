/*
 * A PhotoViewAction that dismisses the activity's progress dialog before asking the activity to
 * reload its photo.
 */
package com.taldetor.android.camera;

import garteto.util.DialogUtils;

class  ReloadPhotoAction
  implements PhotoViewAction
{
  final PhotoViewActivity activity;

   ReloadPhotoAction(PhotoViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
    activity.reloadPhoto();
  }
}
