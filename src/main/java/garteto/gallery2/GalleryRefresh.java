/*
 * Runnable that rebinds the public-tag strip by calling setupPopularGallery on the fragment held
 * by a PublicModeRefreshListener.
 */
package garteto.gallery2;

final class GalleryRefresh
  implements Runnable
{
  final PublicModeRefreshListener listener;

  GalleryRefresh(PublicModeRefreshListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    listener.fragment.setupPopularGallery();
  }
}
