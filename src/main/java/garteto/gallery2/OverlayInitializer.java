/*
 * Runnable that sets the same three views in the fragment's root view to a translucent dark fill
 * on the first and transparent on the other two, without refreshing.
 */
package garteto.gallery2;

import android.graphics.Color;

class OverlayInitializer implements Runnable {
    final GalleryFragment fragment;

    OverlayInitializer(final GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.rootView.findViewById(2131428277).setBackgroundColor(Color.parseColor("#77000000"));
        this.fragment.rootView.findViewById(2131428309).setBackgroundColor(0);
        this.fragment.rootView.findViewById(2131428313).setBackgroundColor(0);
    }
}
