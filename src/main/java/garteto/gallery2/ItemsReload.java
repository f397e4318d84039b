/*
 * UI-thread step for the "All" tag in mode 0: reloads the items page, reselects tagPosition and
 * refreshes the tag adapter and sort buttons.
 */
package garteto.gallery2;

final class ItemsReload
  implements Runnable
{
  final GalleryFragment fragment;

  ItemsReload(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.webView.loadUrl("file:///android_asset/items_fragment.html");
    fragment.gallery.setSelection(fragment.tagPosition, true);
    fragment.itemsAdapter.notifyDataSetChanged();
    fragment.updateSortButtons();
  }
}
