/*
 * Posted by LoadAlbumsRunnable before an ordinary search, it sets two title views to "Picasa"
 * followed by the quoted query, so the query cats gives Picasa 'cats'.
 */
package garteto.picasa;

import android.widget.TextView;

class UpdateTitleRunnable implements Runnable
{
    final LoadAlbumsRunnable owner;
    
    UpdateTitleRunnable(final LoadAlbumsRunnable owner) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        ((TextView)this.owner.owner.owner.rootView.findViewById(2131427893)).setText("Picasa '" + this.owner.owner.owner.searchQuery + "'");
        ((TextView)this.owner.owner.owner.rootView.findViewById(2131427904)).setText("Picasa '" + this.owner.owner.owner.searchQuery + "'");
    }
}
