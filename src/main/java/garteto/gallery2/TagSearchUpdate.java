/*
 * Applies a search: it switches to tag mode if needed, uses the search text as sortOrder and
 * selects that text as a strip entry.
 */
package garteto.gallery2;

import android.view.View;

final class TagSearchUpdate
  implements Runnable
{
  final GalleryFragment fragment;

  TagSearchUpdate(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    // Album mode is left first, so the entry selected below refers to tags and not to userItems.
    if (fragment.viewMode != 0)
      fragment.setupPopularGallery();
    fragment.hasMorePages = true;
    fragment.loadPending = false;
    fragment.sortOrder = fragment.searchText;
    fragment.rootView.findViewById(2131428212).setVisibility(View.VISIBLE);
    fragment.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");
    fragment.updateSortButtons();
    // A new term is appended once. With 8 tags, a search for "x" is added at index 8 and
    // tagPosition becomes 8, and repeating the search reuses that index.
    if (!fragment.tags.contains(fragment.searchText)) {
      fragment.tags.add(fragment.searchText);
    }

    fragment.tagPosition = fragment.tags.indexOf(fragment.searchText);
    fragment.gallery.setSelection(fragment.tagPosition, true);
    fragment.itemsAdapter.notifyDataSetChanged();
  }
}
