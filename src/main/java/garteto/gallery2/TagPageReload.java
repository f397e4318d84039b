/*
 * Posted by loadTagAt for any album other than "All". It shows view 2131428212, reloads the by-tag
 * page, reselects tagsPosition in the strip and refreshes the album adapter.
 */
package garteto.gallery2;

import android.view.View;

final class TagPageReload
  implements Runnable
{
  final GalleryFragment fragment;

  TagPageReload(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    fragment.rootView.findViewById(2131428212).setVisibility(View.VISIBLE);
    fragment.webView.loadUrl("file:///android_asset/items_by_tag_fragment.html");
    fragment.gallery.setSelection(fragment.tagsPosition, true);
    fragment.tagsAdapter.notifyDataSetChanged();
  }
}
