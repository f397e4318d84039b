/*
 * Downloads the item's image into a folder built from two string resources, saves it as
 * gallery_item_<id>.png and hands the result to a GalleryLoader bound to this thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.NetworkUtils;

class UploadImageThread extends Thread
{
  final GalleryItemEditActivity activity;

  UploadImageThread(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    String dir = this.activity.getString(2131296416) + "/" + this.activity.getString(2131296418);
    // For example, item id 12 is saved as gallery_item_12.png.
    String fileName = "gallery_item_" + this.activity.item.getId() + ".png";
    // Any URL that contains "http" anywhere is used unchanged.
    String url = this.activity.item.getUrl();
    // relative image paths are resolved against the gallery data host
    if (!this.activity.item.getUrl().contains("http"))
      url = "http://gallery.example/gallery/data/" + this.activity.item.getUrl();
    NetworkUtils.downloadFile(url, true, false, dir, fileName, new GalleryLoader(this));
  }
}
