package com.taldetor.android.camera;

import garteto.ui.DialogUtils;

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
    // The progress dialog is dismissed before the photo is reloaded.
    DialogUtils.dismiss(activity, activity.progressDialog);
    activity.reloadPhoto();
  }
}
