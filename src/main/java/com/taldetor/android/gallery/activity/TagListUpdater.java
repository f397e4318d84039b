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
    this.thread.view.adapter.clear();
    this.thread.view.adapter.add(localAlbum);
    // items holds only the fetched albums; the "All" entry lives in the adapter alone.
    this.thread.view.items = this.tagData.getAlbums();
    if (!this.thread.view.items.isEmpty())
    {
      for (Album localAlbum2 : (ArrayList<Album>)this.thread.view.items)
        this.thread.view.adapter.add(localAlbum2);
    }
    this.thread.view.adapter.notifyDataSetChanged();
  }
}
