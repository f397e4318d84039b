/*
 * Logs and then finishes the find-friends screen when it receives a message whose what value is 9,
 * and ignores every other message; it handles them on the looper of the thread that built it.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;
import android.os.Message;

import com.taldetor.android.AppLog;

class FindFriendsHandler extends Handler {
    final FindFriendsActivity activity;

    FindFriendsHandler(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9) {
            AppLog.debug(FindFriendsActivity.TAG, "handleMessage() finishing activity for - find friends");
            this.activity.finish();
        }
    }
}
