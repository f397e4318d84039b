/*
 * Click listener for a dialog on PhotoViewActivity: it dismisses dialog id 1 and finishes the
 * activity only when its finishOnDismiss flag is set.
 */
package com.taldetor.android.camera;

import android.content.DialogInterface;

class  ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final PhotoViewActivity activity;

   ExitDialogListener(PhotoViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.dismissDialog(1);
    if (activity.finishOnDismiss)
    {
      activity.finish();
    }
  }
}
