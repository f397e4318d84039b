/*
 * Activity-based UiPoster that runs each display task on its own UI thread.
 */
package com.taldetor.android.picasa.adapter;

import android.app.Activity;

public class ImageActivity extends Activity implements UiPoster
{
    @Override
    public void post(final BitmapDisplayRunnable bitmapDisplayRunnable) {
        this.runOnUiThread(bitmapDisplayRunnable);
    }
}
