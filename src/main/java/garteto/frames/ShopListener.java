/*
 * ThumbnailLoadThread calls this from its background thread with a ThumbnailReadyRunnable.
 */
package garteto.frames;

/** The screen behind a frame adapter: runs the adapter's UI work on its UI thread. */
public interface ShopListener {
    void postToUiThread(UiRunnable runnable);
}
