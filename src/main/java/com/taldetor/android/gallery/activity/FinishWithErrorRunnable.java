/*
 * Toasts a fixed string resource through the edit activity's context and then finishes that
 * activity.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class FinishWithErrorRunnable
  implements Runnable
{
  final GalleryItemEditActivity activity;

  FinishWithErrorRunnable(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(this.activity.context, 2131296265);
    this.activity.finish();
  }
}
