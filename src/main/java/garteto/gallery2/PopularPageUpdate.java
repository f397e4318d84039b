/*
 * Album-mode step for position 0, the synthetic "All" album. It loads the plain items page instead
 * of the by-tag page, reselects tagsPosition and refreshes the album adapter.
 */
package garteto.gallery2;

final class PopularPageUpdate
  implements Runnable
{
  final GalleryFragment fragment;

  PopularPageUpdate(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.webView.loadUrl("file:///android_asset/items_fragment.html");
    fragment.gallery.setSelection(fragment.tagsPosition, true);
    fragment.tagsAdapter.notifyDataSetChanged();
  }
}
