package com.taldetor.android.picasa.adapter;

/**
 * Callback through which download threads hand display tasks to whatever can reach the UI thread.
 */
public interface UiPoster
{
    void post(BitmapDisplayRunnable p0);
}
