/*
 * A PhotoViewAction that only calls the activity's retryPhoto and leaves the progress dialog
 * untouched.
 */
package com.taldetor.android.camera;

class RetryPhotoAction
  implements PhotoViewAction
{
  final PhotoViewActivity activity;

   RetryPhotoAction(PhotoViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    activity.retryPhoto();
  }
}
