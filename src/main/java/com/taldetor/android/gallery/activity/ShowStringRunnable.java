/*
 * Toasts a fixed string resource, looked up through the item activity, with that same activity as
 * the context.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class ShowStringRunnable
  implements Runnable
{
  final GalleryItemActivity activity;

  ShowStringRunnable(GalleryItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(this.activity, this.activity.getString(2131296593));
  }
}
