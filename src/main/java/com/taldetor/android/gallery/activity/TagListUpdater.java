/*
 * Rebuilds the gallery view's album list from a loaded profile. A created "All" album holding the
 * profile's total and public picture counts goes first, then each of the profile's albums in
 * order, and the adapter is notified once at the end.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

import garteto.social.Album;
import garteto.social.UserProfile;

class TagListUpdater
  implements Runnable
{
  final LoadItemsThread thread;
  private final UserProfile tagData;

  TagListUpdater(LoadItemsThread thread, UserProfile profile)
  {
    this.thread = thread;
    this.tagData = profile;
  }

  @Override
  public void run()
  {
    Album allEntry = new Album();
    allEntry.setTitle("All");
    allEntry.setPicCount(this.tagData.getPicCount());
    allEntry.setPublicPicCount(this.tagData.getPublicPicCount());
    // Clearing first stops repeated loads from stacking duplicate entries.
    this.thread.galleryView.adapter.clear();
    this.thread.galleryView.adapter.add(allEntry);
    // items becomes the profile's album list itself, and isEmpty is called on it, so getAlbums
    // must not return null.
    this.thread.galleryView.items = this.tagData.getAlbums();
    if (!this.thread.galleryView.items.isEmpty())
    {
      for (Album album : (ArrayList<Album>)this.thread.galleryView.items)
        this.thread.galleryView.adapter.add(album);
    }
    this.thread.galleryView.adapter.notifyDataSetChanged();
  }
}
