package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

import garteto.social.Album;
import garteto.social.UserProfile;

class TagListUpdater
  implements Runnable
{
  final LoadItemsThread thread;
  private final UserProfile tagData;

  TagListUpdater(LoadItemsThread paramLoadItemsThread, UserProfile paramUserProfile)
  {
    this.thread = paramLoadItemsThread;
    this.tagData = paramUserProfile;
  }

  /**
   * Rebuilds the album list with an "All" entry first, carrying the profile's total and public
   * picture counts, then the profile's albums in order.
   */
  @Override
  public void run()
  {
    Album localAlbum = new Album();
    localAlbum.setTitle("All");
    localAlbum.setPicCount(this.tagData.getPicCount());
    localAlbum.setPublicPicCount(this.tagData.getPublicPicCount());
    this.thread.galleryView.adapter.clear();
    this.thread.galleryView.adapter.add(localAlbum);
    // items holds only the fetched albums; the "All" entry lives in the adapter alone.
    this.thread.galleryView.items = this.tagData.getAlbums();
    if (!this.thread.galleryView.items.isEmpty())
    {
      for (Album localAlbum2 : (ArrayList<Album>)this.thread.galleryView.items)
        this.thread.galleryView.adapter.add(localAlbum2);
    }
    this.thread.galleryView.adapter.notifyDataSetChanged();
  }
}
