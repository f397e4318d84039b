/*
 * Moves the album strip one entry to the left. The check stops at index 0, the synthetic "All"
 * album, so a tap there does nothing.
 */
package garteto.gallery2;

import android.view.View;

final class PreviousTagClick
  implements View.OnClickListener
{
  final GalleryFragment fragment;

  PreviousTagClick(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    if (fragment.gallery.getSelectedItemPosition() - 1 >= 0)
      fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() - 1, true);
  }
}
