package garteto.frames;

/** Work that a frame adapter hands to its ShopListener to run on the UI thread. */
public interface UiRunnable extends Runnable {
}
