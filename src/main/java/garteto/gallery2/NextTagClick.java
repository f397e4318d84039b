/*
 * Moves the album strip one entry to the right. The check against userItems.size() stops at the
 * last album; with the "All" entry plus 3 albums, index 3 stays where it is.
 */
package garteto.gallery2;

import android.view.View;

final class NextTagClick
  implements View.OnClickListener
{
  final GalleryFragment fragment;

  NextTagClick(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    if (fragment.gallery.getSelectedItemPosition() + 1 < fragment.userItems.size())
      fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() + 1, true);
  }
}
