/*
 * Acts on the tag thread's result. When show is true, it toasts a fixed success string and makes
 * the add-tag button unclickable. When false, it shows nothing and the button stays usable.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class ShowSuccessRunnable
  implements Runnable
{
  final GalleryItemTagThread thread;
  private final boolean show;

  ShowSuccessRunnable(GalleryItemTagThread thread, boolean show)
  {
    this.thread = thread;
    this.show = show;
  }

  @Override
  public void run()
  {
    if (this.show)
    {
      ToastUtils.showToast(this.thread.activity, this.thread.activity.getString(2131296594));
      this.thread.activity.addTagButton.setClickable(false);
    }
  }
}
