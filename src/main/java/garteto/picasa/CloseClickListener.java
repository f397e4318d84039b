/*
 * Close button handler: it removes the auth fragment first, then reports the dismissal to the page
 * handler only when one is set.
 */
package garteto.picasa;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final PicasaAuthFragment owner;
    
    CloseClickListener(PicasaAuthFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.closeFragment();
        if (owner.pageHandler != null)
            owner.pageHandler.onDismiss();
    }
}
