/*
 * Fragment-based UiPoster that runs display tasks on the host activity's UI thread.
 */
package com.taldetor.android.picasa.adapter;

import android.support.v4.app.Fragment;

public class ImageFragment extends Fragment implements UiPoster
{
    @Override
    public void post(final BitmapDisplayRunnable bitmapDisplayRunnable) {
        try {
            this.getActivity().runOnUiThread(bitmapDisplayRunnable);
        }
        catch (NullPointerException ex) {}
    }
}
