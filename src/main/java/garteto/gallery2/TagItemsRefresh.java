/*
 * Posted by TagSelectListener when a different album is tapped. It reloads the by-tag page and
 * refreshes the album adapter.
 */
package garteto.gallery2;

final class TagItemsRefresh
  implements Runnable
{
  final TagSelectListener listener;

  TagItemsRefresh(TagSelectListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    listener.fragment.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");
    listener.fragment.tagsAdapter.notifyDataSetChanged();
  }
}
