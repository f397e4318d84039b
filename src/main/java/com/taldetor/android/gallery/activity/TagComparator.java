package com.taldetor.android.gallery.activity;

import java.util.Comparator;

import garteto.social.ItemFeedback;

class TagComparator
  implements Comparator
{
  final GalleryItemActivity activity;

  TagComparator(GalleryItemActivity paramGalleryItemActivity)
  {
    this.activity = paramGalleryItemActivity;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByDate((ItemFeedback)paramObject1, (ItemFeedback)paramObject2);
  }

  /**
   * Orders by date ascending, oldest first; a null date throws.
   */
  public int compareByDate(ItemFeedback paramItemFeedback1, ItemFeedback paramItemFeedback2)
  {
    return paramItemFeedback1.getCreatedAt().compareTo(paramItemFeedback2.getCreatedAt());
  }
}
