/*
 * Shows the cant_load toast, then closes the profile screen; ErrorFinishRunnable only does these
 * two steps.
 */
package com.taldetor.android.api.activity;

import garteto.util.ToastUtils;

class ErrorFinishRunnable implements Runnable {
    final UserPublicProfileActivity owner;

    ErrorFinishRunnable(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void run() {
        ToastUtils.showToast(owner, R.string.cant_load);
        owner.finish();
    }
}
