/*
 * Sets a drawable handed over from ViewDrawableLoadThread as the background of the ImageView with
 * id 2131428487 inside the given row view. It touches a view, so it must run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class PreviewHolder implements Runnable {
    private final View view;
    private final Drawable drawable;
    final ViewDrawableLoadThread thread;

    PreviewHolder(ViewDrawableLoadThread thread, View view, Drawable drawable) {
        this.thread = thread;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        ((ImageView) this.view.findViewById(2131428487)).setBackgroundDrawable(this.drawable);
    }
}
