/*
 * Posted by sortByPopularity when the "All" tag is selected. It makes view 2131428212 visible,
 * reloads the items page and updates the sort-button highlight.
 */
package garteto.gallery2;

import android.view.View;

final class PopularRefresh
  implements Runnable
{
  final GalleryFragment fragment;

  PopularRefresh(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.rootView.findViewById(2131428212).setVisibility(View.VISIBLE);
    fragment.webView.loadUrl("file:///android_asset/items_fragment.html");
    fragment.updateSortButtons();
  }
}
