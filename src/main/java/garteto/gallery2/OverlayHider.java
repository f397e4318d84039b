/*
 * Runnable that resets the backgrounds of three views in the owner's fragment root view and then
 * refreshes the fragment. The first view gets a translucent dark fill and the other two become
 * transparent.
 */
package garteto.gallery2;

import android.graphics.Color;

class OverlayHider implements Runnable {
    final UserModeClickListener owner;
    
    OverlayHider(final UserModeClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.fragment.rootView.findViewById(2131428277).setBackgroundColor(Color.parseColor("#77000000"));
        this.owner.fragment.rootView.findViewById(2131428309).setBackgroundColor(0);
        this.owner.fragment.rootView.findViewById(2131428313).setBackgroundColor(0);
        this.owner.fragment.refresh();
    }
}
