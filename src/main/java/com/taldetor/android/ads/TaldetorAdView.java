package com.taldetor.android.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: the ad service is not rebuilt, so it stays empty.
 */
public class TaldetorAdView extends View {
    public TaldetorAdView(Context context) {
        super(context);
    }
}
