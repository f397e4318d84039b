package com.taldetor.android.gallery.activity;

import garteto.util.NetworkUtils;

class UploadImageThread extends Thread
{
  final GalleryItemEditActivity activity;

  UploadImageThread(GalleryItemEditActivity paramGalleryItemEditActivity)
  {
    this.activity = paramGalleryItemEditActivity;
  }

  /**
   * Downloads the item image into a folder built from two string resources joined by "/", named
   * after the item id, e.g. item 5 gives "gallery_item_5.png".
   */
  @Override
  public void run()
  {
    String str1 = this.activity.getString(2131296416) + "/" + this.activity.getString(2131296418);
    String str2 = "gallery_item_" + this.activity.item.getId() + ".png";
    String str3 = this.activity.item.getUrl();
    // relative image paths are resolved against the gallery data host
    if (!this.activity.item.getUrl().contains("http"))
      str3 = "http://gallery.example/gallery/data/" + this.activity.item.getUrl();
    NetworkUtils.downloadFile(str3, true, false, str1, str2, new GalleryLoader(this));
  }
}
