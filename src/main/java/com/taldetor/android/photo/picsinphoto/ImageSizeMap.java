package com.taldetor.android.photo.picsinphoto;

import java.util.HashMap;

/**
 * Extras for one thumbnail: the width, height and path parsed from its file name.
 */
class ImageSizeMap extends HashMap
{
  final RecentImagesLoaderThread owner;

  ImageSizeMap(RecentImagesLoaderThread paramRecentImagesLoaderThread, int paramInt1, int paramInt2, String paramString)
  {
    this.owner = paramRecentImagesLoaderThread;
    put("width", Integer.valueOf(paramInt1));
    put("height", Integer.valueOf(paramInt2));
    put("path", paramString);
  }
}
