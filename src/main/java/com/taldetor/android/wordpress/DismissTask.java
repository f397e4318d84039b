/*
 * Shows the no-connection dialog over the add-category listener's activity, using a Handler
 * created on whichever thread runs this task.
 */
package com.taldetor.android.wordpress;

import android.os.Handler;

import garteto.util.ActivityHelper;

class DismissTask implements Runnable {
    final AddCategoryListener owner;

    DismissTask(AddCategoryListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(owner.activity, new Handler());
    }
}
