/*
 * Reload button handler: removes the auth fragment, then, only when a page handler is set, reports
 * a dismissal followed by a reload, in that order.
 */
package garteto.picasa;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
    final PicasaAuthFragment owner;
    
    ReloadClickListener(PicasaAuthFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onClick(View v) {
        owner.closeFragment();
        if (owner.pageHandler != null) {
            owner.pageHandler.onDismiss();
            owner.pageHandler.onReload();
        }
    }
}
