/*
 * Reloads only the by-tag page; scrollToStart posts it after resetting album mode to index 0.
 */
package garteto.gallery2;

final class TagWebReload
  implements Runnable
{
  final GalleryFragment fragment;

  TagWebReload(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");
  }
}
