/*
 * Writes "Picasa" followed by the quoted query into two title views of the fragment reached
 * through LoadAlbumsRunnable. LoadAlbumsRunnable posts it for the "interesting" query, giving
 * Picasa 'interesting'.
 */
package garteto.picasa;

import android.widget.TextView;

class UpdateTitleAlternateRunnable implements Runnable
{
    final LoadAlbumsRunnable owner;
    
    UpdateTitleAlternateRunnable(final LoadAlbumsRunnable owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        ((TextView)this.owner.owner.owner.rootView.findViewById(2131427893)).setText("Picasa '" + this.owner.owner.owner.searchQuery + "'");
        ((TextView)this.owner.owner.owner.rootView.findViewById(2131427904)).setText("Picasa '" + this.owner.owner.owner.searchQuery + "'");
    }
}
