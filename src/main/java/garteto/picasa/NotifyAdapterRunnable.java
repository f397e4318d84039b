/*
 * Tells the adapter of the fragment reached through AlbumItemClickListener that its data changed,
 * so the attached list redraws its rows.
 */
package garteto.picasa;

class NotifyAdapterRunnable implements Runnable
{
    final AlbumItemClickListener owner;
    
    NotifyAdapterRunnable(final AlbumItemClickListener owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
