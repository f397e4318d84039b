/*
 * Toasts a fixed string resource through the item activity and then finishes that activity.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class FinishWithMessageRunnable
  implements Runnable
{
  final GalleryItemActivity activity;

  FinishWithMessageRunnable(GalleryItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(this.activity, 2131296265);
    this.activity.finish();
  }
}
