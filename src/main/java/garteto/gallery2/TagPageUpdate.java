/*
 * Posted by loadItemsAt for any tag other than "All". It shows view 2131428212, loads the by-tag
 * page, reselects tagPosition, refreshes the tag adapter and updates the sort-button highlight.
 */
package garteto.gallery2;

import android.view.View;

final class TagPageUpdate
  implements Runnable
{
  final GalleryFragment fragment;

  TagPageUpdate(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.rootView.findViewById(2131428212).setVisibility(View.VISIBLE);
    fragment.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");
    fragment.gallery.setSelection(fragment.tagPosition, true);
    fragment.itemsAdapter.notifyDataSetChanged();
    fragment.updateSortButtons();
  }
}
