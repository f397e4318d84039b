/*
 * Shows an ApiException raised by the tag thread as a toast, with special handling for duplicate
 * errors.
 */
package com.taldetor.android.gallery.activity;

import garteto.errors.ApiException;
import garteto.util.ToastUtils;

class DuplicateErrorRunnable
  implements Runnable
{
  final GalleryItemTagThread thread;
  private final ApiException error;

  DuplicateErrorRunnable(GalleryItemTagThread thread, ApiException error)
  {
    this.thread = thread;
    this.error = error;
  }

  @Override
  public void run()
  {
    // A message containing "duplicate" shows a fixed string resource instead of the raw text and
    // makes the add-tag button unclickable. Any other message is shown as it is.
    if (this.error.getMessage().contains("duplicate"))
    {
      ToastUtils.showToast(this.thread.activity, this.thread.activity.getString(2131296595));
      this.thread.activity.addTagButton.setClickable(false);
      return;
    }
    ToastUtils.showToast(this.thread.activity, this.error.getMessage());
  }
}
