/*
 * Handles the negative button of the logout dialog built in GalleryFragment.showLogoutDialog. It
 * only cancels the dialog and never reads the fragment it holds.
 */
package garteto.gallery2;

import android.content.DialogInterface;

final class CancelDialogClick
  implements DialogInterface.OnClickListener
{
  final GalleryFragment fragment;

  CancelDialogClick(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
