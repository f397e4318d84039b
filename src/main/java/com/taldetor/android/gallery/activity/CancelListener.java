/*
 * On dialog cancel, reports RESULT_CANCELED to the caller and closes the edit activity.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.DialogInterface;

class CancelListener
  implements DialogInterface.OnCancelListener
{
  final GalleryItemEditActivity activity;

  CancelListener(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    // setResult has to come before finish, or the caller would not receive this result.
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
