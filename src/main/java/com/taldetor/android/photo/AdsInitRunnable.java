/*
 * Runnable that shows the no-connection dialog on the activity it reaches through its owner chain,
 * passing a Handler created on whichever thread runs it.
 */
package com.taldetor.android.photo;

import android.os.Handler;

import garteto.util.ActivityHelper;

class AdsInitRunnable implements Runnable {
    final TermsBackClickListener owner;

    AdsInitRunnable(TermsBackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(owner.owner.owner.activity, new Handler());
    }
}
