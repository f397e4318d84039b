/*
 * A blank View that draws nothing and always measures zero tall, so a layout holding it gives it
 * no vertical space.
 */
package com.taldetor.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: the ad service is not rebuilt, so it stays empty and takes no height.
 */
public class TaldetorAdView extends View {
    public TaldetorAdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, as View's default measuring does; only the height
        // is forced to 0.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }
}
