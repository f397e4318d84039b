/*
 * Background thread that calls sortByPopularity on the fragment held by a
 * PublicModeRefreshListener.
 */
package garteto.gallery2;

final class PopularLoader extends Thread
{
  final PublicModeRefreshListener listener;

  PopularLoader(PublicModeRefreshListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    this.listener.fragment.sortByPopularity();
  }
}
