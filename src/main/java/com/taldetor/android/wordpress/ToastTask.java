/*
 * Holds a message so that a toast can be shown over the main activity from a posted Runnable.
 */
package com.taldetor.android.wordpress;

import garteto.util.ToastUtils;

class ToastTask implements Runnable {
    final WordpressMainActivity owner;
    private final String message;

    ToastTask(WordpressMainActivity wordpressmainactivity, String s) {
        owner = wordpressmainactivity;
        message = s;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner, message);
    }
}
