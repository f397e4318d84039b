/*
 * Resets tag mode to its first entry: selects index 0, restores sortOrder "popular" and reloads
 * the items page.
 */
package garteto.gallery2;

import android.view.View;

final class PopularReset
  implements Runnable
{
  final GalleryFragment fragment;

  PopularReset(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.tagPosition = 0;
    // The selection is set once with animation and once without, both times to index 0.
    fragment.gallery.setSelection(fragment.tagPosition, true);
    fragment.gallery.setSelection(fragment.tagPosition);
    fragment.itemsAdapter.notifyDataSetChanged();
    // tagPosition is now 0, so against a tagCount of 1 this gives false.
    fragment.hasMorePages = (fragment.tagPosition >= fragment.tagCount);
    fragment.sortOrder = "popular";
    fragment.rootView.findViewById(2131428212).setVisibility(View.VISIBLE);
    fragment.webView.loadUrl("file:///android_asset/items_fragment.html");
  }
}
