/*
 * Toasts a fixed string resource, looked up through the choose-album activity, with that
 * activity's activity field as the toast context.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.ToastUtils;

class ShowMessageRunnableTwo
  implements Runnable
{
  final GalleryChooseAlbumActivity activity;

  ShowMessageRunnableTwo(GalleryChooseAlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ToastUtils.showToast(this.activity.activity, this.activity.getString(2131296591));
  }
}
