/*
 * Holds the width, height and path parsed from an image file name, for the bitmap loader and later
 * as that image's extras.
 */
package com.taldetor.android.photo.picsinphoto;

import java.util.HashMap;

class ImageSizeMap extends HashMap
{
  final RecentImagesLoaderThread owner;

  ImageSizeMap(RecentImagesLoaderThread owner, int width, int height, String path)
  {
    this.owner = owner;
    put("width", Integer.valueOf(width));
    put("height", Integer.valueOf(height));
    put("path", path);
  }
}
