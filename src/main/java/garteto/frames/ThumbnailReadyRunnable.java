/*
 * Runs on the UI thread after a thumbnail load and redraws the grid with the new drawable.
 */
package garteto.frames;

import android.graphics.drawable.Drawable;

/** Gives a loaded thumbnail to its item and redraws the grid. */
class ThumbnailReadyRunnable implements UiRunnable {
    private final FrameAdapter adapter;
    private final FrameItem item;
    private final Drawable drawable;

    ThumbnailReadyRunnable(FrameAdapter adapter, FrameItem item, Drawable drawable) {
        this.adapter = adapter;
        this.item = item;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // Stored before the notify, so the redraw finds the drawable and shows it instead of the
        // placeholder.
        this.item.setIconDrawable(this.drawable);
        this.adapter.notifyDataSetChanged();
    }
}
