/*
 * Handler that turns messages whose what is 0 into a progress update on the activity and ignores
 * every other code.
 */
package com.torvifen.goo;

import android.os.Handler;
import android.os.Message;

class GooHandler extends Handler {
  final GooActivity activity;

  GooHandler(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.updateProgress();
        break;
    }
  }
}
