/*
 * Orders feedback entries in ascending order of getCreatedAt, using that value's own compareTo.
 * Both arguments must be ItemFeedback or the cast throws, and createdAt must not be null.
 */
package com.taldetor.android.gallery.activity;

import java.util.Comparator;

import garteto.social.ItemFeedback;

class TagComparator
  implements Comparator
{
  final GalleryItemActivity activity;

  TagComparator(GalleryItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int compare(Object a, Object b)
  {
    return compareByDate((ItemFeedback)a, (ItemFeedback)b);
  }

  public int compareByDate(ItemFeedback a, ItemFeedback b)
  {
    return a.getCreatedAt().compareTo(b.getCreatedAt());
  }
}
