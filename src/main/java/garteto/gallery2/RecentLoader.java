/*
 * Background thread that calls sortByPublished on the fragment held by a PublicModeClickListener.
 */
package garteto.gallery2;

final class RecentLoader extends Thread
{
  final PublicModeClickListener listener;

  RecentLoader(PublicModeClickListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    this.listener.fragment.sortByPublished();
  }
}
