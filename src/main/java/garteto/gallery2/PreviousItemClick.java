/*
 * Moves the public-tag strip one entry to the left. The check stops at index 0, so a tap while the
 * first tag is selected does nothing.
 */
package garteto.gallery2;

import android.view.View;

final class PreviousItemClick
  implements View.OnClickListener
{
  final GalleryFragment fragment;

  PreviousItemClick(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    if (fragment.gallery.getSelectedItemPosition() - 1 >= 0)
      fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() - 1, true);
  }
}
