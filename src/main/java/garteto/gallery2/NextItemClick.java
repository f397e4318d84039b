/*
 * Moves the public-tag strip one entry to the right. The check against tags.size() keeps the
 * selection on the last entry; with 5 tags, index 4 stays where it is.
 */
package garteto.gallery2;

import android.view.View;

final class NextItemClick
  implements View.OnClickListener
{
  final GalleryFragment fragment;

  NextItemClick(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    if (fragment.gallery.getSelectedItemPosition() + 1 < fragment.tags.size())
      fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() + 1, true);
  }
}
